/*
 * Prints the name of every field declared on Camera, of any visibility, excluding inherited ones.
 */
package net.selvimex.pushingdoors.client;

public class TestCameraFields {
    public static void main(String[] args) {
        for (java.lang.reflect.Field f : net.minecraft.client.Camera.class.getDeclaredFields()) {
            System.out.println("Field: " + f.getName());
        }
    }
}
