// Stand-in for Minecraft's Fluid: a fluid type with its flow delay.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;

    public Fluid(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    public int getTickDelay(LevelReader level) {
        return this.tickDelay;
    }
}
