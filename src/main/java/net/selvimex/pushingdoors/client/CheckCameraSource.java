/*
 * setPos overwrites a Camera's private position field with a new Vec3 through reflection. Any
 * failure, such as a missing field, is printed as a stack trace instead of thrown.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Camera;

public class CheckCameraSource {
    public static void setPos(Camera cam, double x, double y, double z) {
        try {
            var f = Camera.class.getDeclaredField("position");
            f.setAccessible(true);
            f.set(cam, new net.minecraft.world.phys.Vec3(x, y, z));
            System.out.println("Set position via reflection.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
