/*
 * Prints the name of each method declared on GeckoLib's GeoBlockRenderer whose return type is
 * exactly AABB.
 */
package net.selvimex.pushingdoors.client;

public class CheckGeckoRendererTest {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : software.bernie.geckolib.renderer.GeoBlockRenderer.class.getDeclaredMethods()) {
            if (m.getReturnType() == net.minecraft.world.phys.AABB.class) {
                System.out.println("GECKO METHOD: " + m.getName());
            }
        }
    }
}
