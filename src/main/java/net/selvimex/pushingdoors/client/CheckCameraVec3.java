/*
 * Prints the methods of Camera that take a single Vec3 parameter, in two passes: first all
 * declared ones, then all public ones including inherited.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Camera;

public class CheckCameraVec3 {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : Camera.class.getDeclaredMethods()) {
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == net.minecraft.world.phys.Vec3.class) {
                // The label is fixed text and this pass also sees public declared methods, so a
                // public method prints under both labels.
                System.out.println("VEC3 METHOD: " + m.getName() + " (protected/private)");
            }
        }
        for (java.lang.reflect.Method m : Camera.class.getMethods()) {
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == net.minecraft.world.phys.Vec3.class) {
                System.out.println("VEC3 METHOD: " + m.getName() + " (public)");
            }
        }
    }
}
