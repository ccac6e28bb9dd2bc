// Stand-in for Minecraft's Player: inventory, creative flag, sneaking, messages it was shown, and using an entity.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    /** What the player was shown: chat lines and action-bar lines, kept for readers. */
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(this.name);
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    // The main hand is the first inventory slot; the off hand is kept apart, as in the game.
    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        // Always slot 0 here; in the game the main hand is the selected hotbar slot.
        return hand == InteractionHand.MAIN_HAND ? this.inventory.getItem(0) : super.getItemInHand(hand);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.inventory.setItem(0, stack);
        } else {
            super.setItemInHand(hand, stack);
        }
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? this.actionBarMessages : this.chatMessages).add(message);
    }

    public void sendSystemMessage(Component message) {
        this.chatMessages.add(message);
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }
}
