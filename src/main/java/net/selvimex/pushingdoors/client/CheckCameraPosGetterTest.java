/*
 * Prints the name of each method declared on Camera, of any visibility, whose return type is
 * exactly Vec3.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Camera;

public class CheckCameraPosGetterTest {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : Camera.class.getDeclaredMethods()) {
            if (m.getReturnType() == net.minecraft.world.phys.Vec3.class) {
                System.out.println("VEC3 GETTER: " + m.getName());
            }
        }
    }
}
