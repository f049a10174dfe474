// Stand-in for Minecraft's Mob: answers its default loot table (LootMixin's target).
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class Mob {
    private final ResourceKey<LootTable> lootTable;

    public Mob(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }

    /**
     * Gives back the constructor's key; Minecraft's Mob falls back to its entity type's default
     * table.
     */
    public Optional<ResourceKey<LootTable>> getLootTable() {
        return Optional.ofNullable(lootTable);
    }
}
