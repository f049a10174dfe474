// Stand-in for Minecraft's Registries: the registry key the mod uses.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registries {
    /**
     * The registry is null here; Minecraft's registry keys sit in its root registry.
     */
    public static final ResourceKey<?> LOOT_TABLE =
            new ResourceKey<>(null, Identifier.fromNamespaceAndPath("minecraft", "loot_table"));
}
