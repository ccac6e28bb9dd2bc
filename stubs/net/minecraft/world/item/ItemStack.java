// Stand-in for Minecraft's ItemStack: an item and a count; stacks of one item are equal in components.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this.item == null || this.item == Items.AIR || this.count <= 0;
    }

    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public boolean is(Item other) {
        return this.getItem() == other;
    }

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        this.setCount(this.count + amount);
    }

    public void shrink(int amount) {
        this.setCount(this.count - amount);
    }

    public int getMaxStackSize() {
        return this.getItem().getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return this.isEmpty() ? EMPTY : new ItemStack(this.item, this.count);
    }

    public ItemStack copyWithCount(int newCount) {
        return this.isEmpty() ? EMPTY : new ItemStack(this.item, newCount);
    }

    // Items carry no extra components in the stand-in, so the same item means the same components.
    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem();
    }

    public Component getHoverName() {
        return this.getItem().getName(this);
    }

    // Shown in square brackets, as the game shows item names in chat.
    public Component getDisplayName() {
        // The game also colours the name by rarity and adds a hover that shows the item; this stub
        // adds neither.
        return Component.literal("[").append(this.getHoverName()).append("]");
    }

    public InteractionResult useOn(UseOnContext context) {
        // The game first refuses the use for a player in adventure mode whose stack may not be
        // placed on that block, and counts the use in statistics; this stub only forwards to the
        // item.
        return this.getItem().useOn(context);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity livingEntity) {
        return this.getItem().finishUsingItem(this, level, livingEntity);
    }

    /** The host's part: writes id and count, as a saved stack holds them. */
    public void save(ValueOutput output) {
        output.putString("id", BuiltInRegistries.ITEM.getKey(this.getItem()).toString());
        output.putInt("count", this.getCount());
    }

    public static ItemStack load(ValueInput input) {
        Item item = input.getString("id").map(id -> BuiltInRegistries.ITEM.getValue(Identifier.parse(id))).orElse(null);
        return item == null ? EMPTY : new ItemStack(item, input.getIntOr("count", 1));
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.getItem();
    }
}
