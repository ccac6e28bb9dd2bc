// Stand-in for Minecraft's MobEffects: the vanilla effects the netherite apple gives.
package net.minecraft.world.effect;

/**
 * Plain effect values here, where the game's are registered Holder entries.
 */
public final class MobEffects {
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect ABSORPTION = new MobEffect("absorption");
    public static final MobEffect RESISTANCE = new MobEffect("resistance");
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("fire_resistance");
    public static final MobEffect STRENGTH = new MobEffect("strength");
    public static final MobEffect SPEED = new MobEffect("speed");

    private MobEffects() {
    }
}
