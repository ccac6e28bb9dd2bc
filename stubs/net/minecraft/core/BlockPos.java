// Stand-in for Minecraft's BlockPos: block coordinates with the offsets the mod uses.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    /**
     * Takes only a Vec3 here, while the game's overload takes any Position, which Vec3 implements.
     */
    public static BlockPos containing(Vec3 vec) {
        return containing(vec.x, vec.y, vec.z);
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
    }

    public BlockPos above() {
        return this.above(1);
    }

    public BlockPos above(int distance) {
        return this.offset(0, distance, 0);
    }

    public BlockPos below() {
        return this.offset(0, -1, 0);
    }

    public BlockPos relative(Direction direction) {
        return this.offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public BlockPos immutable() {
        return this;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos setWithOffset(Vec3i pos, Direction direction) {
            return this.set(pos.getX() + direction.getStepX(), pos.getY() + direction.getStepY(), pos.getZ() + direction.getStepZ());
        }

        // A mutable cursor must be copied before it is kept, or later moves would change it.
        @Override
        public BlockPos immutable() {
            return new BlockPos(this.getX(), this.getY(), this.getZ());
        }
    }
}
