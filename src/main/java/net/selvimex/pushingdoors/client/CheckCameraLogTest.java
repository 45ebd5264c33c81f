/*
 * Builds a Camera, sets its private position field to (1, 2, 3) by reflection, then prints what
 * getPosition returns so the write can be seen.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

public class CheckCameraLogTest {
    public static void main(String[] args) throws Exception {
        Camera c = new Camera();
        var f = Camera.class.getDeclaredField("position");
        f.setAccessible(true);
        f.set(c, new Vec3(1, 2, 3));
        System.out.println("Set pos: " + c.getPosition());
    }
}
