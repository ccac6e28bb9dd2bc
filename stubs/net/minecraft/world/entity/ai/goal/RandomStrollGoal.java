// Stand-in for Minecraft's RandomStrollGoal: now and then walks the mob to a spot that getPosition picks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final int interval;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    // On average once per interval ticks, and only when a spot is found.
    @Override
    public boolean canUse() {
        // The game also refuses when the mob is ridden or idle 100 ticks, and halves the interval
        // to fit its alternate-tick selection; here only this roll counts.
        if (this.mob.getRandom().nextInt(this.interval) != 0) {
            return false;
        }
        Vec3 position = this.getPosition();
        if (position == null) {
            return false;
        }
        this.wantedX = position.x;
        this.wantedY = position.y;
        this.wantedZ = position.z;
        return true;
    }

    protected Vec3 getPosition() {
        // The game's RandomStrollGoal takes this spot from DefaultRandomPos.
        return LandRandomPos.getPos(this.mob, 10, 7);
    }

    @Override
    public boolean canContinueToUse() {
        return !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.wantedX, this.wantedY, this.wantedZ, this.speedModifier);
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }
}
