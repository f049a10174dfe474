// Stand-in for Minecraft's ResourceKey: an id within a registry, equal when both are.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(ResourceKey<?> registryKey, Identifier location) {
        return new ResourceKey<>(registryKey.location(), location);
    }

    @Override
    public String toString() { return location.toString(); }
}
