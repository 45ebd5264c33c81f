/*
 * Prints the name and return type of each public BlockEntity method whose lowercased name contains
 * boundingbox or aabb, so matches are found by name whatever they return.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.world.level.block.entity.BlockEntity;

public class CheckBlockEntityTest3 {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : BlockEntity.class.getMethods()) {
            if (m.getName().toLowerCase().contains("boundingbox") || m.getName().toLowerCase().contains("aabb")) {
                System.out.println("METHOD: " + m.getName() + " returns: " + m.getReturnType().getName());
            }
        }
    }
}
