// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.core.util;

public final class Vec3f {
    public static final Vec3f ZERO = new Vec3f(0, 0, 0);

    private final float x, y, z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() { return this.x; }
    public float getY() { return this.y; }
    public float getZ() { return this.z; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3f v && Float.compare(v.x, this.x) == 0 && Float.compare(v.y, this.y) == 0
                && Float.compare(v.z, this.z) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.hashCode(this.x) + Float.hashCode(this.y)) + Float.hashCode(this.z);
    }

    @Override
    public String toString() {
        return "Vec3f[" + this.x + ", " + this.y + ", " + this.z + "]";
    }
}
