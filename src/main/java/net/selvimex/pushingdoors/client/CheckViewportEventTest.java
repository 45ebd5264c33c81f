/*
 * Prints the binary name of each nested class or interface declared inside ViewportEvent.
 */
package net.selvimex.pushingdoors.client;

import net.neoforged.neoforge.client.event.ViewportEvent;

public class CheckViewportEventTest {
    public static void main(String[] args) {
        for (Class<?> c : ViewportEvent.class.getDeclaredClasses()) {
            System.out.println("CLASS: " + c.getName());
        }
    }
}
