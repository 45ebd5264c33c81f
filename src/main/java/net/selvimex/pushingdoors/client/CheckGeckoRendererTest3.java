/*
 * Prints the name and parameter types of each GeoBlockRenderer-declared method whose lowercased
 * name contains boundingbox or aabb, so case in the name does not matter.
 */
package net.selvimex.pushingdoors.client;

public class CheckGeckoRendererTest3 {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : software.bernie.geckolib.renderer.GeoBlockRenderer.class.getDeclaredMethods()) {
            if (m.getName().toLowerCase().contains("boundingbox") || m.getName().toLowerCase().contains("aabb")) {
                System.out.println("GECKO METHOD: " + m.getName() + " params: " + java.util.Arrays.toString(m.getParameterTypes()));
            }
        }
    }
}
