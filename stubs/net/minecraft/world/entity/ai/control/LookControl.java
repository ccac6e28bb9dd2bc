// Stand-in for Minecraft's LookControl: turns the mob's head toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        this.wanted = new Vec3(x, y, z);
    }

    // The head turns at once rather than a few degrees a tick; nothing here is seen turning.
    public void tick() {
        if (this.wanted == null) {
            return;
        }
        double dx = this.wanted.x - this.mob.getX();
        double dy = this.wanted.y - this.mob.getEyeY();
        double dz = this.wanted.z - this.mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.mob.yHeadRot = (float) (Mth.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        this.mob.setXRot((float) -(Mth.atan2(dy, horizontal) * (180.0D / Math.PI)));
        this.wanted = null;
    }
}
