/*
 * print writes out the name of each method declared on Camera that takes three parameters, the
 * first being a primitive double.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Camera;

public class CheckCamera {
    public static void print() {
        for (java.lang.reflect.Method m : Camera.class.getDeclaredMethods()) {
            if (m.getParameterCount() == 3 && m.getParameterTypes()[0] == double.class) {
                System.out.println("FOUND CAMERA METHOD: " + m.getName());
            }
        }
    }
}
