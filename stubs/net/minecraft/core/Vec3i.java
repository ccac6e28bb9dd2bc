// Stand-in for Minecraft's Vec3i: an integer position with value equality.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }

    public double distSqr(Vec3i other) {
        double dx = this.x - other.getX();
        double dy = this.y - other.getY();
        double dz = this.z - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Vec3i vec && vec.getX() == this.x && vec.getY() == this.y && vec.getZ() == this.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public int compareTo(Vec3i other) {
        if (this.y != other.getY()) {
            return Integer.compare(this.y, other.getY());
        }
        return this.z != other.getZ() ? Integer.compare(this.z, other.getZ()) : Integer.compare(this.x, other.getX());
    }

    @Override
    public String toString() {
        // This prints a position as [1, 2, 3], while the game's Vec3i prints its class name with
        // named x, y and z fields.
        return "[" + this.x + ", " + this.y + ", " + this.z + "]";
    }
}
