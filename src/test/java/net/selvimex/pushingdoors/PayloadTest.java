/*
 * Sends the mod's payloads through ModMessages, or PacketDistributor for the server-to-client
 * jolt, and checks the resulting server and client state. standAt keeps the client and server
 * player at the same spot, villager spawns a villager on the floor, and leverLockedDoor places a
 * north-facing custom door at D with a powered lever east of it. sprintAlongZ runs one sprinting
 * client tick. The tests cover sprint bashes from both sides of a door, peek bashes, a trapdoor
 * bash, stopping a peek, the angle lock and the camera jolt. They also cover range and toggle
 * checks, which levers a bash switches off, and the push direction for every facing.
 */
package net.selvimex.pushingdoors;

import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.core.Direction.SOUTH;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.core.Direction.WEST;
import static net.minecraft.world.level.block.state.properties.DoorHingeSide.LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;
import net.selvimex.pushingdoors.block.CustomDoorBlock;
import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.selvimex.pushingdoors.client.CameraShakeHandler;
import net.selvimex.pushingdoors.network.CameraJoltPacket;
import net.selvimex.pushingdoors.network.DoorBashPacket;
import net.selvimex.pushingdoors.network.LockDoorPacket;
import net.selvimex.pushingdoors.network.ModMessages;
import net.selvimex.pushingdoors.network.StopPeekingPacket;
import net.selvimex.pushingdoors.network.TrapdoorBashPacket;

/** The payloads, sent through the registrations of ModMessages as the game sends them. */
class PayloadTest {
    /**
     * Shares the door position with DoorServerJobsTest, so coordinates like 3.5 used below line up
     * in both test classes.
     */
    static final BlockPos D = DoorServerJobsTest.D;

    static void standAt(Minecraft mc, double x, double y, double z) {
        // Both players are moved, so the client, which sends input and packets, and the server,
        // which acts on them, agree on where the player stands.
        mc.player.moveTo(x, y, z);
        mc.serverPlayer.moveTo(x, y, z);
    }

    static Villager villager(Minecraft mc, double x, double z) {
        Villager villager = new Villager(mc.serverLevel);
        // Placed at y 64, just above the stone floor at y 63 that newWorld lays.
        villager.moveTo(x, 64, z);
        mc.serverLevel.addFreshEntity(villager);
        return villager;
    }

    static CustomDoorBlockEntity leverLockedDoor(Minecraft mc) {
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // Flag 3 also updates neighbours, so the lever powers the adjacent door. The tests later
        // read DoorBlock.POWERED to see whether a bash cut that power.
        mc.serverLevel.setBlock(D.east(), Blocks.LEVER.defaultBlockState().setValue(LeverBlock.POWERED, true), 3);
        return door;
    }

    /** Holds sprint while the player, at z, runs one tick along z at that speed (into the door D facing NORTH). */
    static void sprintAlongZ(Minecraft mc, double z, double speed) {
        standAt(mc, 3.5, 64, z);
        // The movement is set directly rather than built up from input, so a single tick already
        // carries the given speed into the door.
        mc.player.setDeltaMovement(0, 0, speed);
        mc.options.keySprint.setDown(true);
        Game.ticks(mc, 1);
    }

    @Test
    void sprintingIntoALockedDoorFromThePushSideBreaksThePadlockSwitchesOffTheLeverAndPushesWhoIsBehind() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = leverLockedDoor(mc);
        mc.serverLevel.setBlock(D.above().east(), Blocks.STONE.defaultBlockState(), 2);
        door.isPadlocked = true;
        Villager behind = villager(mc, 3.5, 2.0);
        mc.serverLevel.dayTime = 14000; // at night the villager inside keeps the padlock on
        // From z 3.85 moving -0.25 a tick, the player hits the north-facing door while heading
        // toward smaller z. The villager at z 2.0 on the far side is expected to be pushed further
        // toward negative z.
        sprintAlongZ(mc, 3.85, -0.25);
        assertFalse(mc.serverLevel.getBlockState(D.east()).getValue(LeverBlock.POWERED));
        assertFalse(mc.serverLevel.getBlockState(D).getValue(DoorBlock.POWERED));
        assertFalse(mc.serverLevel.getBlockState(D.above()).getValue(DoorBlock.POWERED));
        assertTrue(door.isPadlockBroken && !door.isPadlocked && door.isOpenForHitbox);
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.anvil.break"));
        assertTrue(behind.getDeltaMovement().z < 0);
        assertTrue(CameraShakeHandler.shakeTicks > 0);
    }

    @Test
    void sprintingIntoALockedDoorFromThePullSideKnocksItFlat() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = leverLockedDoor(mc);
        // From z 2.35 moving +0.25 the player hits the same door from the other side. Here the
        // locked door falls rather than opening, with no padlock needed.
        sprintAlongZ(mc, 2.35, 0.25);
        assertTrue(door.isFallen);
        // Reads the client's block entity as well, which shows the fallen state was synced.
        assertTrue(((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).isFallen);
        CollisionContext ctx = CollisionContext.of(mc.serverPlayer);
        // A fallen door's shape is a 2-pixel slab over the whole block, and its upper half keeps
        // no collision at all.
        assertEquals(CustomDoorBlock.box(0, 0, 0, 16, 2, 16), mc.serverLevel.getBlockState(D).getShape(mc.serverLevel, D, ctx));
        assertTrue(mc.serverLevel.getBlockState(D.above()).getCollisionShape(mc.serverLevel, D.above(), ctx).isEmpty());
    }

    @Test
    void sixPeekBashesBreakTheDoorAndOthersCannotBashAPeekedDoor() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        standAt(mc, 3.5, 64, 3.6); // pressed into the door: it no longer shields the far side
        // Using the door's south face while pressed against it begins the peek that makes the
        // bashes below count as peek bashes.
        mc.useOnBlock(Game.hit(D, 3.5, 64.5, 3.2, SOUTH));
        Villager behind = villager(mc, 3.5, 2.0);
        ModMessages.sendToServer(new DoorBashPacket(D, 0, 180));
        // One bash adds 40 to breakProgress, shows destroy stage 1, and costs the villager behind
        // 1 health, from its full 20 down to 19.
        assertEquals(40, door.breakProgress);
        assertEquals(1, mc.serverLevel.destroyProgress.get(D.hashCode()).getValue());
        assertTrue(behind.getDeltaMovement().z < 0);
        assertEquals(19.0F, behind.getHealth());
        // Five more bashes make six in total, after which both halves of the door are gone.
        for (int i = 0; i < 5; i++) ModMessages.sendToServer(new DoorBashPacket(D, 0, 180));
        assertTrue(mc.serverLevel.getBlockState(D).isAir() && mc.serverLevel.getBlockState(D.above()).isAir());
        assertEquals(6, CameraShakeHandler.shakeTicks);

        // Second case: the door is already peeked by a different UUID, so the local player's bash
        // must leave breakProgress at 0.
        mc = Game.newWorld();
        door = Game.door(mc, D, NORTH, LEFT);
        standAt(mc, 3.5, 64, 4.0);
        door.isPeeking = true;
        door.peekerUUID = UUID.randomUUID();
        ModMessages.sendToServer(new DoorBashPacket(D, 0, 180));
        assertEquals(0, door.breakProgress);
    }

    @Test
    void sprintJumpingUnderALockedTrapdoorBashesItOpenAndTearsOutItsRedstone() {
        Minecraft mc = Game.newWorld();
        BlockPos t = D.above(2);
        mc.serverLevel.setBlock(t, net.selvimex.pushingdoors.block.ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState(), 2);
        CustomTrapdoorBlockEntity trap = (CustomTrapdoorBlockEntity) mc.serverLevel.getBlockEntity(t);
        mc.serverLevel.setBlock(t.west(), Blocks.STONE.defaultBlockState(), 2);
        trap.isPadlocked = true;
        // near lies √8 ≈ 2.83 blocks from the trapdoor and far lies exactly 3. Only near is
        // expected to be switched off, so the reach of the tear-out falls between those two
        // distances.
        BlockPos near = t.offset(2, 0, 2), far = t.offset(3, 0, 0);
        for (BlockPos lever : new BlockPos[]{t.east(), near, far}) mc.serverLevel.setBlock(lever, Blocks.LEVER.defaultBlockState().setValue(LeverBlock.POWERED, true), 3);
        // The wire north of the trapdoor and the torch below its south side are both expected to
        // be removed to air by the bash.
        mc.serverLevel.setBlock(t.north(), Blocks.REDSTONE_WIRE.defaultBlockState(), 3);
        mc.serverLevel.setBlock(t.south().below(), Blocks.REDSTONE_TORCH.defaultBlockState(), 3);
        assertTrue(mc.serverLevel.getBlockState(t).getValue(TrapDoorBlock.POWERED));
        standAt(mc, 3.5, 64.2, 3.5);
        mc.options.keySprint.setDown(true);
        mc.options.keyJump.setDown(true);
        // One client tick with sprint and jump held under the trapdoor is what sends the bash.
        Game.ticks(mc, 1);
        assertTrue(mc.serverLevel.getBlockState(t).getValue(TrapDoorBlock.OPEN));
        assertFalse(mc.serverLevel.getBlockState(t).getValue(TrapDoorBlock.POWERED));
        assertFalse(mc.serverLevel.getBlockState(t.east()).getValue(LeverBlock.POWERED) || mc.serverLevel.getBlockState(near).getValue(LeverBlock.POWERED));
        assertTrue(mc.serverLevel.getBlockState(far).getValue(LeverBlock.POWERED));
        assertTrue(mc.serverLevel.getBlockState(t.north()).isAir() && mc.serverLevel.getBlockState(t.south().below()).isAir());
        assertTrue(trap.isPadlockBroken && !trap.isPadlocked);
        assertEquals(-1.0F, trap.arahBashServer);
        assertTrue(CameraShakeHandler.shakeTicks > 0);
    }

    @Test
    void stopPeekingClearsThePeekOfItsOwnPeekerOnly() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        door.isPeeking = true;
        door.peekerUUID = UUID.randomUUID();
        // Ignored because the peeker is a random UUID, not the sender. Only the sending player's
        // own peek is cleared.
        ModMessages.sendToServer(new StopPeekingPacket(D));
        assertTrue(door.isPeeking);
        door.peekerUUID = mc.serverPlayer.getUUID();
        ModMessages.sendToServer(new StopPeekingPacket(D));
        assertFalse(door.isPeeking);

        // The same payload also clears a trapdoor's peek. Two blocks west keeps it clear of the
        // door.
        mc.serverLevel.setBlock(D.west().west(), net.selvimex.pushingdoors.block.ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState(), 2);
        CustomTrapdoorBlockEntity trap = (CustomTrapdoorBlockEntity) mc.serverLevel.getBlockEntity(D.west().west());
        trap.isPeeking = true;
        trap.peekerUUID = mc.serverPlayer.getUUID();
        ModMessages.sendToServer(new StopPeekingPacket(D.west().west()));
        assertFalse(trap.isPeeking);
    }

    @Test
    void thePeekerLocksTheDoorAtItsAngleUntilTheNextPeek() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        standAt(mc, 3.5, 64, 4.0);
        // Sent before any peek, so the lock request must do nothing.
        ModMessages.sendToServer(new LockDoorPacket(D, 0.9F));
        assertFalse(door.isAngleLocked);
        mc.useOnBlock(Game.hit(D, 3.5, 64.5, 3.2, SOUTH));
        ModMessages.sendToServer(new LockDoorPacket(D, 0.9F));
        assertTrue(door.isAngleLocked);
        assertEquals(0.9F, door.lockedAngle);
        assertTrue(((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).isAngleLocked);
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_trapdoor.open"));
        CustomDoorBlock block = (CustomDoorBlock) mc.serverLevel.getBlockState(D).getBlock();
        // While the door is locked, its collision shape is exactly getStuckShape, and that shape
        // is not empty.
        VoxelShape stuck = block.getStuckShape(mc.serverLevel.getBlockState(D), door);
        assertEquals(stuck, mc.serverLevel.getBlockState(D).getCollisionShape(mc.serverLevel, D, CollisionContext.of(mc.serverPlayer)));
        assertFalse(stuck.equals(Shapes.empty()));

        // Using the door again starts the next peek, which releases the lock.
        mc.useOnBlock(Game.hit(D, 3.5, 64.5, 3.2, SOUTH));
        assertFalse(door.isAngleLocked);
    }

    @Test
    void theCameraJoltFadesOverSixTicks() {
        Minecraft mc = Game.newWorld();
        PacketDistributor.sendToPlayer(mc.serverPlayer, new CameraJoltPacket());
        Game.ticks(mc, 1);
        // The pitch kick of 10 fades over six ticks, so after one tick it is 10 × 5 / 6 ≈ 8.333.
        // Yaw follows the same factor on joltYaw but is compared by magnitude, so the sign of the
        // kick doesn't matter.
        assertEquals(10.0F * 5 / 6, mc.gameRenderer.cameraPitch, 1.0E-4);
        assertEquals(Math.abs(CameraShakeHandler.joltYaw * 5 / 6), Math.abs(mc.gameRenderer.cameraYaw), 1.0E-4);
        // Five more ticks make six, and the pitch is back to exactly zero.
        Game.ticks(mc, 5);
        assertEquals(0.0F, mc.gameRenderer.cameraPitch);
    }

    @Test
    void farSendersAndBashesWithPushingOffAreIgnored() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = leverLockedDoor(mc);
        // At z 12.5 the player is too far from the door, so both bash payloads are ignored and the
        // lever still powers the door.
        standAt(mc, 3.5, 64, 12.5);
        ModMessages.sendToServer(new DoorBashPacket(D, 0, 180));
        ModMessages.sendToServer(new TrapdoorBashPacket(D));
        assertTrue(mc.serverLevel.getBlockState(D).getValue(DoorBlock.POWERED));
        // Close enough now at z 4.3, but with door pushing off the bash still changes nothing.
        standAt(mc, 3.5, 64, 4.3);
        Config.ENABLE_DOOR_PUSHING.set(false);
        ModMessages.sendToServer(new DoorBashPacket(D, 0, 180));
        assertTrue(mc.serverLevel.getBlockState(D).getValue(DoorBlock.POWERED));
        assertFalse(door.isFallen);

        mc = Game.newWorld();
        mc.serverLevel.setBlock(D, net.selvimex.pushingdoors.block.ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState(), 2);
        // With trapdoor pushing off, a bash from just next to the trapdoor leaves it closed.
        Config.ENABLE_TRAPDOOR_PUSHING.set(false);
        standAt(mc, 3.5, 65, 3.5);
        ModMessages.sendToServer(new TrapdoorBashPacket(D));
        assertFalse(mc.serverLevel.getBlockState(D).getValue(TrapDoorBlock.OPEN));
    }

    @Test
    void aBashSwitchesOffTheDoorsOwnLeversOrElseTheNearestNeighboursLever() {
        Minecraft mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        BlockPos other = D.west().west();
        Game.door(mc, other, NORTH, LEFT);
        BlockPos own = D.east(), theirs = other.west();
        for (BlockPos lever : new BlockPos[]{own, theirs}) mc.serverLevel.setBlock(lever, Blocks.LEVER.defaultBlockState().setValue(LeverBlock.POWERED, true), 3);
        // The first call switches off only the lever touching D's door and leaves the neighbour
        // door's lever on. Once the own lever is off, the second call reaches the lever beside the
        // door two blocks west.
        CustomDoorBlockEntity.matikanTuasSekitar(mc.serverLevel, D, mc.serverLevel.getBlockState(D));
        assertFalse(mc.serverLevel.getBlockState(own).getValue(LeverBlock.POWERED));
        assertTrue(mc.serverLevel.getBlockState(theirs).getValue(LeverBlock.POWERED));
        CustomDoorBlockEntity.matikanTuasSekitar(mc.serverLevel, D, mc.serverLevel.getBlockState(D));
        assertFalse(mc.serverLevel.getBlockState(theirs).getValue(LeverBlock.POWERED));
    }

    @Test
    void aBashPushesWhoIsOnTheFarSideAwayFromThePlayerForEveryFacing() {
        for (Direction facing : new Direction[]{NORTH, SOUTH, WEST, EAST}) {
            Minecraft mc = Game.newWorld();
            CustomDoorBlockEntity door = leverLockedDoor(mc);
            // Refacing the lower half rotates the door, while the lever east of it keeps it
            // powered.
            mc.serverLevel.setBlock(D, mc.serverLevel.getBlockState(D).setValue(DoorBlock.FACING, facing), 2);
            Direction push = facing.getOpposite();
            // The player stands 0.8 blocks from the centre on the side opposite facing. For NORTH,
            // push is SOUTH, so the player is at z 4.3, the far villager at z 2.1, and the near
            // one at z 5.4.
            standAt(mc, 3.5 + push.getStepX() * 0.8, 64, 3.5 + push.getStepZ() * 0.8);
            Villager far = villager(mc, 3.5 + facing.getStepX() * 1.4, 3.5 + facing.getStepZ() * 1.4);
            Villager near = villager(mc, 3.5 + push.getStepX() * 1.9, 3.5 + push.getStepZ() * 1.9);
            ModMessages.sendToServer(new DoorBashPacket(D, 0, 0));
            // The far villager's velocity, projected on the facing step, must be positive, meaning
            // it was pushed along facing and away from the player.
            assertTrue(far.getDeltaMovement().x * facing.getStepX() + far.getDeltaMovement().z * facing.getStepZ() > 0, facing + " far side");
            // The villager on the player's own side must be left unmoved.
            assertEquals(0.0, near.getDeltaMovement().x + near.getDeltaMovement().z, facing + " own side");
            assertFalse(door.isFallen);
        }
    }
}
