/*
 * Rewrites the result of Mob.getLootTable after the original method has computed it, so any caller
 * asking a mob for its loot table receives the remapped key. The original result is kept when
 * MobLootMap is not loaded yet, when the mob has no loot table, or when its key has no entry, as
 * with mobs outside the roulette tiers.
 */
package com.velnono.mixin;

import com.velnono.MobLootMap;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into Mob.getLootTable() to swap mob drops.
 * Returns an Optional<ResourceKey<LootTable>> — we redirect the key.
 */
@Mixin(Mob.class)
public class LootMixin {

    @Inject(method = "getLootTable", at = @At("RETURN"), cancellable = true)
    private void velnono$redirectLoot(CallbackInfoReturnable<Optional<ResourceKey<LootTable>>> cir) {
        if (!MobLootMap.isLoaded()) return;

        Optional<ResourceKey<LootTable>> original = cir.getReturnValue();
        if (original == null || original.isEmpty()) return;

        ResourceKey<LootTable> remapped = MobLootMap.getRemap(original.get());
        if (remapped != null) {
            cir.setReturnValue(Optional.of(remapped));
        }
    }
}
