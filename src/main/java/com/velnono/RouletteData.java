/*
 * Builds and saves a per-world table that gives each listed mob loot table another table from the
 * same tier. getOrCreate first tries the saved JSON file in the world's data folder. It generates
 * a new table only if that file is absent, unreadable, null or empty: it seeds a Random from the
 * overworld seed, runs generateMapping once per tier in a fixed order and writes the result back.
 * Both paths return a plain map of loot-table id strings, which the caller loads into MobLootMap.
 */
package com.velnono;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class RouletteData {

    /**
     * Shared across calls; it reads and writes the mapping as a flat JSON object of string keys to
     * string values.
     */
    private static final Gson GSON = new Gson();
    private static final String FILE_NAME = "velnono_mapping.json";

    // ── Mob loot tables grouped into tiers; mobs are only swapped within their tier ──

    private static final List<String> COMMON = Arrays.asList(
        "minecraft:entities/zombie",
        "minecraft:entities/skeleton",
        "minecraft:entities/creeper",
        "minecraft:entities/spider",
        "minecraft:entities/enderman",
        "minecraft:entities/piglin",
        "minecraft:entities/zombified_piglin",
        "minecraft:entities/hoglin",
        "minecraft:entities/blaze",
        "minecraft:entities/magma_cube",
        "minecraft:entities/iron_golem",
        "minecraft:entities/pig",
        "minecraft:entities/cow",
        "minecraft:entities/sheep",
        "minecraft:entities/chicken",
        "minecraft:entities/horse",
        "minecraft:entities/villager",
        "minecraft:entities/cod",
        "minecraft:entities/salmon"
    );

    private static final List<String> UNCOMMON = Arrays.asList(
        "minecraft:entities/husk",
        "minecraft:entities/drowned",
        "minecraft:entities/stray",
        "minecraft:entities/slime",
        "minecraft:entities/witch",
        "minecraft:entities/pillager",
        "minecraft:entities/vindicator",
        "minecraft:entities/evoker",
        "minecraft:entities/ravager",
        "minecraft:entities/guardian",
        "minecraft:entities/fox",
        "minecraft:entities/wolf",
        "minecraft:entities/cat",
        "minecraft:entities/ocelot",
        "minecraft:entities/panda",
        "minecraft:entities/goat",
        "minecraft:entities/camel",
        "minecraft:entities/turtle",
        "minecraft:entities/dolphin",
        "minecraft:entities/axolotl",
        "minecraft:entities/glow_squid",
        "minecraft:entities/mooshroom",
        "minecraft:entities/polar_bear",
        "minecraft:entities/sniffer",
        "minecraft:entities/frog",
        "minecraft:entities/tadpole",
        "minecraft:entities/allay",
        "minecraft:entities/armadillo",
        "minecraft:entities/bogged",
        "minecraft:entities/breeze",
        "minecraft:entities/ghast",
        "minecraft:entities/bee",
        "minecraft:entities/pufferfish",
        "minecraft:entities/silverfish",
        "minecraft:entities/squid",
        "minecraft:entities/tropical_fish",
        "minecraft:entities/llama",
        "minecraft:entities/donkey",
        "minecraft:entities/rabbit",
        "minecraft:entities/zombie_villager",
        "minecraft:entities/bat",
        "minecraft:entities/snow_golem",
        "minecraft:entities/wandering_trader"
    );

    /**
     * Boss tier: these bosses only trade loot among themselves, and each one receives another
     * boss's table.
     */
    private static final List<String> BOSS = Arrays.asList(
        "minecraft:entities/ender_dragon",
        "minecraft:entities/wither",
        "minecraft:entities/warden",
        "minecraft:entities/elder_guardian"
    );

    /**
     * Writes a derangement of pool into out, so every mob id gets a different id from the same
     * list and each id is used as a target exactly once. Each attempt shuffles a copy and checks
     * whether any id lands on its own position; if one does, it reshuffles. Every attempt draws
     * from rand, so the number of retries shifts the results for later tiers.
     */
    private static void generateMapping(Map<String, String> out, List<String> pool, Random rand) {
        List<String> shuffled = new ArrayList<>(pool);
        // Proper shuffle: keep retrying until no mob maps to itself
        boolean valid = false;
        while (!valid) {
            Collections.shuffle(shuffled, rand);
            valid = true;
            for (int i = 0; i < pool.size(); i++) {
                // Example with zombie, skeleton, creeper: the shuffle skeleton, zombie, creeper is
                // rejected because creeper stays put, while creeper, zombie, skeleton is accepted.
                if (pool.get(i).equals(shuffled.get(i))) { valid = false; break; }
            }
        }
        // Position i pairs the original id with its shuffled partner; for example, zombie mapped
        // to creeper makes zombies drop creeper loot once MobLootMap and LootMixin apply it.
        for (int i = 0; i < pool.size(); i++) {
            out.put(pool.get(i), shuffled.get(i));
        }
    }

    /** Load or create the mapping for this world. */
    public static Map<String, String> getOrCreate(MinecraftServer server) {
        // The file sits under the world root's data directory, so each save folder keeps its own
        // mapping.
        Path dataDir = server.getWorldPath(LevelResource.ROOT).resolve("data");
        File file = dataDir.resolve(FILE_NAME).toFile();

        // Load existing mapping if present
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                Type type = new TypeToken<Map<String, String>>(){}.getType();
                Map<String, String> mapping = GSON.fromJson(reader, type);
                // A null result from an empty file, or an empty object, counts as no mapping and
                // falls through to regeneration instead of turning off every swap.
                if (mapping != null && !mapping.isEmpty()) {
                    VelnoNo.LOGGER.info("Mob Roulette: loaded {} saved mappings", mapping.size());
                    return mapping;
                }
            } catch (IOException | JsonParseException e) {
                // Read and parse errors are only logged; the generation below then overwrites the
                // file.
                VelnoNo.LOGGER.error("Mob Roulette: failed to load mapping", e);
            }
        }

        // Generate new mapping using world seed
        long seed = server.overworld().getSeed();
        VelnoNo.LOGGER.info("Mob Roulette: generating new mappings for seed {}", seed);

        Map<String, String> mapping = new HashMap<>();
        // Seeding from the world seed makes generation repeatable: the same seed and unchanged
        // tier lists give the same mapping even if the file is lost.
        Random rand = new Random(seed);

        // Shuffle within each tier independently
        generateMapping(mapping, COMMON, rand);
        // Order matters because all tiers draw from one Random; reordering these calls or editing
        // an earlier list changes every later tier's result for the same seed.
        generateMapping(mapping, UNCOMMON, rand);
        generateMapping(mapping, BOSS, rand);

        // Save to disk
        try {
            // Creates the data folder if needed; a failed save is only logged, and the freshly
            // generated mapping is still returned for this session.
            dataDir.toFile().mkdirs();
            try (Writer writer = new FileWriter(file)) {
                GSON.toJson(mapping, writer);
            }
            VelnoNo.LOGGER.info("Mob Roulette: saved {} mappings", mapping.size());
        } catch (IOException e) {
            VelnoNo.LOGGER.error("Mob Roulette: failed to save mapping", e);
        }

        return mapping;
    }
}
