package com.velnono;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Maps each mob's default loot-table ResourceKey to another mob's loot-table
 * ResourceKey. Loaded on each server start from the per-world mapping.
 */
public class MobLootMap {

    /**
     * Keys and values are both default mob loot tables, so a mapped mob drops another mob's loot.
     */
    private static final Map<ResourceKey<LootTable>, ResourceKey<LootTable>> MAP = new HashMap<>();
    private static boolean loaded = false;

    /**
     * Load mappings from a map of default loot-table ID → remapped loot-table ID.
     */
    public static void load(Map<String, String> mapping) {
        // Cleared first so entries from a previous server start never carry over.
        MAP.clear();
        for (Map.Entry<String, String> e : mapping.entrySet()) {
            MAP.put(toKey(e.getKey()), toKey(e.getValue()));
        }
        // Stays true once set; later loads only replace the entries.
        loaded = true;
    }

    public static boolean isLoaded() { return loaded; }

    /** Remap a loot table, returning the target mob's loot table. */
    public static ResourceKey<LootTable> getRemap(ResourceKey<LootTable> original) {
        // Returns null for tables with no mapping.
        return MAP.get(original);
    }

    private static ResourceKey<LootTable> toKey(String id) {
        int colon = id.indexOf(':');
        // An id without a colon gets the "minecraft" namespace, e.g. "entities/zombie" becomes
        // minecraft:entities/zombie.
        String ns = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        return ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(ns, path));
    }
}
