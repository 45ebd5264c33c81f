/*
 * Drives a full client-and-server world through the Game helpers and checks the door behaviour the
 * player sees: holding use to peek, the keyhole view, where the peek rail starts, the door and
 * trapdoor model bones, the player animations and the tutorial hints. Each test builds a fresh
 * world with Game.newWorld and places a door or trapdoor at D. It then moves the player or presses
 * keys through mc.options and advances both sides with Game.ticks. Finally it reads static fields
 * of ClientPeekHandler and TutorialOverlay, the block entities, the renderer's bones or the last
 * rendered frame. The helpers peek and walkThroughD set up the player, while bone, animation and
 * hintRed read results back.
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
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.selvimex.pushingdoors.block.ModBlockEntities;
import net.selvimex.pushingdoors.block.ModBlocks;
import net.selvimex.pushingdoors.client.ClientPeekHandler;
import net.selvimex.pushingdoors.client.TutorialOverlay;
import net.selvimex.pushingdoors.client.sound.DoorCreakSoundInstance;
import net.selvimex.pushingdoors.network.RepairTutorialPacket;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/** The client's half: peeking, keyhole, models, player animations, hints; run by the host loop with one frame a tick. */
class ClientJobsTest {
    /**
     * Shared with the server tests, so player positions here are in world coordinates around block
     * (3, 64, 3), whose centre in x and z is 3.5, 3.5.
     */
    static final BlockPos D = DoorServerJobsTest.D;

    /**
     * Looks the bone up in the one renderer registered for the block-entity type, so it shows
     * whatever the last rendered frame left in that shared model. The cast throws
     * ClassCastException if the renderer is not a GeoBlockRenderer.
     */
    static GeoBone bone(BlockEntityType<?> type, String name) {
        return ((GeoBlockRenderer<?>) BlockEntityRenderers.get(type)).getGeoModel().getAnimationProcessor().getBone(name);
    }

    /**
     * Finds the modifier layer stored on the local player under pushingdoors:animation and returns
     * the name of the keyframe animation playing on it, or null when the layer is idle. Both casts
     * assume those layer and player types.
     */
    static String animation(Minecraft mc) {
        IAnimation playing = ((ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(mc.player).get(ResourceLocation.fromNamespaceAndPath("pushingdoors", "animation"))).getAnimation();
        return playing == null ? null : ((KeyframeAnimationPlayer) playing).getData().getName();
    }

    /** Holds use on the door D (facing NORTH, hinge LEFT) from where the player stands. */
    static CustomDoorBlockEntity peek(Minecraft mc, double x, double z) {
        // Other checks read mc.level's copy of the block entity separately, so they can compare it
        // with this returned entity.
        CustomDoorBlockEntity door = Game.door(mc, D, NORTH, LEFT);
        PayloadTest.standAt(mc, x, 64, z);
        // The key stays held when this returns, so the peek carries on through later ticks until a
        // test releases it.
        mc.options.keyUse.setDown(true);
        // The click lands on D's south face, toward the player, who stands at a larger z than the
        // door.
        mc.useOnBlock(Game.hit(D, 3.5, 64.5, 3.1, SOUTH));
        return door;
    }

    @Test
    void holdingUseOnADoorPeeksThroughItUntilReleased() {
        Minecraft mc = Game.newWorld();
        // z 4.6 is south of D, which is the push side of a NORTH-facing door.
        CustomDoorBlockEntity door = peek(mc, 3.5, 4.6);
        assertTrue(ClientPeekHandler.isPeekingLocally);
        assertEquals(mc.serverPlayer.getUUID(), door.peekerUUID);
        assertEquals(TutorialOverlay.TutorialType.MOUSE, TutorialOverlay.currentTutorial);
        assertEquals("peek_right_handle", animation(mc));
        // Waits until the peek has fully eased in, so the camera, collision and sound checks below
        // see its end state and not a transition.
        Game.ticks(mc, 25);
        assertTrue(ClientPeekHandler.isLockedOnRail);
        assertEquals(1.0F, ClientPeekHandler.peekProgress);
        assertEquals(49.0, mc.gameRenderer.fov, 1.0E-6);
        assertEquals(5.0F, mc.gameRenderer.cameraPitch, 1.0E-4);
        assertTrue(Math.abs(mc.gameRenderer.cameraRoll) > 1.0F);
        assertTrue(door.isPeeking);
        // While the player peeks, the door's collision shape is empty for that player, so the
        // player can lean into the block.
        assertTrue(mc.serverLevel.getBlockState(D).getCollisionShape(mc.serverLevel, D, CollisionContext.of(mc.serverPlayer)).isEmpty());
        // The creak must be actively playing and not merely recorded as played.
        assertTrue(mc.getSoundManager().played.stream().anyMatch(s -> s instanceof DoorCreakSoundInstance && mc.getSoundManager().isActive(s)));
        assertTrue(mc.getSoundManager().unknown.isEmpty());

        // A lever two blocks west shows that peeking blocks other actions: using the lever fails
        // and leaves it unpowered, and using an item fails as well.
        mc.serverLevel.setBlock(D.west().west(), Blocks.LEVER.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, mc.useOnBlock(Game.hit(D.west().west(), 1.5, 64.5, 3.5, UP)));
        assertFalse(mc.serverLevel.getBlockState(D.west().west()).getValue(LeverBlock.POWERED));
        assertEquals(InteractionResult.FAIL, mc.useItem());

        // Releasing use ends the peek within two ticks on both block entities, clears the
        // animation layer and stops every played sound.
        mc.options.keyUse.setDown(false);
        Game.ticks(mc, 2);
        assertFalse(ClientPeekHandler.isPeekingLocally);
        assertFalse(door.isPeeking);
        assertFalse(((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).isPeeking);
        assertNull(animation(mc));
        assertTrue(mc.getSoundManager().played.stream().noneMatch(s -> mc.getSoundManager().isActive(s)));
    }

    @Test
    void sprintingOnTheRailShoulderBashesAndTheArmsFollowTheDoor() {
        Minecraft mc = Game.newWorld();
        CustomDoorBlockEntity door = peek(mc, 3.5, 4.6);
        Game.ticks(mc, 25);
        float rotation = ((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).currentRotation;
        assertTrue(Math.abs(rotation) > 0.1F);
        assertEquals(-1.2F, mc.gameRenderer.armRotations.get("leftArm").getX(), 1.0E-4);
        // The arm follows the door: yaw is 0.3 minus half the door rotation, so a rotation of 0.8
        // gives 0.3 - 0.4 = -0.1, while pitch stays at -1.2.
        assertEquals(0.3F - rotation * 0.5F, mc.gameRenderer.armRotations.get("leftArm").getY(), 1.0E-4);
        // Sprinting while on the rail bashes at once: a single tick raises breakProgress to 40 and
        // switches to the bash animation.
        mc.options.keySprint.setDown(true);
        Game.ticks(mc, 1);
        assertEquals(40, door.breakProgress);
        assertEquals("bash", animation(mc));
    }

    @Test
    void shiftWhilePeekingLooksThroughTheKeyholeAndLettingGoComesBack() {
        Minecraft mc = Game.newWorld();
        peek(mc, 3.5, 4.6);
        Game.ticks(mc, 25);
        // Shift is pressed through the window's raw pressed-key set and not through
        // keyShift.setDown.
        mc.getWindow().pressedKeys.add(mc.options.keyShift.getKey().getValue());
        // Progress rises by 0.04 a tick. After 6 ticks it is 0.24, after 13 it is 0.52, past the
        // 0.5 where the view switches on, and after 25 it is held at 1.0.
        Game.ticks(mc, 6);
        assertEquals(0.24F, ClientPeekHandler.keyholeProgress, 1.0E-4);
        Game.ticks(mc, 7);
        assertTrue(ClientPeekHandler.isKeyholeViewActive && ClientPeekHandler.keyholeProgress >= 0.5F);
        Game.ticks(mc, 12);
        assertEquals(1.0F, ClientPeekHandler.keyholeProgress);
        // At full keyhole the centre pixel is 0x7BA4DC, the corner is black, and the camera sits
        // north of the player, past the door.
        BufferedImage frame = mc.gameRenderer.lastFrame;
        assertEquals(0x7BA4DC, frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2) & 0xFFFFFF);
        assertEquals(0, frame.getRGB(0, 0) & 0xFFFFFF);
        assertTrue(mc.gameRenderer.getMainCamera().getPosition().z < mc.player.getZ());

        // After Shift is released, 26 ticks bring the progress back to 0 and the corner of the
        // frame is no longer black.
        mc.getWindow().pressedKeys.clear();
        Game.ticks(mc, 26);
        assertEquals(0.0F, ClientPeekHandler.keyholeProgress);
        assertFalse(ClientPeekHandler.isKeyholeViewActive);
        assertTrue((mc.gameRenderer.lastFrame.getRGB(10, 10) & 0xFFFFFF) != 0);
    }

    @Test
    void theRailStartsAtTheHandleOnTheSideThePlayerPeeksFrom() {
        // Each row gives the facing, whether the player stands on the facing side, and the
        // expected rail start x, z and ideal yaw. A front start lies 0.7 from the centre toward
        // the player, so NORTH front gives 3.5 - 0.7 = 2.8 in z. A back start sits at the centre.
        // The front and back yaws of a door add up to 180 for NORTH and SOUTH (18 + 162) and to 0
        // for WEST and EAST (-72 + 72).
        Object[][] rails = {
                {NORTH, true, 3.5, 2.8, 18F}, {NORTH, false, 3.5, 3.5, 162F}, {SOUTH, true, 3.5, 4.2, 198F}, {SOUTH, false, 3.5, 3.5, -18F},
                {WEST, true, 2.8, 3.5, -72F}, {WEST, false, 3.5, 3.5, 72F}, {EAST, true, 4.2, 3.5, 108F}, {EAST, false, 3.5, 3.5, -108F}};
        for (Object[] row : rails) {
            Direction facing = (Direction) row[0];
            Direction side = (boolean) row[1] ? facing : facing.getOpposite();
            Minecraft mc = Game.newWorld();
            Game.door(mc, D, facing, LEFT);
            // The player stands one block out on the chosen side, so NORTH front puts it at 3.5,
            // 2.5 using the direction's step values.
            PayloadTest.standAt(mc, 3.5 + side.getStepX(), 64, 3.5 + side.getStepZ());
            mc.options.keyUse.setDown(true);
            mc.useOnBlock(Game.hit(D, 3.5, 64.5, 3.5, side));
            // One tick is enough for the rail to be worked out from where the peek began.
            Game.ticks(mc, 1);
            String where = facing + (side == facing ? " front" : " back");
            assertEquals((double) row[2], ClientPeekHandler.railStartX, 1.0E-9, where);
            assertEquals((double) row[3], ClientPeekHandler.railStartZ, 1.0E-9, where);
            assertEquals((float) row[4], ClientPeekHandler.railIdealYaw, 1.0E-4, where);
        }
    }

    @Test
    void peekingAOneWayDoorFromThePullSideOnlyOpensItAJarAndCannotBash() {
        Minecraft mc = Game.newWorld();
        // z 2.4 is north of D, the pull side of a NORTH-facing door, so this peek starts flagged
        // as being from the wrong side.
        CustomDoorBlockEntity door = peek(mc, 3.5, 2.4);
        assertFalse(((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).peekingFromCorrectSide);
        Game.ticks(mc, 60);
        // From the pull side, even 60 ticks only open the door to a rotation near 0.795, and
        // sprinting afterward leaves breakProgress at 0.
        assertEquals(0.795F, ((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).currentRotation, 0.01F);
        mc.options.keySprint.setDown(true);
        Game.ticks(mc, 2);
        assertEquals(0, door.breakProgress);
    }

    /** Walks the player from the push side of D through it, a tick each step. */
    static void walkThroughD(Minecraft mc) {
        // Steps of 0.15 from 4.5 down to 2.1 give 17 positions, one tick each. They carry the
        // player from south of D, across its block (z 3 to 4), to the north side.
        for (double z = 4.5; z > 2.0; z -= 0.15) {
            mc.player.setPos(3.5, 64, z);
            Game.ticks(mc, 1);
        }
    }

    @Test
    void theDoorModelSwingsOpenAsThePlayerWalksThroughAndSwingsBackShut() {
        Minecraft mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        walkThroughD(mc);
        // A door_body Y rotation past 1.0 shows the model swung open while the player passed
        // through.
        assertTrue(bone(ModBlockEntities.CUSTOM_DOOR_BE.get(), "door_body").getRotY() > 1.0F);
        assertTrue(Game.played(mc.level, "minecraft:block.wooden_door.open"));
        // With the player far north, 80 ticks let the body swing all the way back to 0 and play
        // the close sound.
        mc.player.setPos(3.5, 64, -3.0);
        Game.ticks(mc, 80);
        assertEquals(0.0F, bone(ModBlockEntities.CUSTOM_DOOR_BE.get(), "door_body").getRotY());
        assertTrue(Game.played(mc.level, "minecraft:block.wooden_door.close"));
    }

    @Test
    void theDoorModelShowsLocksFallsAngleLocksHauntingAndThePadlock() {
        Minecraft mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        CustomDoorBlockEntity client = (CustomDoorBlockEntity) mc.level.getBlockEntity(D);
        BlockEntityType<?> type = ModBlockEntities.CUSTOM_DOOR_BE.get();
        Game.ticks(mc, 1);
        // With no padlock set, the padlock bracket bone is hidden.
        assertTrue(bone(type, "padlock_bracket").isHidden());
        // Stone beside the upper half on the handle side is the padlock anchor, as in
        // anchoredDoor. The padlock flag is then set straight on the client copy.
        mc.serverLevel.setBlock(D.above().east(), Blocks.STONE.defaultBlockState(), 2);
        client.isPadlocked = true;
        Game.ticks(mc, 30);
        assertFalse(bone(type, "padlock_bracket").isHidden() || bone(type, "padlock_slide").isHidden());
        assertEquals(-2.0F, bone(type, "padlock_slide").getPosX(), 0.01F);
        // With the player at the block centre, the padlocked door keeps its body at rotation 0.
        mc.player.setPos(3.5, 64, 3.5);
        Game.ticks(mc, 3);
        assertEquals(0.0F, bone(type, "door_body").getRotY());
        // With the padlock broken and the padlock system switched off in Config, the slide and
        // base bones are both hidden.
        client.isPadlockBroken = true;
        Config.ENABLE_PADLOCK_SYSTEM.set(false);
        Game.ticks(mc, 1);
        assertTrue(bone(type, "padlock_slide").isHidden() && bone(type, "padlock_base").isHidden());

        // With the player moved away to 0.5, 0.5, the angle lock holds the body at 0.9, and a
        // fallen door later tips to an X rotation of about pi/2.
        mc.player.setPos(0.5, 64, 0.5);
        client.isAngleLocked = true;
        client.lockedAngle = 0.9F;
        Game.ticks(mc, 40);
        assertEquals(0.9F, bone(type, "door_body").getRotY(), 0.01F);
        client.isAngleLocked = false;
        client.isFallen = true;
        Game.ticks(mc, 30);
        assertEquals(1.5708F, bone(type, "door_body").getRotX(), 0.01F);

        // In a fresh world, setting OPEN with nobody pushing haunts the door: it swings slowly and
        // stays between 0.1 and 0.5 after 20 ticks. Walking through afterward still swings it past
        // 1.0.
        mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        mc.serverLevel.setBlock(D, mc.serverLevel.getBlockState(D).setValue(DoorBlock.OPEN, true), 2);
        Game.ticks(mc, 20);
        float haunted = bone(type, "door_body").getRotY();
        assertTrue(haunted > 0.1F && haunted < 0.5F, "slowly: " + haunted);
        assertTrue(((CustomDoorBlockEntity) mc.level.getBlockEntity(D)).isHaunted);
        walkThroughD(mc);
        assertTrue(bone(type, "door_body").getRotY() > 1.0F, "a push after the haunting follows the walker");
    }

    @Test
    void theTrapdoorModelSwingsAsThePlayerClimbsThrough() {
        Minecraft mc = Game.newWorld();
        mc.serverLevel.setBlock(D, ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState(), 2);
        BlockEntityType<?> type = ModBlockEntities.CUSTOM_TRAPDOOR_BE.get();
        // The player rises from y 62.0 to about 64.4 in steps of 0.2, one tick each, passing up
        // through the trapdoor block at y 64.
        for (double y = 62.0; y < 64.5; y += 0.2) {
            mc.player.setPos(3.5, y, 3.5);
            Game.ticks(mc, 1);
        }
        assertTrue(Math.abs(bone(type, "trapdoor_body").getRotX()) > 0.5F);
        assertTrue(Game.played(mc.level, "minecraft:block.wooden_trapdoor.open"));
        // For a bottom-half trapdoor, the root and padlock_base bones stay at a y offset of 0.
        assertEquals(0.0F, bone(type, "root").getPosY());
        assertEquals(0.0F, bone(type, "padlock_base").getPosY());

        // Moving to the top half with the padlock on the bottom shifts root to y 13 and
        // padlock_base to y -4.2 on the next frame.
        mc.serverLevel.setBlock(D, mc.serverLevel.getBlockState(D).setValue(TrapDoorBlock.HALF, Half.TOP), 2);
        ((CustomTrapdoorBlockEntity) mc.serverLevel.getBlockEntity(D)).isPadlockOnBottom = true;
        Game.ticks(mc, 1);
        assertEquals(13.0F, bone(type, "root").getPosY());
        assertEquals(-4.2F, bone(type, "padlock_base").getPosY());
    }

    @Test
    void sprintJumpingOnALockedTrapdoorStomps() {
        Minecraft mc = Game.newWorld();
        // The trapdoor is set POWERED, the player stands just above it, and sprint and jump are
        // held together, so one tick starts the stomp2 animation.
        mc.serverLevel.setBlock(D, ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState().setValue(TrapDoorBlock.POWERED, true), 2);
        PayloadTest.standAt(mc, 3.5, 64.3, 3.5);
        mc.options.keySprint.setDown(true);
        mc.options.keyJump.setDown(true);
        Game.ticks(mc, 1);
        assertEquals("stomp2", animation(mc));
    }

    /** The reddest pixel of the lower half, where the hints' text is drawn over the sky (red 0x7B). */
    static int hintRed(BufferedImage frame) {
        // Starting from 0, keeps the largest red channel (bits 16 to 23 of each ARGB pixel) found
        // in every column of the lower half of the frame.
        int red = 0;
        for (int x = 0; x < frame.getWidth(); x++)
            for (int y = frame.getHeight() / 2; y < frame.getHeight(); y++) red = Math.max(red, frame.getRGB(x, y) >> 16 & 0xFF);
        return red;
    }

    @Test
    void eachHintIsShownOnceForThreeSecondsWithItsTextOnTheScreen() throws Exception {
        Minecraft mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        // A redstone block east of D powers the door, and the player stands just south of it at z
        // 4.3, which brings up the DOOR_BASH hint.
        mc.serverLevel.setBlock(D.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        mc.player.setPos(3.5, 64, 4.3);
        Game.ticks(mc, 3);
        // Red is sampled 3 ticks in while the hint fades in, at 30 ticks when it is fully shown,
        // and at 57 ticks while it fades out. Both partial samples must lie strictly between the
        // 0x7B below the text and the text's 0xFF.
        int fadingIn = hintRed(mc.gameRenderer.lastFrame);
        Game.ticks(mc, 27);
        assertEquals(TutorialOverlay.TutorialType.DOOR_BASH, TutorialOverlay.currentTutorial);
        // The path is relative, so the image lands in the working directory.
        mc.gameRenderer.saveLastFrame(Path.of("hint-frame.png"));
        assertEquals(0xFF, hintRed(mc.gameRenderer.lastFrame)); // the yellow text, 0xFFFF55, fully shown
        Game.ticks(mc, 27);
        int fadingOut = hintRed(mc.gameRenderer.lastFrame);
        assertTrue(fadingIn > 0x7B && fadingIn < 0xFF && fadingOut > 0x7B && fadingOut < 0xFF, fadingIn + " " + fadingOut);
        // By 62 ticks the hint is gone, and five more ticks with the player still there show it
        // does not come back.
        Game.ticks(mc, 5);
        assertEquals(TutorialOverlay.TutorialType.NONE, TutorialOverlay.currentTutorial);
        Game.ticks(mc, 5);
        assertEquals(TutorialOverlay.TutorialType.NONE, TutorialOverlay.currentTutorial);

        mc = Game.newWorld();
        Game.door(mc, D, NORTH, LEFT);
        // z 2.7 is on the pull side of the NORTH-facing door, which brings up PULL_DOOR within one
        // tick.
        mc.player.setPos(3.5, 64, 2.7);
        Game.ticks(mc, 1);
        assertEquals(TutorialOverlay.TutorialType.PULL_DOOR, TutorialOverlay.currentTutorial);

        // A powered trapdoor shows TRAPDOOR_STOMP to a player above it at y 64.2 and TRAPDOOR_BASH
        // to one below it at 62.3.
        for (boolean above : new boolean[]{true, false}) {
            mc = Game.newWorld();
            mc.serverLevel.setBlock(D, ModBlocks.CUSTOM_OAK_TRAPDOOR.get().defaultBlockState().setValue(TrapDoorBlock.POWERED, true), 2);
            mc.player.setPos(3.5, above ? 64.2 : 62.3, 3.5);
            Game.ticks(mc, 1);
            assertEquals(above ? TutorialOverlay.TutorialType.TRAPDOOR_STOMP : TutorialOverlay.TutorialType.TRAPDOOR_BASH, TutorialOverlay.currentTutorial);
        }

        // The first peek shows the MOUSE hint, as in the first test. Releasing it and peeking
        // again shows PEEK_BASH instead.
        mc = Game.newWorld();
        peek(mc, 3.5, 4.6);
        mc.options.keyUse.setDown(false);
        Game.ticks(mc, 2);
        peek(mc, 3.5, 4.6);
        assertEquals(TutorialOverlay.TutorialType.PEEK_BASH, TutorialOverlay.currentTutorial);

        mc = Game.newWorld();
        // The packet from the server switches the hint to REPAIR_PADLOCK with no tick in between.
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(mc.serverPlayer, new RepairTutorialPacket());
        assertEquals(TutorialOverlay.TutorialType.REPAIR_PADLOCK, TutorialOverlay.currentTutorial);
    }
}
