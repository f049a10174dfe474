/*
 * Starts net.fabricmc.loader.Launcher in a separate JVM on a temporary world folder and judges the
 * mod only by what that process prints. The test checks three things: a new world gets shuffled
 * drops and saves them, a later run with another seed reloads the same drops, and a hand-written
 * file with a bare id is read in the minecraft namespace.
 */
package com.velnono;

import static java.util.stream.Collectors.toMap;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the host runs it: the launcher in its own JVM, on one world. */
class LauncherTest {

    @TempDir Path world;

    /**
     * Passes the world folder, the seed and four mob names, with stderr merged into stdout. It
     * maps each "zombie drops minecraft:entities/cow" line to zombie → minecraft:entities/cow by
     * its first and third space-separated words, and toMap throws if a mob repeats.
     */
    private Map<String, String> start(String seed, String logged) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launcher",
                world.toString(), seed, "zombie", "bat", "wither", "zoglin").redirectErrorStream(true).start();
        // readAllBytes returns only once the child closes its output, so this waits for the whole
        // run.
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(out.contains("Mob Roulette loaded!") && out.contains(logged), out);
        return out.lines().filter(l -> l.contains(" drops ")).collect(toMap(l -> l.split(" ")[0], l -> l.split(" ")[2]));
    }

    @Test
    void newWorldIsShuffledAndSavedThenLoadedWhateverTheSeed() throws Exception {
        Map<String, String> drops = start("42", "saved 66");
        Path file = world.resolve("data/velnono_mapping.json");
        // Counts comma-separated parts, so 66 means 66 saved pairs only while no id contains a
        // comma.
        assertEquals(66, Files.readString(file).split(",").length);
        for (String mob : new String[] {"zombie", "bat", "wither"}) assertNotEquals("minecraft:entities/" + mob, drops.get(mob));
        assertEquals("minecraft:entities/zoglin", drops.get("zoglin"));
        // Seed 7 differs from 42, yet the saved file must win and give identical drops.
        assertEquals(drops, start("7", "loaded 66"));

        // An id without a namespace means minecraft:
        Files.writeString(file, "{\"entities/zombie\": \"entities/cow\"}");
        // The one-entry file replaces the whole mapping, hence "loaded 1".
        assertEquals("minecraft:entities/cow", start("7", "loaded 1").get("zombie"));
    }
}
