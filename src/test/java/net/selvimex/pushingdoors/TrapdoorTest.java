/*
 * Tests the mod's custom oak trapdoor on a headless host: a zombie pushing up through it, lever
 * locking, the corner padlock with its anchor and plank repair, and the config switches that
 * restore vanilla behaviour. Each test starts a world with Game.newWorld, places the trapdoor at T
 * through trapdoor(), then drives it with server ticks and simulated clicks built by Game.hit. It
 * asserts on the block state, on the fields of CustomTrapdoorBlockEntity, on sounds the server
 * level recorded and on the tutorial overlay. Hit points are world coordinates that treat T as
 * block (3, 64, 3), and y 64.1875 is 64 + 3/16, the top face of a closed bottom-half trapdoor.
 */
package net.selvimex.pushingdoors;

import static net.minecraft.core.Direction.DOWN;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.selvimex.pushingdoors.block.ModBlocks;
import net.selvimex.pushingdoors.client.TutorialOverlay;
import net.selvimex.pushingdoors.item.ModItems;

/** Trapdoor pushing, padlock and redstone lock, driven from the host. */
class TrapdoorTest {
    /**
     * Shared with the door tests so every click coordinate below lines up with the same block.
     */
    static final BlockPos T = DoorServerJobsTest.D;

    /**
     * Flag 2 sends the change to clients without neighbour updates, and the default state is
     * closed, so each test starts from a shut, unpowered trapdoor; the cast assumes the block
     * creates a CustomTrapdoorBlockEntity.
     */
    static CustomTrapdoorBlockEntity trapdoor(Minecraft mc, Direction facing) {
        mc.serverLevel.setBlock(T, ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState().setValue(TrapDoorBlock.FACING, facing), 2);
        return (CustomTrapdoorBlockEntity) mc.serverLevel.getBlockEntity(T);
    }

    /**
     * At y 61 a zombie, just under two blocks tall, ends below 63, clear of the trapdoor block
     * that starts at 64.
     */
    static Zombie below(Minecraft mc) {
        Zombie zombie = new Zombie(mc.serverLevel);
        zombie.moveTo(3.5, 61.0, 3.5);
        mc.serverLevel.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Reads the server copy of the OPEN property, which is what the click handling changes.
     */
    static boolean open(Minecraft mc) { return mc.serverLevel.getBlockState(T).getValue(TrapDoorBlock.OPEN); }

    @Test
    void anEntityClimbingThroughOpensTheHitboxUntilItHasPassed() {
        Minecraft mc = Game.newWorld();
        CustomTrapdoorBlockEntity trap = trapdoor(mc, NORTH);
        Zombie zombie = below(mc);
        Game.serverTicks(mc, 1);
        assertFalse(trap.isOpenForHitbox);
        // At y 62.5 the zombie's head reaches about 64.45, inside the trapdoor block; one server
        // tick lets the trapdoor notice it.
        zombie.setPos(3.5, 62.5, 3.5);
        Game.serverTicks(mc, 1);
        assertTrue(trap.isOpenForHitbox);
        // The shape is asked for this zombie's collision context, so the opening applies to the
        // climber itself.
        assertTrue(mc.serverLevel.getBlockState(T).getCollisionShape(mc.serverLevel, T, CollisionContext.of(zombie)).isEmpty());
        // At y 66 the zombie is entirely above the block, so the hitbox closes again on the next
        // tick.
        zombie.setPos(3.5, 66.0, 3.5);
        Game.serverTicks(mc, 1);
        assertFalse(trap.isOpenForHitbox);

        // Using the centre of the top face still opens it, so the pushing pass left the trapdoor
        // usable by hand.
        mc.useOnBlock(Game.hit(T, 3.5, 64.1875, 3.5, UP));
        assertTrue(open(mc));
    }

    @Test
    void aLeverLocksTheTrapdoorShutAndUseOnlyRattlesIt() {
        Minecraft mc = Game.newWorld();
        CustomTrapdoorBlockEntity trap = trapdoor(mc, NORTH);
        // Flag 3 also updates neighbours, which the lever needs to power the trapdoor beside it.
        mc.serverLevel.setBlock(T.east(), Blocks.LEVER.defaultBlockState(), 3);
        // x 4.5 is the centre of T.east(), so this flips the lever on.
        mc.useOnBlock(Game.hit(T.east(), 4.5, 64.5, 3.5, UP));
        BlockState state = mc.serverLevel.getBlockState(T);
        assertTrue(state.getValue(TrapDoorBlock.POWERED));
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_trapdoor.close"));
        // below(mc) spawns a zombie here only to serve as the pathfinding mob; the next line moves
        // it.
        assertEquals(PathType.DOOR_IRON_CLOSED, state.getBlock().getBlockPathType(state, mc.serverLevel, T, below(mc)));
        // get(0) relies on that zombie being the only one within four blocks of T.
        mc.serverLevel.getEntitiesOfClass(Zombie.class, new net.minecraft.world.phys.AABB(T).inflate(4)).get(0).setPos(3.5, 62.5, 3.5);
        Game.serverTicks(mc, 1);
        assertFalse(trap.isOpenForHitbox);
        // Clearing the recorded sounds makes the next played() check see only the sound from the
        // following click.
        mc.serverLevel.sounds.clear();
        mc.useOnBlock(Game.hit(T, 3.5, 64.1875, 3.5, UP));
        assertFalse(open(mc));
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_trapdoor.close"));

        // Flipping the lever again removes power, and the trapdoor plays the open sound instead.
        mc.useOnBlock(Game.hit(T.east(), 4.5, 64.5, 3.5, UP));
        assertFalse(mc.serverLevel.getBlockState(T).getValue(TrapDoorBlock.POWERED));
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_trapdoor.open"));
    }

    @Test
    void thePadlockCornerLocksAnAnchoredTrapdoorAndABrokenPadlockIsRepairedWithAPlank() {
        Minecraft mc = Game.newWorld();
        CustomTrapdoorBlockEntity trap = trapdoor(mc, NORTH);
        // Stone on the west side is the anchor that a NORTH-facing trapdoor needs (see the corner
        // table further down).
        mc.serverLevel.setBlock(T.west(), Blocks.STONE.defaultBlockState(), 2);
        // x 3.15, z 3.85 is the padlock corner for NORTH: 0.15 and 0.85 into the block.
        mc.useOnBlock(Game.hit(T, 3.15, 64.1875, 3.85, UP));
        assertTrue(trap.isPadlocked);
        // mc.level is the client copy, so this checks that the padlock flag reached the client.
        assertTrue(((CustomTrapdoorBlockEntity) mc.level.getBlockEntity(T)).isPadlocked);
        mc.useOnBlock(Game.hit(T, 3.5, 64.1875, 3.5, UP));
        assertFalse(open(mc));

        // Setting the flag directly stands in for a padlock that broke during play.
        trap.isPadlockBroken = true;
        mc.useOnBlock(Game.hit(T, 3.15, 64.1875, 3.85, UP));
        assertTrue(Game.played(mc.serverLevel, "minecraft:entity.item.break"));
        assertEquals(TutorialOverlay.TutorialType.REPAIR_PADLOCK, TutorialOverlay.currentTutorial);
        // Two planks are dropped at the trapdoor's centre; one tick later the padlock counts as
        // repaired.
        mc.serverLevel.addFreshEntity(new ItemEntity(mc.serverLevel, 3.5, 64.5, 3.5, new ItemStack(Items.OAK_PLANKS, 2)));
        Game.serverTicks(mc, 1);
        assertFalse(trap.isPadlockBroken);
    }

    @Test
    void placedFromBelowThePadlockIsOnTheBottomFace() {
        Minecraft mc = Game.newWorld();
        ServerLevel level = mc.serverLevel;
        // The stone above gives a bottom face to click against from below.
        level.setBlock(T.above(), Blocks.STONE.defaultBlockState(), 2);
        mc.serverPlayer.moveTo(3.5, 62.0, 3.5);
        ItemStack stack = new ItemStack(ModItems.CUSTOM_OAK_TRAPDOOR.get());
        ((BlockItem) stack.getItem()).place(new BlockPlaceContext(level, mc.serverPlayer, stack, Game.hit(T.above(), 3.5, 65.0, 3.5, DOWN)));
        CustomTrapdoorBlockEntity trap = (CustomTrapdoorBlockEntity) level.getBlockEntity(T);
        assertTrue(trap.isPadlockOnBottom);
        level.setBlock(T.west(), Blocks.STONE.defaultBlockState(), 2);
        // The click at y 64.0 uses the UP face, which misses the padlock now that it sits on the
        // bottom, so nothing locks.
        mc.useOnBlock(Game.hit(T, 3.15, 64.0, 3.85, UP));
        assertFalse(trap.isPadlocked);
        mc.useOnBlock(Game.hit(T, 3.15, 64.0, 3.85, DOWN));
        assertTrue(trap.isPadlocked);
    }

    @Test
    void thePadlockCornerFollowsTheFacingAndNeedsAnAnchor() {
        // Each row gives the facing and the corner's x and z fractions within the block, for
        // example NORTH 0.15, 0.85 → corner (3.15, 3.85), opposite corner (3.85, 3.15).
        Object[][] corners = {{NORTH, 0.15, 0.85}, {SOUTH, 0.85, 0.15}, {WEST, 0.85, 0.85}, {EAST, 0.15, 0.15}};
        for (Object[] row : corners) {
            Direction facing = (Direction) row[0];
            double x = (double) row[1], z = (double) row[2];
            Minecraft mc = Game.newWorld();
            CustomTrapdoorBlockEntity trap = trapdoor(mc, facing);
            mc.useOnBlock(Game.hit(T, 3 + 1 - x, 64.1875, 3 + 1 - z, UP));
            // The mirrored corner, 1 - x and 1 - z, must not lock.
            assertFalse(trap.isPadlocked, facing + " opposite corner");
            mc.useOnBlock(Game.hit(T, 3 + x, 64.1875, 3 + z, UP));
            assertTrue(trap.isPadlocked, facing + " corner");
            // The corner locks even without an anchor; hasValidPadlockAnchor stays false until a
            // block stands on the facing's counter-clockwise side, west for NORTH.
            assertFalse(trap.hasValidPadlockAnchor(), facing + " no anchor");
            mc.serverLevel.setBlock(T.relative(facing.getCounterClockWise()), Blocks.STONE.defaultBlockState(), 2);
            assertTrue(trap.hasValidPadlockAnchor(), facing + " anchor");
        }
    }

    @Test
    void withTrapdoorPushingOrItsPadlockOffTheTrapdoorActsAsVanilla() {
        Minecraft mc = Game.newWorld();
        CustomTrapdoorBlockEntity trap = trapdoor(mc, NORTH);
        // The config is switched after placing, so the existing trapdoor must honour it at click
        // time.
        Config.ENABLE_TRAPDOOR_PADLOCK_SYSTEM.set(false);
        mc.useOnBlock(Game.hit(T, 3.15, 64.1875, 3.85, UP));
        assertFalse(trap.isPadlocked);
        assertTrue(open(mc));

        mc = Game.newWorld();
        trap = trapdoor(mc, NORTH);
        Config.ENABLE_TRAPDOOR_PUSHING.set(false);
        below(mc).setPos(3.5, 62.5, 3.5);
        Game.serverTicks(mc, 1);
        assertFalse(trap.isOpenForHitbox);
        mc.useOnBlock(Game.hit(T, 3.15, 64.1875, 3.85, UP));
        assertFalse(trap.isPadlocked);
        assertTrue(open(mc));

        mc = Game.newWorld();
        trapdoor(mc, NORTH);
        Config.ENABLE_TRAPDOOR_PUSHING.set(false);
        mc.useOnBlock(Game.hit(T, 3.5, 64.1875, 3.5, UP));
        assertTrue(open(mc), "opened by hand before the scanner swaps it");
        // box(0, 0, 13, 16, 16, 16) is the vanilla shape of an open trapdoor facing NORTH, a slab
        // against the south side.
        assertEquals(Block.box(0, 0, 13, 16, 16, 16), mc.serverLevel.getBlockState(T).getCollisionShape(mc.serverLevel, T, CollisionContext.of(mc.serverPlayer)));
    }
}
