// Stand-in for Mojang's Blaze3D (com.mojang.blaze3d), written for Pushing Doors: not Mojang's code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, MOUSE }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        public Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }
        public int getValue() { return value; }
        public String getName() { return name; }
    }

    /** Whether the key is held in the given window. */
    public static boolean isKeyDown(long window, int key) {
        Window w = Window.byHandle(window);
        // This reads pressedKeys, where Minecraft's version queries GLFW.
        return w != null && w.pressedKeys.contains(key);
    }
}
