// Stand-in for Minecraft's server start. Arguments: world folder, seed, mobs to ask for their loot table.
package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Mob;

public class Main {
    public static void main(String[] args) {
        // Minecraft's Main reads named options, not a positional world folder and seed.
        MinecraftServer server = new MinecraftServer(Path.of(args[0]), Long.parseLong(args[1]));
        ServerLifecycleEvents.SERVER_STARTED.forEach(listener -> listener.accept(server));
        for (int i = 2; i < args.length; i++) {
            Mob mob = new Mob(ResourceKey.create(Registries.LOOT_TABLE,
                    Identifier.fromNamespaceAndPath("minecraft", "entities/" + args[i])));
            System.out.println(args[i] + " drops " + mob.getLootTable().orElse(null));
        }
    }
}
