// Stand-in for Minecraft's Attributes: the attributes the mod and the mobs read, with vanilla defaults.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0D);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7D);
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32.0D);

    private Attributes() {
    }
}
