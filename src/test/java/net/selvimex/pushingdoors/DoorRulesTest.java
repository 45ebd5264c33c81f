/*
 * Checks the rules the door behaviour rests on. These are which side is the push side for each
 * facing, when a padlock holds and which click toggles it, when villagers lock or unlock a door,
 * and what each Config toggle turns off. Every case builds a fresh world with Game.newWorld and
 * places door D. It then sets up mobs, blocks or config, steps the server with Game.serverTicks or
 * clicks with mc.useOnBlock, and reads the block entity's flags, the block's shape or its path
 * type. nightDoor is also used by DoorServerJobsTest, and this class borrows that class's zombie
 * and anchoredDoor helpers.
 */
package net.selvimex.pushingdoors;

import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.core.Direction.WEST;
import static net.minecraft.world.level.block.state.properties.DoorHingeSide.LEFT;
import static net.minecraft.world.level.block.state.properties.DoorHingeSide.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;

/** The rules the door jobs rest on: sides, padlock anchor and hit zone, villager conditions, config toggles. */
class DoorRulesTest {
    static final BlockPos D = DoorServerJobsTest.D;

    @Test
    void pushSideAndOneWaySideFollowTheFacing() {
        // The push side is opposite the facing, so for NORTH a zombie at 3.5, 3.95 (0.45 south)
        // opens the hitbox and sees DOOR_OPEN, while one at 3.5, 3.05 sees a closed door. Turning
        // ENABLE_ONE_WAY_DOORS off opens the door from both sides.
        for (Direction facing : new Direction[]{NORTH, SOUTH, WEST, EAST}) {
            for (boolean pushSide : new boolean[]{true, false}) {
                Minecraft mc = Game.newWorld();
                CustomDoorBlockEntity door = Game.door(mc, D, facing, LEFT);
                Direction side = pushSide ? facing.getOpposite() : facing;
                Zombie zombie = DoorServerJobsTest.zombie(mc, 3.5 + side.getStepX() * 0.45, 3.5 + side.getStepZ() * 0.45);
                BlockState state = mc.serverLevel.getBlockState(D);
                Game.serverTicks(mc, 1);
                assertEquals(pushSide, door.isOpenForHitbox, facing + " push side " + pushSide);
                assertEquals(pushSide ? PathType.DOOR_OPEN : PathType.DOOR_WOOD_CLOSED, state.getBlock().getBlockPathType(state, mc.serverLevel, D, zombie));

                Config.ENABLE_ONE_WAY_DOORS.set(false);
                Game.serverTicks(mc, 1);
                assertTrue(door.isOpenForHitbox, facing + " two-way");
                assertEquals(PathType.DOOR_OPEN, state.getBlock().getBlockPathType(state, mc.serverLevel, D, zombie));
            }
        }
    }

    @Test
    void aPadlockHoldsOnlyWithAnAnchorAndADoubleDoorFollowsItsPartner() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // This click hits the handle of a NORTH-facing LEFT-hinged door: x 0.85 across, on the
        // north face, a quarter of the way up the upper half. It sets the padlock, but with no
        // anchor the padlock does not hold, and a zombie still opens the hitbox.
        mc.useOnBlock(Game.hit(D.above(), 3.85, 65.25, 3.0, NORTH));
        assertTrue(door.isPadlocked);
        assertFalse(door.hasValidPadlockAnchor());
        DoorServerJobsTest.zombie(mc, 3.5, 3.6);
        Game.serverTicks(mc, 1);
        assertTrue(door.isOpenForHitbox);

        mc = Game.newWorld();
        door = Game.door(mc, D, NORTH, LEFT);
        // A RIGHT-hinged door to the east makes a double door. Padlocking D also padlocks the
        // partner, each has a valid anchor with no stone placed, the lock reaches the client copy,
        // and a second click unlocks both.
        CustomDoorBlockEntity partner = Game.door(mc, D.east(), NORTH, RIGHT);
        mc.useOnBlock(Game.hit(D.above(), 3.85, 65.25, 3.0, NORTH));
        assertTrue(door.isPadlocked && partner.isPadlocked);
        assertTrue(door.hasValidPadlockAnchor() && partner.hasValidPadlockAnchor());
        assertTrue(((CustomDoorBlockEntity) mc.level.getBlockEntity(D.east())).isPadlocked);
        mc.useOnBlock(Game.hit(D.above(), 3.85, 65.25, 3.0, NORTH));
        assertFalse(door.isPadlocked || partner.isPadlocked);
    }

    @Test
    void onlyTheHandleAtHandleHeightOnTheFacingFaceTogglesThePadlock() {
        // Each row gives facing, hinge and the handle's x and z offset inside the block. otherX
        // and otherZ mirror the offset along the face, so NORTH LEFT at 0.85, 0.05 gives the far
        // side 0.15, 0.05.
        Object[][] handles = {
                {NORTH, LEFT, 0.85, 0.05}, {NORTH, RIGHT, 0.15, 0.05}, {SOUTH, LEFT, 0.15, 0.95}, {SOUTH, RIGHT, 0.85, 0.95},
                {WEST, LEFT, 0.05, 0.15}, {WEST, RIGHT, 0.05, 0.85}, {EAST, LEFT, 0.95, 0.85}, {EAST, RIGHT, 0.95, 0.15}};
        for (Object[] row : handles) {
            Direction facing = (Direction) row[0];
            double rx = (double) row[2], rz = (double) row[3];
            double otherX = facing.getStepX() == 0 ? 1 - rx : rx, otherZ = facing.getStepZ() == 0 ? 1 - rz : rz;
            Minecraft mc = Game.newWorld();
            CustomDoorBlockEntity door = Game.door(mc, D, facing, (DoorHingeSide) row[1]);
            String where = facing + " " + row[1];
            // Three misses leave the padlock off: the mirrored point, the handle at 0.6 up instead
            // of 0.25, and the handle clicked on the opposite face. Only the fourth click, on the
            // handle, sets it.
            mc.useOnBlock(Game.hit(D.above(), 3 + otherX, 65.25, 3 + otherZ, facing));
            assertFalse(door.isPadlocked, where + " far side");
            mc.useOnBlock(Game.hit(D.above(), 3 + rx, 65.6, 3 + rz, facing));
            assertFalse(door.isPadlocked, where + " too high");
            mc.useOnBlock(Game.hit(D.above(), 3 + rx, 65.25, 3 + rz, facing.getOpposite()));
            assertFalse(door.isPadlocked, where + " back face");
            mc.useOnBlock(Game.hit(D.above(), 3 + rx, 65.25, 3 + rz, facing));
            assertTrue(door.isPadlocked, where + " handle");
        }
    }

    /** The door D with a villager inside (north of it). */
    static CustomDoorBlockEntity nightDoor(Minecraft mc) {
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        PayloadTest.villager(mc, 3.5, 2.0);
        return door;
    }

    @Test
    void villagersLockForThunderOrAZombieOutsideAndUnlockForAZombieInsideOrPanic() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = nightDoor(mc);
        // Thunder alone makes the villager inside lock the door within ten ticks.
        mc.serverLevel.thundering = true;
        Game.serverTicks(mc, 10);
        assertTrue(door.isPadlocked, "thunder");

        mc = Game.newWorld();
        door = nightDoor(mc);
        // A zombie south of D, outside, makes the villager lock the door even by day. Once the
        // zombie moves to z -1.0, on the villager's side, the door unlocks.
        Zombie outside = DoorServerJobsTest.zombie(mc, 3.5, 7.0);
        Game.serverTicks(mc, 10);
        assertTrue(door.isPadlocked, "zombie outside by day");
        outside.setPos(3.5, 64, -1.0);
        Game.serverTicks(mc, 10);
        assertFalse(door.isPadlocked, "zombie inside");

        mc = Game.newWorld();
        door = nightDoor(mc);
        // 14000 is the night time used by the night-lock test. A zombie hurting the villager makes
        // it panic, and with panic the door stays unlocked despite the night.
        mc.serverLevel.dayTime = 14000;
        Villager villager = mc.serverLevel.getEntitiesOfClass(Villager.class, new net.minecraft.world.phys.AABB(D).inflate(3)).get(0);
        villager.hurt(new DamageSource("mob", DoorServerJobsTest.zombie(mc, 1.0, 0.0)), 1.0F);
        Game.serverTicks(mc, 10);
        assertFalse(door.isPadlocked, "panic");

        mc = Game.newWorld();
        door = nightDoor(mc);
        // With the padlock broken, the door stays unlocked at night even with a villager inside.
        door.isPadlockBroken = true;
        mc.serverLevel.dayTime = 14000;
        Game.serverTicks(mc, 10);
        assertFalse(door.isPadlocked, "broken padlock");
    }

    @Test
    void withDoorPushingOffTheDoorIsAVanillaDoor() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // With pushing off, the door has the thin shape along the south edge of the block (z 13 to
        // 16 of 16). A zombie no longer opens it, and a handle click opens the door with the
        // vanilla sound instead of padlocking it.
        Config.ENABLE_DOOR_PUSHING.set(false);
        assertEquals(Block.box(0, 0, 13, 16, 16, 16), mc.serverLevel.getBlockState(D).getShape(mc.serverLevel, D, CollisionContext.of(mc.serverPlayer)));
        DoorServerJobsTest.zombie(mc, 3.5, 3.6);
        Game.serverTicks(mc, 1);
        assertFalse(door.isOpenForHitbox);
        mc.useOnBlock(Game.hit(D.above(), 3.85, 65.25, 3.0, NORTH));
        assertFalse(door.isPadlocked);
        assertTrue(mc.serverLevel.getBlockState(D).getValue(DoorBlock.OPEN));
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.wooden_door.open"));
    }

    @Test
    void withThePadlockSystemOffTheHandleClickOnlyPeeks() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = DoorServerJobsTest.anchoredDoor(mc);
        // With the padlock system off, the same handle click on an anchored door starts a peek and
        // does not padlock it.
        Config.ENABLE_PADLOCK_SYSTEM.set(false);
        mc.useOnBlock(Game.hit(D.above(), 3.85, 65.25, 3.0, NORTH));
        assertFalse(door.isPadlocked);
        assertTrue(door.isPeeking);
    }
}
