// Stand-in for Mojang's Blaze3D (com.mojang.blaze3d), written for Pushing Doors: not Mojang's code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The game window: its size, GUI scale and the keys held in it. */
public final class Window {
    private static final Map<Long, Window> BY_HANDLE = new HashMap<>();
    private static long nextHandle = 1;

    private final long handle = nextHandle++;
    private final int width, height, guiScale;
    public final Set<Integer> pressedKeys = new HashSet<>();

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
        BY_HANDLE.put(handle, this);
    }

    static Window byHandle(long handle) { return BY_HANDLE.get(handle); }

    public long getWindow() { return handle; }
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }
}
