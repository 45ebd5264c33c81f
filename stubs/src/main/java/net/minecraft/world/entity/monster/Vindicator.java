// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Vindicator extends AbstractIllager {
    public Vindicator(Level level) { super(level); }
}
