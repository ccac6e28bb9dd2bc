// Stand-in for Minecraft's PathNavigation: walks the mob in a straight line to the target at its speed; no real path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        // Always true; the game's moveTo gives false when no path is found.
        return true;
    }

    public boolean isDone() {
        return this.target == null;
    }

    public void stop() {
        this.target = null;
    }

    /** One tick of walking: movement speed times the modifier, facing the way it goes; arrival ends it. */
    public void tick() {
        if (this.target == null) {
            return;
        }
        Vec3 position = this.mob.position();
        Vec3 toTarget = this.target.subtract(position);
        double distance = toTarget.length();
        double step = this.mob.getSpeed() * this.speedModifier;
        if (distance <= step) {
            this.mob.setPos(this.target.x, this.target.y, this.target.z);
            this.target = null;
            return;
        }
        Vec3 moved = toTarget.scale(step / distance);
        this.mob.setPos(position.x + moved.x, position.y + moved.y, position.z + moved.z);
        this.mob.setYRot((float) (Mth.atan2(toTarget.z, toTarget.x) * (180.0D / Math.PI)) - 90.0F);
        this.mob.yBodyRot = this.mob.getYRot();
    }
}
