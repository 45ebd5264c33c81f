/*
 * Prints the name and parameter types of each method declared on BlockEntity itself, of any
 * visibility, whose return type is exactly AABB.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public class CheckBlockEntityTest {
    public static void main(String[] args) {
        for (java.lang.reflect.Method m : BlockEntity.class.getDeclaredMethods()) {
            if (m.getReturnType() == AABB.class) {
                System.out.println("METHOD: " + m.getName() + " params: " + java.util.Arrays.toString(m.getParameterTypes()));
            }
        }
    }
}
