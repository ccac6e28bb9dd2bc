/*
 * Eats one special apple from a stack of two through finishUsingItem and checks that exactly one
 * is used up. For the netherite apple, it also checks the six effects the player then has, each by
 * duration in ticks and by amplifier.
 */
package com.selrara.appletrees.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrara.appletrees.TestGame;
import com.selrara.appletrees.registry.ModItems;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SpecialApplesTest {
    @Test
    void eatingTheNetheriteAppleGivesItsSixEffects() {
        TestGame game = TestGame.start();
        ItemStack apple = new ItemStack(ModItems.NETHERITE_APPLE.get(), 2);

        apple.finishUsingItem(game.level, game.player);

        // Going from 2 to 1 shows that eating takes one apple.
        assertEquals(1, apple.getCount());
        // A duration of 1200 ticks is one minute at 20 ticks a second, and amplifier 5 is effect
        // level VI.
        assertEffect(game, MobEffects.REGENERATION, 1200, 5);
        assertEffect(game, MobEffects.ABSORPTION, 7200, 5);
        assertEffect(game, MobEffects.RESISTANCE, 4800, 5);
        assertEffect(game, MobEffects.FIRE_RESISTANCE, 12000, 0);
        assertEffect(game, MobEffects.STRENGTH, 900, 4);
        assertEffect(game, MobEffects.SPEED, 900, 1);
    }

    @Test
    void theAmethystAppleIsEatenLikeFood() {
        TestGame game = TestGame.start();
        ItemStack apple = new ItemStack(ModItems.AMETHYST_APPLE.get(), 2);

        apple.finishUsingItem(game.level, game.player);

        // Only the count is checked here; no effects are asserted.
        assertEquals(1, apple.getCount());
    }

    private static void assertEffect(TestGame game, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance instance = game.player.getEffect(effect);
        // A missing effect fails with the effect's name as the message.
        assertTrue(instance != null, effect.name());
        assertEquals(duration, instance.getDuration());
        assertEquals(amplifier, instance.getAmplifier());
    }
}
