// Stand-in for Minecraft's Item: an item kind with its settings, food and use hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** Which item places each block, filled as block items are made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final Rarity rarity;
    /**
     * Only stored in this stub; in the game a fire-resistant item's dropped entity survives fire
     * and lava.
     */
    private final boolean fireResistant;
    private final FoodProperties food;
    protected final EntityType<?> spawnEggType;

    public Item(Properties properties) {
        if (properties.id == null) {
            throw new NullPointerException("Item id not set");
        }
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.food = properties.food;
        this.spawnEggType = properties.spawnEggType;
    }

    public ResourceKey<Item> id() {
        return this.id;
    }

    public int getDefaultMaxStackSize() {
        return this.maxStackSize;
    }

    public Rarity rarity() {
        return this.rarity;
    }

    public FoodProperties food() {
        return this.food;
    }

    public String getDescriptionId() {
        return "item." + this.id.location().getNamespace() + "." + this.id.location().getPath();
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(this.getDescriptionId());
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Food is eaten here: one is used up unless the eater is a creative player. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Eating gives no nutrition or saturation in this stub; the game feeds the eater from the
        // food properties before using up the item.
        if (this.food != null && !(livingEntity instanceof Player player && player.getAbilities().instabuild)) {
            stack.shrink(1);
        }
        return stack;
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return this.id.location().toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private Rarity rarity = Rarity.COMMON;
        private boolean fireResistant;
        private FoodProperties food;
        private EntityType<?> spawnEggType;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEggType = type;
            return this;
        }
    }
}
