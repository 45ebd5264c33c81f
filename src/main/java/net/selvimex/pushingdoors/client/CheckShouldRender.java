/*
 * Loads BlockEntityRenderer by name and prints the parameter types of each declared method named
 * shouldRenderOffScreen. If the class cannot be found, Class.forName throws and main passes the
 * exception on.
 */
package net.selvimex.pushingdoors.client;

public class CheckShouldRender {
    public static void main(String[] args) throws Exception {
        Class<?> clazz = Class.forName("net.minecraft.client.renderer.blockentity.BlockEntityRenderer");
        for (java.lang.reflect.Method m : clazz.getDeclaredMethods()) {
            if (m.getName().equals("shouldRenderOffScreen")) {
                System.out.println(
                        "Method: " + m.getName() + " params: " + java.util.Arrays.toString(m.getParameterTypes()));
            }
        }
    }
}
