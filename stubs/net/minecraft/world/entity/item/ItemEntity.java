// Stand-in for Minecraft's ItemEntity: a dropped stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        // The game also gives a new item a small random velocity; this stub only places it.
        this.setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return this.item;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        input.child("Item").ifPresent(child -> this.item = ItemStack.load(child));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        this.item.save(output.child("Item"));
    }
}
