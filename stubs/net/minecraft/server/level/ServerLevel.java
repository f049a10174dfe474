// Stand-in for Minecraft's ServerLevel: only its seed.
package net.minecraft.server.level;

public record ServerLevel(long seed) {
    public long getSeed() { return seed; }
}
