// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final String name;
    private final int tickDelay;

    public Fluid(String name, int tickDelay) {
        this.name = name;
        this.tickDelay = tickDelay;
    }

    public FluidState defaultFluidState() { return new FluidState(this, 0, false); }
    /**
     * Ignores falling, which the game's source state records.
     */
    public FluidState getSource(boolean falling) { return new FluidState(this, 8, true); }
    public int getTickDelay(LevelReader level) { return tickDelay; }

    @Override public String toString() { return name; }
}
