package net.selvimex.pushingdoors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/** Boots the mod through the host's loader once, and opens a fresh world with a stone floor for each test. */
final class Game {
    static ModContainer boot() {
        return ModLoader.load(Dist.CLIENT);
    }

    static Minecraft newWorld() {
        boot();
        Minecraft mc = Minecraft.getInstance();
        mc.startWorld(0.5, 64, 0.5);
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) mc.serverLevel.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
        return mc;
    }

    static void ticks(Minecraft mc, int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }
}
