// Stand-in for Minecraft's server: a world folder and an overworld with a seed.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public record MinecraftServer(Path worldDir, ServerLevel overworld) {
    public MinecraftServer(Path worldDir, long seed) { this(worldDir, new ServerLevel(seed)); }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()); }
}
