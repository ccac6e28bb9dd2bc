package com.selrara.appletrees.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

/**
 * Eaten like food; it fills more than a plain apple (nutrition 4, saturation 0.3) and less
 * than the netherite apple.
 */
public class AmethystAppleItem extends Item {
    /**
     * Nutrition 6 and saturation 0.8 are fixed here for every amethyst apple.
     */
    private static final FoodProperties FOOD_PROPERTIES = new FoodProperties.Builder()
            .nutrition(6)
            .saturationModifier(0.8F)
            .build();

    public AmethystAppleItem(Properties properties) {
        // The food settings are added to whatever properties the caller passes, so registration
        // need not set them.
        super(properties.food(FOOD_PROPERTIES));
    }
}
