// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Creative mode: breaking drops nothing, placing uses up nothing. */
    public boolean creative;

    protected Player(Level level) { super(level, 0.6F, 1.8F, 20.0F); }

    @Override public float getEyeHeight() { return 1.62F; }

    public boolean isCreative() { return creative; }
}
