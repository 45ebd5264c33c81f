/*
 * Prints the name and parameter types of each method declared on Camera whose lowercased name
 * contains pos, so every casing of pos matches.
 */
package net.selvimex.pushingdoors.client;

public class TestCameraMethods {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : net.minecraft.client.Camera.class.getDeclaredMethods()) {
            if (m.getName().toLowerCase().contains("pos")) {
                System.out
                        .println("Method: " + m.getName() + " params: " + java.util.Arrays.toString(m.getParameterTypes()));
            }
        }
    }
}
