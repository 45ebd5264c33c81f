// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.block;

/** Marks a block that can hold water in its WATERLOGGED property. */
public interface SimpleWaterloggedBlock {
}
