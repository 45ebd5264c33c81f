// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneTorchBlock extends Block {
    public RedstoneTorchBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public boolean isSignalSource(BlockState state) { return true; }
}
