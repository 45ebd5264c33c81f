/*
 * Prints the name and parameter types of each method declared directly on BlockEntityRenderer
 * whose return type is exactly AABB. Inherited methods are not scanned.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.phys.AABB;

public class CheckBlockEntityRendererTest {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : BlockEntityRenderer.class.getDeclaredMethods()) {
            if (m.getReturnType() == AABB.class) {
                System.out.println("METHOD: " + m.getName() + " params: " + java.util.Arrays.toString(m.getParameterTypes()));
            }
        }
    }
}
