// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private boolean down;

    /**
     * Unlike Minecraft's constructor, this one takes no category and registers the mapping
     * nowhere.
     */
    public KeyMapping(String name, InputConstants.Key key) {
        this.name = name;
        this.key = key;
    }

    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
    public InputConstants.Key getKey() { return key; }
    public Component getTranslatedKeyMessage() { return Component.literal(key.getName()); }

    @Override public String toString() { return name; }
}
