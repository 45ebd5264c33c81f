/*
 * Prints the public methods of the common IBlockEntityExtension interface whose return type name
 * contains AABB. If that class cannot be loaded, main throws.
 */
package net.selvimex.pushingdoors.client;

public class FindBoundingBoxTest2 {
    public static void main(String[] args)
            throws Exception {
        Class<?> clazz = Class.forName("net.neoforged.neoforge.common.extensions.IBlockEntityExtension");
        for (java.lang.reflect.Method m : clazz.getMethods()) {
            if (m.getReturnType().getName().contains("AABB")) {
                System.out.println("IBlockEntityExtension returns AABB: " + m.getName());
            }
        }
    }
}
