// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent CHEST_OPEN = vanilla("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = vanilla("block.chest.close");
    public static final SoundEvent BARREL_OPEN = vanilla("block.barrel.open");
    public static final SoundEvent BARREL_CLOSE = vanilla("block.barrel.close");
    public static final SoundEvent ITEM_PICKUP = vanilla("entity.item.pickup");

    private SoundEvents() {
    }

    /**
     * Unlike the game, this builds the event without adding it to the sound event registry.
     */
    private static SoundEvent vanilla(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
