// Stand-in for Minecraft's Fluids: water, with vanilla's 5-tick flow delay.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid WATER = new Fluid(5);

    private Fluids() {
    }
}
