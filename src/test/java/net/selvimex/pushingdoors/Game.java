/*
 * Provides the shared world setup for the tests. boot loads the mod for the client distribution
 * through ModLoader. newWorld boots, sets the six boolean toggles back to true, releases held
 * keys, and zeroes the static peek, shake and tutorial state of the client handlers. It then
 * starts a world and lays a stone floor under the player. Tests place doors with door, build hit
 * results with hit, advance time with ticks or serverTicks, and inspect recorded sounds with
 * played. The handlers keep their state in static fields, so a test that skips newWorld inherits
 * whatever the previous test left there.
 */
package net.selvimex.pushingdoors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.selvimex.pushingdoors.block.ModBlocks;
import net.selvimex.pushingdoors.client.CameraShakeHandler;
import net.selvimex.pushingdoors.client.ClientPeekHandler;
import net.selvimex.pushingdoors.client.TutorialOverlay;

/** Boots the mod through the host's loader once, and opens a fresh world with a stone floor for each test. */
final class Game {
    /**
     * Returns the container for the client side. newWorld calls it first so registries and config
     * values exist before anything else is touched, and tests call it again to reach the
     * container.
     */
    static ModContainer boot() {
        return ModLoader.load(Dist.CLIENT);
    }

    /** A new world; config, keys and the client's static state as after a fresh start. */
    static Minecraft newWorld() {
        boot();
        // Each toggle is forced to true because tests switch some off. Without this, a toggle left
        // off would silently change the behaviour of the next test.
        for (var value : new net.neoforged.neoforge.common.ModConfigSpec.BooleanValue[]{Config.ENABLE_DOOR_PUSHING, Config.ENABLE_ONE_WAY_DOORS,
                Config.ENABLE_PADLOCK_SYSTEM, Config.ENABLE_VILLAGER_PADLOCK_AI, Config.ENABLE_TRAPDOOR_PUSHING, Config.ENABLE_TRAPDOOR_PADLOCK_SYSTEM}) {
            value.set(true);
        }
        Minecraft mc = Minecraft.getInstance();
        // A key left held, such as sprint or jump, would otherwise act on the first tick of the
        // next world.
        for (var key : new net.minecraft.client.KeyMapping[]{mc.options.keyUse, mc.options.keyShift, mc.options.keySprint, mc.options.keyJump, mc.options.keyDown}) key.setDown(false);
        // Clears the window's raw pressed-key set as well as the key mappings above, so neither
        // record of a held key survives.
        mc.getWindow().pressedKeys.clear();
        ClientPeekHandler.isPeekingLocally = false;
        ClientPeekHandler.peekingDoorPos = null;
        ClientPeekHandler.peekProgress = 0;
        ClientPeekHandler.keyholeProgress = 0;
        CameraShakeHandler.shakeTicks = 0;
        // Resetting the tutorial state and every seen flag below makes each tutorial eligible to
        // show again, as on a first start.
        TutorialOverlay.currentTutorial = TutorialOverlay.TutorialType.NONE;
        TutorialOverlay.hasSeenMouse = TutorialOverlay.hasSeenPeekBash = TutorialOverlay.hasSeenDoorBash = TutorialOverlay.hasSeenTrapdoorBash = false;
        TutorialOverlay.hasSeenTrapdoorStomp = TutorialOverlay.hasSeenPullDoor = TutorialOverlay.hasSeenRepairPadlock = false;
        // The player stands at the centre of block (0, 64, 0), directly above the floor laid at y
        // 63.
        mc.startWorld(0.5, 64, 0.5);
        // The floor covers x and z from -8 to 8, which is 17 by 17, or 289 stone blocks. Flag 2
        // sends each change to clients without updating neighbours.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) mc.serverLevel.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
        return mc;
    }

    /**
     * Runs whole client ticks, which lets held keys and client handlers act. serverTicks below
     * advances only the server level.
     */
    static void ticks(Minecraft mc, int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }

    static void serverTicks(Minecraft mc, int n) {
        for (int i = 0; i < n; i++) mc.serverLevel.tick();
    }

    /** A custom oak door, both halves, placed on the server (and so on the client). */
    static CustomDoorBlockEntity door(Minecraft mc, BlockPos lower, Direction facing, DoorHingeSide hinge) {
        // Both halves share facing and hinge. Only HALF is changed for the upper block.
        BlockState state = ModBlocks.CUSTOM_OAK_DOOR.get().defaultBlockState().setValue(DoorBlock.FACING, facing).setValue(DoorBlock.HINGE, hinge);
        mc.serverLevel.setBlock(lower, state, 2);
        mc.serverLevel.setBlock(lower.above(), state.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 2);
        // Returns the server-side block entity of the lower half, so tests that change its fields
        // change server state.
        return (CustomDoorBlockEntity) mc.serverLevel.getBlockEntity(lower);
    }

    static BlockHitResult hit(BlockPos pos, double x, double y, double z, Direction face) {
        // The false argument marks the hit as not inside the block. The exact hit point is kept so
        // tests can aim at a face.
        return new BlockHitResult(new Vec3(x, y, z), face, pos, false);
    }

    static boolean played(Level level, String sound) {
        // Compares each recorded sound's id as text, for example "minecraft:block.anvil.break".
        // One match anywhere in the level is enough, whatever its position or how often it played.
        return level.sounds.stream().anyMatch(s -> s.sound().getLocation().toString().equals(sound));
    }
}
