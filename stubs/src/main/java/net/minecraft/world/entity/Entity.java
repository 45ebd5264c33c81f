// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final float width, height;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot, yRot;
    public int tickCount;
    private boolean removed;
    private boolean shiftKeyDown;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getEyeHeight() { return height * 0.85F; }
    public double getEyeY() { return y + getEyeHeight(); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /** Moves the entity; its previous position stays where it was. */
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    /** Places the entity, previous position included (a spawn or teleport). */
    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
    }

    public float getBbWidth() { return width; }
    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }

    /** One game tick: remember the position, move by the motion, slow down. */
    public void tick() {
        tickCount++;
        xo = x; yo = y; zo = z;
        setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
        // Minecraft's Entity.tick only runs baseTick, and subclasses move themselves; this stub
        // moves every entity by its motion with no gravity or collision, then keeps 0.6 of the
        // horizontal and 0.98 of the vertical motion.
        deltaMovement = new Vec3(deltaMovement.x * 0.6, deltaMovement.y * 0.98, deltaMovement.z * 0.6);
    }
}
