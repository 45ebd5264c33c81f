/*
 * Prints each method declared on Camera itself that takes exactly three parameters, the first
 * being a primitive double.
 */
package net.selvimex.pushingdoors.client;

public class CheckCameraTest {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : net.minecraft.client.Camera.class.getDeclaredMethods()) {
            if (m.getParameterCount() == 3 && m.getParameterTypes()[0] == double.class) {
                System.out.println("FOUND CAMERA METHOD: " + m.getName());
            }
        }
    }
}
