/*
 * Exercises the door's server-side behaviour in a running world. It covers the hitbox opening for
 * walkers, redstone and lever locks, one-way sides, peeking, water, padlocks and their repair,
 * fallen doors, zombies breaking doors, villager night locks, shielding from attacks, haunting,
 * saving and syncing, and placing and breaking. Tests place door D with Game.door and spawn mobs
 * with zombie or PayloadTest.villager. They step the server with Game.serverTicks, or the whole
 * game with Game.ticks when the client takes part. They then read the CustomDoorBlockEntity flags,
 * the block state, collision shapes and recorded sounds. D, zombie and anchoredDoor are also used
 * by the other door test classes.
 */
package net.selvimex.pushingdoors;

import static net.minecraft.core.Direction.NORTH;
import static net.minecraft.world.level.block.state.properties.DoorHingeSide.LEFT;
import static net.minecraft.world.level.block.state.properties.DoorHingeSide.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.selvimex.pushingdoors.block.CustomDoorBlock;
import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.selvimex.pushingdoors.block.ModBlocks;
import net.selvimex.pushingdoors.client.TutorialOverlay;
import net.selvimex.pushingdoors.item.ModItems;

/** The door's server-side jobs, driven from the host: ticks, the use action, levers, damage, breaking and placing. */
class DoorServerJobsTest {
    /**
     * The door's lower block, with its centre at 3.5, 3.5 in x and z and its upper half at
     * D.above().
     */
    static final BlockPos D = new BlockPos(3, 64, 3);

    /**
     * Puts a zombie at y 64, D's floor level, and at the given x and z. The zombie is positioned
     * before addFreshEntity, so it is at that spot from its first tick.
     */
    static Zombie zombie(Minecraft mc, double x, double z) {
        Zombie zombie = new Zombie(mc.serverLevel);
        zombie.moveTo(x, 64, z);
        mc.serverLevel.addFreshEntity(zombie);
        return zombie;
    }

    /** The door D with a solid block beside its upper half on the handle side, where a padlock holds. */
    static CustomDoorBlockEntity anchoredDoor(Minecraft mc) {
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        mc.serverLevel.setBlock(D.above().east(), Blocks.STONE.defaultBlockState(), 2);
        return door;
    }

    /**
     * True while D's lower block still collides with the given entity. The shape is built from
     * that entity's CollisionContext, so the player and a zombie can get different answers.
     */
    static boolean wallFor(Minecraft mc, net.minecraft.world.entity.Entity entity) {
        return !mc.serverLevel.getBlockState(D).getCollisionShape(mc.serverLevel, D, CollisionContext.of(entity)).isEmpty();
    }

    @Test
    void walkingInFromThePushSideOpensTheHitboxUntilTheWalkerLeaves() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        Zombie zombie = zombie(mc, 3.5, 5.5);
        Game.serverTicks(mc, 1);
        assertFalse(door.isOpenForHitbox);
        assertTrue(wallFor(mc, mc.serverPlayer));
        // The zombie steps north by 0.3 from z 5.2 to about 4.0 (5.2, 4.9, 4.6, 4.3, 4.0) with a
        // server tick each step, reaching the door from its push side.
        for (double z = 5.2; z > 3.9; z -= 0.3) {
            zombie.setPos(3.5, 64, z);
            Game.serverTicks(mc, 1);
        }
        assertTrue(door.isOpenForHitbox);
        assertFalse(wallFor(mc, mc.serverPlayer));
        // With the zombie back at z 7, one tick is enough to close the hitbox.
        zombie.setPos(3.5, 64, 7);
        Game.serverTicks(mc, 1);
        assertFalse(door.isOpenForHitbox);
    }

    @Test
    void aPoweredDoorStaysShut() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // The redstone block makes the door POWERED, and it stays a wall even with a zombie at z
        // 3.6, inside D's block on the push side.
        mc.serverLevel.setBlock(D.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        zombie(mc, 3.5, 3.6);
        Game.serverTicks(mc, 3);
        assertTrue(mc.serverLevel.getBlockState(D).getValue(DoorBlock.POWERED));
        assertFalse(door.isOpenForHitbox);
        assertTrue(wallFor(mc, mc.serverPlayer));
    }

    @Test
    void oneWayDoorBlocksWrongSideMobsButNotVillagers() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        BlockState state = mc.serverLevel.getBlockState(D);
        // z 2.6 is north of D, the wrong side of a NORTH-facing door, so the zombie sees a closed
        // door and collides with it. A villager at the same spot sees DOOR_OPEN and opens the
        // hitbox.
        Zombie zombie = zombie(mc, 3.5, 2.6);
        Game.serverTicks(mc, 2);
        assertFalse(door.isOpenForHitbox);
        assertEquals(PathType.DOOR_WOOD_CLOSED, state.getBlock().getBlockPathType(state, mc.serverLevel, D, zombie));
        assertTrue(wallFor(mc, zombie));

        zombie.discard();
        Villager villager = PayloadTest.villager(mc, 3.5, 2.6);
        assertEquals(PathType.DOOR_OPEN, state.getBlock().getBlockPathType(state, mc.serverLevel, D, villager));
        Game.serverTicks(mc, 2);
        assertTrue(door.isOpenForHitbox);
    }

    @Test
    void thePeekerWalksThroughTheDoorOthersDoNot() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // The player clicks from the push side to peek. The door then stops colliding for that
        // player but stays a wall for a zombie on the far side.
        mc.player.moveTo(3.5, 64, 4.2);
        Game.ticks(mc, 1);
        mc.useOnBlock(Game.hit(D, 3.5, 64.5, 3.0, NORTH));
        assertTrue(door.isPeeking);
        assertEquals(mc.serverPlayer.getUUID(), door.peekerUUID);
        assertFalse(wallFor(mc, mc.serverPlayer));
        assertTrue(wallFor(mc, zombie(mc, 3.5, 1.5)));
    }

    @Test
    void flowingWaterBesideTheDoorOpensIt() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        ServerLevel level = mc.serverLevel;
        // Stone on three sides of the cell east of D leaves D as its only open side, and the water
        // source placed there opens the hitbox within one tick.
        for (BlockPos wall : new BlockPos[]{D.east().north(), D.east().south(), D.east().east()}) level.setBlock(wall, Blocks.STONE.defaultBlockState(), 2);
        level.setFluid(D.east(), Fluids.WATER.getSource(false));
        Game.serverTicks(mc, 1);
        assertTrue(door.isOpenForHitbox);
    }

    @Test
    void handleClickPadlocksTheDoorAndBrokenPadlockAsksForAPlank() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = anchoredDoor(mc);
        // A handle click on an anchored door padlocks both the server entity and mc.level's copy
        // with the iron door close sound, and a zombie at the door can no longer open it.
        mc.useOnBlock(Game.hit(D.above(), 3.85, 65.25, 3.0, NORTH));
        assertTrue(door.isPadlocked);
        assertTrue(((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).isPadlocked);
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_door.close"));
        zombie(mc, 3.5, 3.6);
        Game.serverTicks(mc, 2);
        assertFalse(door.isOpenForHitbox);

        // A click on a broken padlock plays the item break sound and shows REPAIR_PADLOCK. An oak
        // plank item dropped north of the door is removed within one tick and the padlock is
        // repaired.
        door.isPadlockBroken = true;
        mc.useOnBlock(Game.hit(D.above(), 3.85, 65.25, 3.0, NORTH));
        assertTrue(Game.played(mc.serverLevel, "minecraft:entity.item.break"));
        assertEquals(TutorialOverlay.TutorialType.REPAIR_PADLOCK, TutorialOverlay.currentTutorial);

        ItemEntity plank = new ItemEntity(mc.serverLevel, 3.5, 64.5, 2.5, new ItemStack(Items.OAK_PLANKS, 1));
        mc.serverLevel.addFreshEntity(plank);
        Game.serverTicks(mc, 1);
        assertFalse(door.isPadlockBroken);
        assertTrue(plank.isRemoved());
    }

    @Test
    void shiftUseRaisesAFallenDoor() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // The fallen flag is set directly. A sneaking click on top of D raises the door on both
        // the server entity and the client copy.
        door.isFallen = true;
        mc.serverPlayer.setShiftKeyDown(true);
        mc.useOnBlock(Game.hit(D, 3.5, 64.1, 3.5, Direction.UP));
        assertFalse(door.isFallen);
        assertFalse(((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).isFallen);
    }

    @Test
    void aLeverBesideTheDoorLocksAndUnlocksIt() {
        Minecraft mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        // Each click on the lever east of D toggles POWERED on both halves. Locking plays the iron
        // trapdoor close sound and unlocking plays its open sound.
        mc.serverLevel.setBlock(D.east(), Blocks.LEVER.defaultBlockState(), 3);
        mc.useOnBlock(Game.hit(D.east(), 4.5, 64.5, 3.5, Direction.UP));
        assertTrue(mc.serverLevel.getBlockState(D).getValue(DoorBlock.POWERED));
        assertTrue(mc.serverLevel.getBlockState(D.above()).getValue(DoorBlock.POWERED));
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_trapdoor.close"));
        mc.useOnBlock(Game.hit(D.east(), 4.5, 64.5, 3.5, Direction.UP));
        assertFalse(mc.serverLevel.getBlockState(D).getValue(DoorBlock.POWERED));
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_trapdoor.open"));
    }

    @Test
    void zombiesBreakALockedDoorOnHard() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = anchoredDoor(mc);
        door.isPadlocked = true;
        zombie(mc, 3.5, 3.6);
        // Before HARD is set, ten ticks with two zombies leave breakProgress at 0. On HARD, 60
        // ticks bring it to 120, which shows as destroy stage 5 under D's hash. Another 60 ticks
        // remove both halves and drop the door item.
        zombie(mc, 3.2, 3.8);
        Game.serverTicks(mc, 10);
        assertEquals(0, door.breakProgress);

        mc.serverLevel.difficulty = Difficulty.HARD;
        Game.serverTicks(mc, 60);
        assertEquals(120, door.breakProgress);
        assertEquals(5, mc.serverLevel.destroyProgress.get(D.hashCode()).getValue());
        Game.serverTicks(mc, 60);
        assertTrue(mc.serverLevel.getBlockState(D).isAir());
        assertTrue(mc.serverLevel.getBlockState(D.above()).isAir());
        assertTrue(mc.serverLevel.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(D).inflate(1)).stream()
                .anyMatch(i -> i.getItem().getItem() == ModItems.CUSTOM_OAK_DOOR.get()));
    }

    @Test
    void cracksRecoverOnceTheDoorIsNoLongerLocked() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // With no lock, cracks heal by 2 a tick, so 100 becomes 98, but they never go below 0, so
        // 1 becomes 0. At 0, D's entry is removed from destroyProgress.
        door.breakProgress = 100;
        Game.serverTicks(mc, 1);
        assertEquals(98, door.breakProgress);
        door.breakProgress = 1;
        Game.serverTicks(mc, 1);
        assertEquals(0, door.breakProgress);
        assertFalse(mc.serverLevel.destroyProgress.containsKey(D.hashCode()));
    }

    @Test
    void villagersInsidePadlockTheDoorAtNight() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = DoorRulesTest.nightDoor(mc);
        // At 14000 the villager inside locks the door within ten ticks with the iron door sound.
        // Back at 1000 it unlocks it.
        mc.serverLevel.dayTime = 14000;
        Game.serverTicks(mc, 10);
        assertTrue(door.isPadlocked);
        assertTrue(Game.played(mc.serverLevel, "minecraft:block.iron_door.close"));
        mc.serverLevel.dayTime = 1000;
        Game.serverTicks(mc, 10);
        assertFalse(door.isPadlocked);
    }

    @Test
    void aClosedDoorShieldsFromAttacksThroughIt() {
        Minecraft mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        Villager villager = PayloadTest.villager(mc, 3.5, 2.5);
        // The villager at z 2.5 is north of D and this zombie at z 4.5 is south, so the door lies
        // between them: the hit is refused and health stays at 20. A zombie on the villager's side
        // at 3.0, 2.0 takes 2 health.
        assertFalse(villager.hurt(new DamageSource("mob", zombie(mc, 3.5, 4.5)), 2.0F));
        assertEquals(20.0F, villager.getHealth());
        assertTrue(villager.hurt(new DamageSource("mob", zombie(mc, 3.0, 2.0)), 2.0F));
        assertEquals(18.0F, villager.getHealth());
        // Two blocks east, the line between the zombie and the villager no longer crosses D, so
        // the hit lands.
        Villager beside = PayloadTest.villager(mc, 5.5, 2.5);
        assertTrue(beside.hurt(new DamageSource("mob", zombie(mc, 5.5, 4.5)), 2.0F), "the door is not between them");
    }

    @Test
    void anOpenFlagWithNobodyPushingHauntsTheDoorUntilSomeonePushes() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        // Setting OPEN with nobody pushing haunts the door within three ticks and plays exactly
        // one door_creak. A zombie pushing then ends the haunting and clears OPEN.
        mc.serverLevel.setBlock(D, mc.serverLevel.getBlockState(D).setValue(DoorBlock.OPEN, true), 2);
        Game.serverTicks(mc, 3);
        assertTrue(door.isHaunted);
        assertEquals(1, mc.serverLevel.sounds.stream().filter(s -> s.sound().getLocation().toString().equals("pushingdoors:door_creak")).count());
        zombie(mc, 3.5, 3.6);
        Game.serverTicks(mc, 1);
        assertFalse(door.isHaunted);
        assertFalse(mc.serverLevel.getBlockState(D).getValue(DoorBlock.OPEN));
    }

    @Test
    void padlockStateIsSavedSyncedAndABrokenPadlockDropsWithTheItem() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        door.isPadlocked = true;
        door.isFallen = true;
        door.isAngleLocked = true;
        door.lockedAngle = 0.7F;
        // A fresh entity loaded from saveWithoutMetadata must carry the padlock, fallen and
        // angle-lock flags and the locked angle. sendBlockUpdated then checks that the same flags
        // reach the client copy.
        CustomDoorBlockEntity loaded = new CustomDoorBlockEntity(D, door.getBlockState());
        loaded.loadWithComponents(door.saveWithoutMetadata(mc.serverLevel.registryAccess()), mc.serverLevel.registryAccess());
        assertTrue(loaded.isPadlocked && loaded.isFallen && loaded.isAngleLocked);
        assertEquals(0.7F, loaded.lockedAngle);
        mc.serverLevel.sendBlockUpdated(D, door.getBlockState(), door.getBlockState(), 3);
        CustomDoorBlockEntity client = (CustomDoorBlockEntity) mc.level.getBlockEntity(D);
        assertTrue(client.isPadlocked && client.isFallen && client.isAngleLocked);

        // Breaking a door with a broken padlock drops exactly one door item whose block-entity
        // data keeps isPadlockBroken. A trapdoor at 0, 64, 3 is checked the same way.
        door.isPadlockBroken = true;
        mc.serverLevel.destroyBlock(D, true);
        List<ItemEntity> drops = mc.serverLevel.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(D).inflate(1));
        assertEquals(1, drops.size());
        assertEquals(ModItems.CUSTOM_OAK_DOOR.get(), drops.get(0).getItem().getItem());
        assertTrue(drops.get(0).getItem().get(DataComponents.BLOCK_ENTITY_DATA).copyTag().getBoolean("isPadlockBroken"));

        BlockPos t = new BlockPos(0, 64, 3);
        mc.serverLevel.setBlock(t, ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState(), 2);
        ((CustomTrapdoorBlockEntity) mc.serverLevel.getBlockEntity(t)).isPadlockBroken = true;
        mc.serverLevel.destroyBlock(t, true);
        ItemStack trapdoorDrop = mc.serverLevel.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(t)).get(0).getItem();
        assertEquals(ModItems.CUSTOM_OAK_TRAPDOOR.get(), trapdoorDrop.getItem());
        assertTrue(trapdoorDrop.get(DataComponents.BLOCK_ENTITY_DATA).copyTag().getBoolean("isPadlockBroken"));

        // Placing the dropped door on the floor east of D restores the broken flag on the new
        // door's client copy after one tick.
        ItemStack dropped = drops.get(0).getItem();
        ((BlockItem) dropped.getItem()).place(new BlockPlaceContext(mc.serverLevel, mc.serverPlayer, dropped, Game.hit(D.east().below(), 4.5, 64.0, 3.5, Direction.UP)));
        Game.serverTicks(mc, 1);
        assertTrue(((CustomDoorBlockEntity) mc.level.getBlockEntity(D.east())).isPadlockBroken);
    }

    @Test
    void placingTheDoorItemPutsBothHalvesAndBreakingOneRemovesTheOther() {
        Minecraft mc = Game.newWorld();
        ServerLevel level = mc.serverLevel;
        BlockPos floor = D.below();
        // D holds a water source before the door is placed, so the lower half comes out
        // waterlogged.
        level.setFluid(D, Fluids.WATER.getSource(false));
        mc.serverPlayer.setYRot(180.0F); // looking north
        ItemStack stack = new ItemStack(ModItems.CUSTOM_OAK_DOOR.get());
        ((BlockItem) stack.getItem()).place(new BlockPlaceContext(level, mc.serverPlayer, stack, Game.hit(floor, 3.8, 64.0, 3.5, Direction.UP)));
        BlockState lower = level.getBlockState(D);
        assertInstanceOf(CustomDoorBlock.class, lower.getBlock());
        assertEquals(Direction.SOUTH, lower.getValue(DoorBlock.FACING));
        assertEquals(RIGHT, lower.getValue(DoorBlock.HINGE));
        assertTrue(lower.getValue(CustomDoorBlock.WATERLOGGED));
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(D.above()).getValue(DoorBlock.HALF));
        assertTrue(stack.isEmpty());

        BlockState upper = level.getBlockState(D.above());
        // playerWillDestroy is called first, as a player's break would call it, before
        // destroyBlock removes the upper half. Afterward the lower block must no longer be the
        // door.
        upper.getBlock().playerWillDestroy(level, D.above(), upper, mc.serverPlayer);
        level.destroyBlock(D.above(), true);
        assertTrue(level.getBlockState(D.above()).isAir());
        assertFalse(level.getBlockState(D).is(ModBlocks.CUSTOM_OAK_DOOR.get()));
    }
}
