/*
 * Prints the modifier keywords of each method declared on Camera named exactly setPosition, one
 * line per overload.
 */
package net.selvimex.pushingdoors.client;

public class TestCameraMethods2 {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : net.minecraft.client.Camera.class.getDeclaredMethods()) {
            if (m.getName().equals("setPosition")) {
                System.out.println("Method: " + m.getName() + " modifiers: " +
                        java.lang.reflect.Modifier.toString(m.getModifiers()));
            }
        }
    }
}
