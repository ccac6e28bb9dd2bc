/*
 * Defines an always-edible food item that gives the eater a fixed set of strong status effects
 * once it is eaten, applied only on the server side.
 */
package com.selrara.appletrees.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class NetheriteAppleItem extends Item {
    /**
     * Restores 10 hunger points with a 1.6 saturation modifier; alwaysEdible lets it be eaten when
     * the hunger bar is full.
     */
    private static final FoodProperties FOOD_PROPERTIES = new FoodProperties.Builder()
            .nutrition(10)
            .saturationModifier(1.6F)
            .alwaysEdible()
            .build();

    public NetheriteAppleItem(Properties properties) {
        super(properties.food(FOOD_PROPERTIES));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // super does the normal eating, such as applying the food and shrinking the stack, first;
        // its returned stack is passed back unchanged.
        ItemStack result = super.finishUsingItem(stack, level, livingEntity);
        // Effects are added only on the logical server, which syncs them to clients. Durations are
        // in ticks at 20 per second and amplifiers count from 0, so regeneration is level VI for
        // 60 s, while strength is level V and speed level II for 45 s each.
        if (!level.isClientSide()) {
            livingEntity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 60, 5));
            livingEntity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 360, 5));
            livingEntity.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 20 * 240, 5));
            livingEntity.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 20 * 600, 0));
            livingEntity.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 20 * 45, 4));
            livingEntity.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 45, 1));
        }
        return result;
    }
}
