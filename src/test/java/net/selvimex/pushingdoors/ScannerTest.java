/*
 * Checks the scanners that, on server ticks, swap vanilla oak doors and trapdoors near a player
 * for the mod's custom blocks and swap them back once the matching toggle is off. vanillaDoor
 * places both halves of a vanilla door, and roof places a single stone block a given height above
 * a position. The tests check which doors are replaced and which are left alone, and that state is
 * carried over and synced to the client. They also check the order of rules for choosing which
 * side a door faces, where the trapdoor padlock goes, and that a second player gets its own scan.
 */
package net.selvimex.pushingdoors;

import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.world.level.block.state.properties.DoorHingeSide.LEFT;
import static net.minecraft.world.level.block.state.properties.DoorHingeSide.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.selvimex.pushingdoors.block.ModBlocks;

/** The replacement scanners on a server player's tick. */
class ScannerTest {
    static final BlockPos D = DoorServerJobsTest.D;

    /**
     * Only the facing is set, so the door keeps the default hinge, LEFT, which the tests compare
     * against later.
     */
    static void vanillaDoor(ServerLevel level, Block block, BlockPos pos, Direction facing) {
        BlockState state = block.defaultBlockState().setValue(DoorBlock.FACING, facing);
        level.setBlock(pos, state, 2);
        level.setBlock(pos.above(), state.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 2);
    }

    static void roof(ServerLevel level, BlockPos over, int height) {
        // One stone block, not a full ceiling. The height decides how much ceiling a side counts
        // as having.
        level.setBlock(over.above(height), Blocks.STONE.defaultBlockState(), 2);
    }

    @Test
    void vanillaDoorsInRangeBecomeCustomDoorsFacingIndoors() {
        Minecraft mc = Game.newWorld();
        ServerLevel level = mc.serverLevel;
        vanillaDoor(level, Blocks.OAK_DOOR, D, NORTH);
        // The roof three above the south side makes south the inside, so the north-facing door
        // turns to face SOUTH, and its hinge flips from LEFT to RIGHT with it.
        roof(level, D.south(), 3);
        // The redstone block powers the door, which is why the converted halves are both open and
        // powered.
        level.setBlock(D.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        vanillaDoor(level, Blocks.IRON_DOOR, D.west().west(), NORTH);
        vanillaDoor(level, Blocks.SPRUCE_DOOR, new BlockPos(8, 64, 0), NORTH);
        Game.serverTicks(mc, 1);
        for (BlockPos half : new BlockPos[]{D, D.above()}) {
            BlockState s = level.getBlockState(half);
            assertEquals(ModBlocks.CUSTOM_OAK_DOOR.get(), s.getBlock());
            assertEquals(SOUTH, s.getValue(DoorBlock.FACING));
            assertEquals(RIGHT, s.getValue(DoorBlock.HINGE));
            assertTrue(s.getValue(DoorBlock.OPEN) && s.getValue(DoorBlock.POWERED));
            // The client level must hold the identical state, so the swap reached the client.
            assertEquals(s, mc.level.getBlockState(half));
        }
        // The iron door two blocks west and the spruce door at x 8 both stay vanilla.
        assertEquals(Blocks.IRON_DOOR, level.getBlockState(D.west().west()).getBlock());
        assertEquals(Blocks.SPRUCE_DOOR, level.getBlockState(new BlockPos(8, 64, 0)).getBlock());

        Config.ENABLE_DOOR_PUSHING.set(false);
        // With door pushing off, ten server ticks turn the door back into an oak door with its
        // original NORTH facing and LEFT hinge.
        Game.serverTicks(mc, 10);
        BlockState back = level.getBlockState(D);
        assertEquals(Blocks.OAK_DOOR, back.getBlock());
        assertEquals(NORTH, back.getValue(DoorBlock.FACING));
        assertEquals(LEFT, back.getValue(DoorBlock.HINGE));
        assertEquals(Blocks.OAK_DOOR, level.getBlockState(D.above()).getBlock());
    }

    @Test
    void vanillaTrapdoorsBecomeCustomWithThePadlockOnTheOpenSideAndTurnBackWhenOff() {
        Minecraft mc = Game.newWorld();
        ServerLevel level = mc.serverLevel;
        BlockState vanilla = Blocks.OAK_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.FACING, Direction.EAST).setValue(TrapDoorBlock.HALF, Half.TOP);
        level.setBlock(D, vanilla, 2);
        Game.serverTicks(mc, 10);
        BlockState custom = level.getBlockState(D);
        assertEquals(ModBlocks.CUSTOM_OAK_TRAPDOOR.get(), custom.getBlock());
        assertEquals(Direction.EAST, custom.getValue(TrapDoorBlock.FACING));
        assertEquals(Half.TOP, custom.getValue(TrapDoorBlock.HALF));
        // A top-half trapdoor gets its padlock on the bottom, and the flag is set on both the
        // server and the client block entity.
        assertTrue(((CustomTrapdoorBlockEntity) level.getBlockEntity(D)).isPadlockOnBottom);
        assertTrue(((CustomTrapdoorBlockEntity) mc.level.getBlockEntity(D)).isPadlockOnBottom);

        Config.ENABLE_TRAPDOOR_PUSHING.set(false);
        Game.serverTicks(mc, 10);
        // The whole original state must come back, not just the block.
        assertEquals(vanilla, level.getBlockState(D));
    }

    @Test
    void eachOfSeveralPlayersGetsTheTrapdoorsBesideThemReplaced() {
        Minecraft mc = Game.newWorld();
        ServerLevel level = mc.serverLevel;
        // The second player stands near 30.5, 30.5, far outside the first player's area, so the
        // trapdoor at (31, 64, 31) is replaced only if that player's tick scans too.
        ServerPlayer second = new ServerPlayer(level);
        second.moveTo(30.5, 64, 30.5);
        level.addFreshEntity(second);
        BlockPos[] trapdoors = {D, new BlockPos(31, 64, 31)};
        for (BlockPos t : trapdoors) level.setBlock(t, Blocks.OAK_TRAPDOOR.defaultBlockState(), 2);
        Game.serverTicks(mc, 20);
        // The position is passed as the message, so a failure names which trapdoor wasn't
        // replaced.
        for (BlockPos t : trapdoors) assertEquals(ModBlocks.CUSTOM_OAK_TRAPDOOR.get(), level.getBlockState(t).getBlock(), t.toString());
    }

    @Test
    void theInsideIsTheRoofedSideThenTheSideWithMoreCeilingThenTheOriginalFacing() {
        // First case: both sides have a roof two up, and north also has one three up, so the side
        // with more ceiling, north, wins.
        Minecraft mc = Game.newWorld();
        vanillaDoor(mc.serverLevel, Blocks.OAK_DOOR, D, SOUTH);
        roof(mc.serverLevel, D.north(), 2);
        roof(mc.serverLevel, D.south(), 2);
        roof(mc.serverLevel, D.north(), 3);
        Game.serverTicks(mc, 1);
        assertEquals(NORTH, mc.serverLevel.getBlockState(D).getValue(DoorBlock.FACING), "more ceiling north");

        mc = Game.newWorld();
        // Second case: with no roof on either side the door keeps its original SOUTH facing and
        // LEFT hinge.
        vanillaDoor(mc.serverLevel, Blocks.OAK_DOOR, D, SOUTH);
        Game.serverTicks(mc, 1);
        assertEquals(SOUTH, mc.serverLevel.getBlockState(D).getValue(DoorBlock.FACING), "open sky both sides");
        assertEquals(LEFT, mc.serverLevel.getBlockState(D).getValue(DoorBlock.HINGE));

        mc = Game.newWorld();
        // Third case: a custom door already standing east, facing NORTH with a RIGHT hinge, makes
        // this door face NORTH even though only the south side is roofed.
        Game.door(mc, D.east(), NORTH, RIGHT);
        vanillaDoor(mc.serverLevel, Blocks.OAK_DOOR, D, SOUTH);
        roof(mc.serverLevel, D.south(), 3);
        Game.serverTicks(mc, 1);
        assertEquals(NORTH, mc.serverLevel.getBlockState(D).getValue(DoorBlock.FACING), "double-door partner wins over the roof");
    }
}
