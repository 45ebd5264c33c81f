/*
 * Prints the public methods of BlockEntity whose return type name contains AABB, then does the
 * same for an extension interface looked up in the client extensions package.
 */
package net.selvimex.pushingdoors.client;

public class FindBoundingBoxTest {
    public static void main(String[] args)
            throws Exception {
        Class<?> clazz = Class.forName("net.minecraft.world.level.block.entity.BlockEntity");
        for (java.lang.reflect.Method m : clazz.getMethods()) {
            if (m.getReturnType().getName().contains("AABB")) {
                System.out.println("BlockEntity returns AABB: " + m.getName());
            }
        }
        // Any exception from this second lookup, such as the class not being found, is swallowed,
        // so only the BlockEntity results print.
        try {
            clazz = Class.forName("net.neoforged.neoforge.client.extensions.IBlockEntityExtension");
            for (java.lang.reflect.Method m : clazz.getMethods()) {
                if (m.getReturnType().getName().contains("AABB")) {
                    System.out.println("IBlockEntityExtension returns AABB: " + m.getName());
                }
            }
        } catch (Exception e) {
        }
    }
}
