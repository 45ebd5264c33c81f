/*
 * Prints each public Camera method, inherited ones included, that takes three parameters with a
 * primitive double first.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Camera;

public class CheckCameraPublic {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : Camera.class.getMethods()) {
            if (m.getParameterCount() == 3 && m.getParameterTypes()[0] == double.class) {
                System.out.println("PUBLIC METHOD: " + m.getName());
            }
        }
    }
}
