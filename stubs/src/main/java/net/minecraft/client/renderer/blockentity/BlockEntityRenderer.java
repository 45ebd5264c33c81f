// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /**
     * Unlike Minecraft's, no pose stack, buffers, light or overlay arguments.
     */
    void render(T blockEntity, float partialTick);
}
