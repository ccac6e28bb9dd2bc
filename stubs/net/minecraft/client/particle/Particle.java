// Stand-in for Minecraft's Particle: position, motion, age and lifetime, colour and alpha of one client particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int age;
    // A particle that sets no lifetime of its own lasts one second.
    protected int lifetime = 20;
    // Motion kept each tick; below 1 the particle slows down.
    protected float friction = 0.98F;
    protected boolean hasPhysics = true;
    protected boolean onGround;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float alpha = 1.0F;
    private boolean removed;

    /** The motion is kept exactly as given; the game would jitter it a little. */
    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
    }

    /** Ages by one and is removed once its lifetime is reached; otherwise moves and loses speed to friction. */
    public void tick() {
        this.age++;
        if (this.age >= this.lifetime) {
            this.remove();
            return;
        }
        this.move(this.xd, this.yd, this.zd);
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;
    }

    // With physics, a step that would end inside a solid block is stopped on that axis; landing
    // on a block sets onGround.
    protected void move(double dx, double dy, double dz) {
        if (!this.hasPhysics) {
            this.x += dx;
            this.y += dy;
            this.z += dz;
            return;
        }
        if (this.isFree(this.x, this.y + dy, this.z)) {
            this.y += dy;
            this.onGround = false;
        } else {
            this.onGround = dy < 0.0D;
            this.yd = 0.0D;
        }
        if (this.isFree(this.x + dx, this.y, this.z)) {
            this.x += dx;
        } else {
            this.xd = 0.0D;
        }
        if (this.isFree(this.x, this.y, this.z + dz)) {
            this.z += dz;
        } else {
            this.zd = 0.0D;
        }
    }

    private boolean isFree(double px, double py, double pz) {
        return !this.level.getBlockState(BlockPos.containing(px, py, pz)).isSolid();
    }

    public void remove() {
        this.removed = true;
    }

    public boolean isAlive() {
        return !this.removed;
    }

    public void setColor(float red, float green, float blue) {
        this.rCol = red;
        this.gCol = green;
        this.bCol = blue;
    }

    protected void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getLifetime() {
        return this.lifetime;
    }

    public Vec3 getPos() {
        return new Vec3(this.x, this.y, this.z);
    }

    public float getRed() {
        return this.rCol;
    }

    public float getGreen() {
        return this.gCol;
    }

    public float getBlue() {
        return this.bCol;
    }

    public float getAlpha() {
        return this.alpha;
    }
}
