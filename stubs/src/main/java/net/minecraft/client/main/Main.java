// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** The launcher: loads the mod, makes a small world with an oak door and an oak trapdoor, ticks it and prints what it sees. */
public class Main {
    static final BlockPos DOOR = new BlockPos(2, 64, 0);
    static final BlockPos TRAPDOOR = new BlockPos(-2, 64, 1);

    /**
     * Unlike Minecraft's launcher, which parses its many options with a command-line parser and
     * opens the game window, this reads one optional argument: the file path for the last rendered
     * frame.
     */
    public static void main(String[] args) throws Exception {
        String modId = ModLoader.load(Dist.CLIENT).getModId();
        System.out.println("Loaded mod " + modId);
        Minecraft mc = Minecraft.getInstance();
        mc.startWorld(0.5, 64, 0.5);
        ServerLevel level = mc.serverLevel;
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
        level.setBlock(DOOR, Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.FACING, Direction.WEST), 2);
        level.setBlock(DOOR.above(), Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.FACING, Direction.WEST).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 2);
        level.setBlock(TRAPDOOR, Blocks.OAK_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.FACING, Direction.NORTH), 2);
        print("before", mc);
        for (int i = 0; i < 100; i++) mc.tick();
        print("after 100 ticks", mc);
        System.out.println("Sounds played on the server: " + level.sounds.stream().map(s -> s.sound().toString()).toList());
        System.out.println("Sounds played on the client: " + mc.level.sounds.stream().map(s -> s.sound().toString()).toList());
        if (args.length > 0) {
            mc.gameRenderer.saveLastFrame(Path.of(args[0]));
            System.out.println("Last frame saved to " + args[0]);
        }
    }

    private static void print(String when, Minecraft mc) {
        System.out.println("== " + when);
        for (Level level : new Level[]{mc.serverLevel, mc.level}) {
            String side = level.isClientSide ? "client" : "server";
            System.out.println(side + " door lower " + DOOR + ": " + level.getBlockState(DOOR) + " block entity: " + name(level, DOOR));
            System.out.println(side + " door upper " + DOOR.above() + ": " + level.getBlockState(DOOR.above()));
            System.out.println(side + " trapdoor " + TRAPDOOR + ": " + level.getBlockState(TRAPDOOR) + " block entity: " + name(level, TRAPDOOR));
        }
    }

    private static String name(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) == null ? "none" : String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(level.getBlockEntity(pos).getType()));
    }
}
