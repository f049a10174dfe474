/*
 * Calls RouletteData.getOrCreate directly with a server rooted in a temporary folder and seed 5,
 * reading the private tier lists through reflection. It checks that each tier's mobs are shuffled
 * only among themselves. It then checks that an empty or truncated saved file is replaced by the
 * same mapping the seed produced and rewritten with 66 entries.
 */
package com.velnono;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RouletteDataTest {

    @TempDir Path dir;

    @Test
    @SuppressWarnings("unchecked")
    void tiersShuffleWithinThemselvesAndAnEmptyOrBrokenSavedMappingIsMadeAnewFromTheSeed() throws Exception {
        Map<String, String> mapping = RouletteData.getOrCreate(new MinecraftServer(dir.resolve("a"), 5));
        for (String name : new String[] {"COMMON", "UNCOMMON", "BOSS"}) {
            Field field = RouletteData.class.getDeclaredField(name);
            field.setAccessible(true);
            List<String> tier = (List<String>) field.get(null);
            // Every mob must map into its own tier and never to itself.
            assertTrue(tier.stream().allMatch(mob -> tier.contains(mapping.get(mob)) && !mob.equals(mapping.get(mob))));
            // Equal distinct count means no two mobs share a target, so each tier is a permutation
            // with no fixed point.
            assertEquals(tier.size(), tier.stream().map(mapping::get).distinct().count());
        }
        // Files.writeString does not create parent folders, so data is made first.
        Path file = Files.createDirectories(dir.resolve("b/data")).resolve("velnono_mapping.json");
        for (String saved : new String[] {"{}", "{\"minecraft:entities/zombie\":"}) {
            Files.writeString(file, saved);
            // Folder b with the same seed must rebuild folder a's mapping, so the shuffle depends
            // on the seed alone.
            assertEquals(mapping, RouletteData.getOrCreate(new MinecraftServer(dir.resolve("b"), 5)));
            assertEquals(66, Files.readString(file).split(",").length);
        }
    }
}
