/*
 * test prints the key code currently bound to the sneak key in the given client's options.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Minecraft;

public class CheckShiftKey {
    public static void test(Minecraft mc) {
        System.out.println(mc.options.keyShift.getKey().getValue());
    }
}
