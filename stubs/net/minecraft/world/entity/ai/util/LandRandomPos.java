// Stand-in for Minecraft's LandRandomPos: a random spot within the given ranges, inside the home area of a mob near it; no ground search.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    // Vanilla tries ten candidates before it gives up.
    private static final int ATTEMPTS = 10;

    private LandRandomPos() {
    }

    public static Vec3 getPos(PathfinderMob mob, int horizontalRange, int verticalRange) {
        return pick(mob, horizontalRange, verticalRange, 0.0D, 0.0D, 0.0D);
    }

    /** The spot lies along the way to the target, at most the horizontal range away, with a block of jitter. */
    public static Vec3 getPosTowards(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 target) {
        Vec3 toTarget = target.subtract(mob.position());
        double horizontal = Math.sqrt(toTarget.x * toTarget.x + toTarget.z * toTarget.z);
        double scale = horizontal > horizontalRange ? horizontalRange / horizontal : 1.0D;
        double dy = Math.max(-verticalRange, Math.min(verticalRange, toTarget.y));
        return pick(mob, 1, 0, toTarget.x * scale, dy, toTarget.z * scale);
    }

    private static Vec3 pick(PathfinderMob mob, int horizontalRange, int verticalRange, double baseX, double baseY, double baseZ) {
        RandomSource random = mob.getRandom();
        // As in the game, the home area binds only a mob that is near it already.
        boolean restricted = mob.hasHome() && mob.getHomePosition().distSqr(mob.blockPosition())
                < Math.pow(mob.getHomeRadius() + horizontalRange + 1, 2);
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            BlockPos pos = BlockPos.containing(mob.getX() + baseX + random.nextInt(2 * horizontalRange + 1) - horizontalRange,
                    mob.getY() + baseY + random.nextInt(2 * verticalRange + 1) - verticalRange,
                    mob.getZ() + baseZ + random.nextInt(2 * horizontalRange + 1) - horizontalRange);
            if (!restricted || mob.isWithinHome(pos)) {
                return Vec3.atBottomCenterOf(pos);
            }
        }
        return null;
    }
}
