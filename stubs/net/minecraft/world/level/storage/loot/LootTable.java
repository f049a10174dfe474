// Stand-in for Minecraft's LootTable: a type only.
package net.minecraft.world.level.storage.loot;

public class LootTable {}
