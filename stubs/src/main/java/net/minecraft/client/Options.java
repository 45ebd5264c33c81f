// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * There are only five mappings, each with a fixed key, while Minecraft's Options also loads saved
 * bindings from options.txt.
 */
public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", new InputConstants.Key("Right Button", InputConstants.Type.MOUSE, 1));
    public final KeyMapping keyShift = new KeyMapping("key.sneak", new InputConstants.Key("Left Shift", InputConstants.Type.KEYSYM, 340));
    public final KeyMapping keySprint = new KeyMapping("key.sprint", new InputConstants.Key("Left Control", InputConstants.Type.KEYSYM, 341));
    public final KeyMapping keyJump = new KeyMapping("key.jump", new InputConstants.Key("Space", InputConstants.Type.KEYSYM, 32));
    public final KeyMapping keyDown = new KeyMapping("key.back", new InputConstants.Key("S", InputConstants.Type.KEYSYM, 83));
}
