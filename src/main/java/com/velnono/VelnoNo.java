/*
 * Mod entry point that logs startup and registers a server-started hook. On every start,
 * integrated or dedicated, it fetches or generates the current world's mapping through
 * RouletteData and installs it in MobLootMap, which clears any previous world's entries first.
 */
package com.velnono;

import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelnoNo implements ModInitializer {
    public static final String MOD_ID = "velnono";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Mob Roulette loaded!");

        // Load mapping on server start (integrated + dedicated)
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            Map<String, String> mapping = RouletteData.getOrCreate(server);
            MobLootMap.load(mapping);
            LOGGER.info("Mob Roulette: {} mobs remapped", mapping.size());
        });
    }
}
