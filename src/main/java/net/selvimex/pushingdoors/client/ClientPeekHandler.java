/*
 * Client-side handling for peeking through custom doors and trapdoors, for bashing locked ones,
 * and for tutorial prompts. startPeeking or startPeekingTrapdoor fills the shared static state.
 * Each client tick, onClientTick then steers the player onto a short rail through the doorway,
 * turns mouse pitch into a depth along that rail, sends bash and stop packets, and clears the
 * state once the use key is released or the player is more than three blocks away. Outside a peek
 * it scans nearby blocks to show tutorials and to sprint-bash locked doors and trapdoors. The two
 * camera events read the same fields: onCameraSetup advances the peek and keyhole blends, clamps
 * the view and stores a camera target, and onComputeFov narrows the field of view and applies that
 * target through reflection.
 */
package net.selvimex.pushingdoors.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import net.selvimex.pushingdoors.Config;
import net.selvimex.pushingdoors.block.CustomDoorBlock;
import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlock;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.selvimex.pushingdoors.network.DoorBashPacket;
import net.selvimex.pushingdoors.network.ModMessages;
import net.selvimex.pushingdoors.network.StopPeekingPacket;
import net.selvimex.pushingdoors.network.TrapdoorBashPacket;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ClientPeekHandler {

    /**
     * Set by the start methods and cleared in the tick that sees the use key released or the
     * player too far away; while true, movement input is zeroed and the sprint and tutorial scans
     * are skipped.
     */
    public static boolean isPeekingLocally = false;
    /**
     * Stays set after a peek ends, so the camera can still ease out against the same door;
     * onCameraSetup nulls it once peekProgress falls back to 0.
     */
    public static BlockPos peekingDoorPos = null;
    /**
     * Facing of the peeked block as passed to the start method; it picks the rail axis and the
     * hinge corner.
     */
    public static Direction peekingDoorFacing = null;
    /**
     * Null for trapdoors, which makes every hinge-dependent yaw, roll, keyhole and side-lean
     * branch fall through.
     */
    public static DoorHingeSide peekingDoorHinge = null;
    /**
     * Camera blend from 0 to 1, stepped by 0.05 per onCameraSetup call, so a full transition takes
     * about 20 calls.
     */
    public static float peekProgress = 0.0f;
    /**
     * Becomes true once the player is within about 0.22 blocks of the handle point; from then on
     * the rail fields stop updating and virtualDepth drives the movement.
     */
    public static boolean isLockedOnRail = false;
    /**
     * Counts down from 10 during a peek bash; the first five ticks push the player along the rail
     * and the last five pull them back.
     */
    public static int bashTicks = 0;
    /**
     * Shared by the peek bash (40), the sprint door bash (15) and the trapdoor bash (40), so any
     * of them blocks the others until it runs out.
     */
    private static int bashCooldown = 0;

    /**
     * Limits the stomp2 animation to one start every 20 ticks while the player jumps over a locked
     * trapdoor.
     */
    private static int stompAnimationCooldown = 0;

    /**
     * Offset in blocks from railStart along the rail direction; it is kept within -0.9 to 1.15.
     */
    public static double virtualDepth = 0.0;
    /**
     * Captured view angles used to blend the player's yaw and pitch toward the rail during the
     * transition, and to restore pitch when the peek ends.
     */
    public static float startPeekYaw = 0.0f;
    public static float startPeekPitch = 0.0f;
    /**
     * Absorbs mouse pitch once the peek is settled, so the on-screen pitch can stay at 5; it is
     * clamped to -40..15 and mapped onto virtualDepth.
     */
    public static float virtualDoorPitch = 5.0f;

    /**
     * Rail origin, which is the handle point the player walks to before locking on.
     */
    public static double railStartX = 0, railStartZ = 0;
    /**
     * Unit vector along one world axis pointing from the player's side through the doorway; it is
     * zero on the other axis.
     */
    public static double railDirX = 0, railDirZ = 0;
    /**
     * Yaw that faces along the rail, already shifted 18 degrees toward the hinge side.
     */
    public static float railIdealYaw = 0;
    /**
     * Hinge side as seen from where the player stands; it is flipped relative to the block's hinge
     * property when the player approaches from the back.
     */
    public static boolean peekingIsHingeLeft = false;

    /**
     * When true, bashing is refused and virtualDepth is held at 0 outside keyhole view.
     */
    public static boolean peekingIsLocked = false;

    /**
     * keyholeProgress is a 0..1 blend that the physical sneak key drives up and down; the view
     * counts as active above 0.1, and an active view suppresses bashing and depth updates.
     */
    public static boolean isKeyholeViewActive = false;
    public static float keyholeProgress = 0.0f;

    /**
     * One-shot handoff from onCameraSetup to onComputeFov: the flag is raised with a position and
     * cleared once that position has been applied.
     */
    public static double targetCamX = 0, targetCamY = 0, targetCamZ = 0;
    public static boolean hasTargetCamPos = false;

    /**
     * Begins a door peek and resets all rail, bash and depth state. It needs a loaded level and
     * player, because both are dereferenced before any null check.
     */
    public static void startPeeking(BlockPos pos, Direction facing, DoorHingeSide hinge, boolean isLocked) {
        // A repeat call for the door already being peeked returns early, so progress, depth and
        // tutorials are not reset mid-peek.
        if (isPeekingLocally && pos.equals(peekingDoorPos)) return;

        isPeekingLocally = true;
        peekingDoorPos = pos;
        peekingDoorFacing = facing;
        peekingDoorHinge = hinge;
        peekingIsLocked = isLocked;
        peekProgress = 0.0f;
        isLockedOnRail = false;
        startPeekPitch = Minecraft.getInstance().player.getXRot();

        // Only custom door block entities are marked as being peeked and get the side test below;
        // any other block entity skips both.
        var be = Minecraft.getInstance().level.getBlockEntity(pos);
        if (be instanceof CustomDoorBlockEntity doorBe) {
            doorBe.isPeeking = true;
            doorBe.peekerUUID = Minecraft.getInstance().player.getUUID();

            boolean isCorrect = true;
            double pX = Minecraft.getInstance().player.getX();
            double pZ = Minecraft.getInstance().player.getZ();
            double doorX = pos.getX() + 0.5;
            double doorZ = pos.getZ() + 0.5;
            double limitVisual = 0.4;

            // The reference point moves 0.4 from the block centre toward the facing side. Example
            // for facing NORTH at z=10: doorZ = 10.5 - 0.4 = 10.1, so a player at z 10.6 counts as
            // the correct side and one at z 9.8 does not.
            if (facing == Direction.NORTH) doorZ -= limitVisual;
            else if (facing == Direction.SOUTH) doorZ += limitVisual;
            else if (facing == Direction.WEST) doorX -= limitVisual;
            else if (facing == Direction.EAST) doorX += limitVisual;

            // With one-way doors disabled, every approach counts as the correct side.
            if (Config.isOneWayDoorsEnabled()) {
                if (facing == Direction.NORTH) isCorrect = pZ > doorZ;
                else if (facing == Direction.SOUTH) isCorrect = pZ < doorZ;
                else if (facing == Direction.WEST) isCorrect = pX > doorX;
                else if (facing == Direction.EAST) isCorrect = pX < doorX;
            }

            // Stored on the block entity so the tick and camera handlers can read the side later
            // without recomputing it.
            doorBe.peekingFromCorrectSide = isCorrect;
        }

        // Clearing these means a new peek never inherits an unfinished bash or a leftover depth.
        bashTicks = 0;
        bashCooldown = 0;
        virtualDepth = 0.0;

        if (Minecraft.getInstance().player != null) {
            startPeekYaw = Minecraft.getInstance().player.getYRot();
            startPeekPitch = Minecraft.getInstance().player.getXRot();
            virtualDoorPitch = 5.0f;
        }

        // Peeking counts as having learned to pull a door, so a pending pull-door prompt is
        // dismissed and the next unseen tutorial in the chain is queued.
        TutorialOverlay.hasSeenPullDoor = true;
        if (TutorialOverlay.currentTutorial == TutorialOverlay.TutorialType.PULL_DOOR)
            TutorialOverlay.currentTutorial = TutorialOverlay.TutorialType.NONE;

        if (!TutorialOverlay.hasSeenMouse)
            TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.MOUSE);
        else if (!TutorialOverlay.hasSeenPeekBash)
            TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.PEEK_BASH);

        // A left hinge plays the right-handle animation and a right hinge the left one; the same
        // mapping is used again when a bash finishes.
        if (hinge == DoorHingeSide.LEFT) {
            PlayerAnimationHandler.playAnimation("peek_right_handle");
        } else {
            PlayerAnimationHandler.playAnimation("peek_left_handle");
        }
    }

    /**
     * Trapdoor version of startPeeking. It uses the same reset, but it has no hinge, is never
     * locked, does not mark the block entity and does not touch the pull-door tutorial.
     */
    public static void startPeekingTrapdoor(BlockPos pos, Direction facing, Half half) {
        if (isPeekingLocally && pos.equals(peekingDoorPos)) return;

        isPeekingLocally = true;
        peekingDoorPos = pos;
        peekingDoorFacing = facing;
        peekingDoorHinge = null;
        peekingIsLocked = false;
        peekProgress = 0.0f;
        isLockedOnRail = false;

        bashTicks = 0;
        bashCooldown = 0;
        virtualDepth = 0.0;

        if (Minecraft.getInstance().player != null) {
            startPeekYaw = Minecraft.getInstance().player.getYRot();
            startPeekPitch = Minecraft.getInstance().player.getXRot();
            virtualDoorPitch = 5.0f;
        }

        if (!TutorialOverlay.hasSeenMouse)
            TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.MOUSE);
        else if (!TutorialOverlay.hasSeenPeekBash)
            TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.PEEK_BASH);

        // Trapdoors always use the left-handle animation, because no hinge is available to choose
        // from.
        PlayerAnimationHandler.playAnimation("peek_left_handle");
    }

    /**
     * While peeking, walking, sneaking and jumping input are all cleared, so only the velocities
     * set in onClientTick move the player.
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (isPeekingLocally) {
            event.getInput().forwardImpulse = 0;
            event.getInput().leftImpulse = 0;
            event.getInput().up = false;
            event.getInput().down = false;
            event.getInput().left = false;
            event.getInput().right = false;
            event.getInput().jumping = false;
        }
    }

    /**
     * Runs after every client tick. The first part keeps or ends a peek, the second scans nearby
     * blocks for tutorials and sprint bashes, and the last lines tick down the cooldowns.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        if (isPeekingLocally) {
            boolean stillHolding = mc.options.keyUse.isDown();
            // 9.0 is the square of 3 blocks, measured from the player to the centre of the peeked
            // block.
            boolean tooFar = mc.player.distanceToSqr(peekingDoorPos.getX() + 0.5, peekingDoorPos.getY() + 0.5, peekingDoorPos.getZ() + 0.5) > 9.0;

            // A peek lasts only while the use key is held and the player stays in range; otherwise
            // the else branch tears it down.
            if (stillHolding && !tooFar) {
                if (peekingDoorPos != null) {
                    // The block entity is re-marked every tick so its peek flag and peeker stay
                    // set for as long as the peek lasts.
                    var be = mc.level.getBlockEntity(peekingDoorPos);
                    if (be instanceof CustomDoorBlockEntity doorBe) {
                        doorBe.isPeeking = true;
                        doorBe.peekerUUID = mc.player.getUUID();
                    }
                }

                // Approach phase: the handle point and rail are recomputed each tick from the
                // player's current side until the player reaches the point.
                if (!isLockedOnRail) {
                    double targetX = peekingDoorPos.getX();
                    double targetZ = peekingDoorPos.getZ();
                    double handleXOffset = 0.5;
                    double handleZOffset = 0.5;
                    float idealYaw = 0;
                    boolean fromFront = false;
                    double dirX = 0, dirZ = 0;

                    // fromFront compares the player with a plane 0.1 inside the facing edge.
                    // Example for NORTH at z=10: a player at z 9.5 is from the front, so the
                    // handle is at z 9.8, the yaw is 0 and the rail points +Z; from behind, the
                    // handle is at the block centre, the yaw is 180 and the rail points -Z.
                    switch (peekingDoorFacing) {
                        case NORTH:
                            handleXOffset = 0.5;
                            fromFront = mc.player.getZ() < peekingDoorPos.getZ() + 0.1;
                            handleZOffset = fromFront ? -0.2 : 0.5;
                            idealYaw = fromFront ? 0.0f : 180.0f;
                            dirZ = fromFront ? 1.0 : -1.0;
                            break;
                        case SOUTH:
                            handleXOffset = 0.5;
                            fromFront = mc.player.getZ() > peekingDoorPos.getZ() + 0.9;
                            handleZOffset = fromFront ? 1.2 : 0.5;
                            idealYaw = fromFront ? 180.0f : 0.0f;
                            dirZ = fromFront ? -1.0 : 1.0;
                            break;
                        case WEST:
                            handleZOffset = 0.5;
                            fromFront = mc.player.getX() < peekingDoorPos.getX() + 0.1;
                            handleXOffset = fromFront ? -0.2 : 0.5;
                            idealYaw = fromFront ? -90.0f : 90.0f;
                            dirX = fromFront ? 1.0 : -1.0;
                            break;
                        case EAST:
                            handleZOffset = 0.5;
                            fromFront = mc.player.getX() > peekingDoorPos.getX() + 0.9;
                            handleXOffset = fromFront ? 1.2 : 0.5;
                            idealYaw = fromFront ? 90.0f : -90.0f;
                            dirX = fromFront ? -1.0 : 1.0;
                            break;
                        default:
                            break;
                    }

                    // From the back the hinge appears on the other side, so the flag is flipped
                    // before the 18-degree yaw shift toward it.
                    if (peekingDoorHinge != null) {
                        float hingeOffset = 18.0f;
                        peekingIsHingeLeft = (peekingDoorHinge == DoorHingeSide.LEFT);
                        if (!fromFront) peekingIsHingeLeft = !peekingIsHingeLeft;

                        if (peekingIsHingeLeft) idealYaw += hingeOffset;
                        else idealYaw -= hingeOffset;
                    }

                    targetX += handleXOffset;
                    targetZ += handleZOffset;

                    railStartX = targetX;
                    railStartZ = targetZ;
                    railDirX = dirX;
                    railDirZ = dirZ;
                    railIdealYaw = idealYaw;

                    // Horizontal gap from the player to the handle point; only X and Z are
                    // steered, and vertical speed is kept.
                    double dxHandle = railStartX - mc.player.getX();
                    double dzHandle = railStartZ - mc.player.getZ();
                    double distSq = dxHandle * dxHandle + dzHandle * dzHandle;

                    // 0.05 squared distance is about 0.22 blocks. Speed is half the distance,
                    // clamped to 0.05..0.2: at 1 block it gives 0.5 and is capped to 0.2, and at
                    // 0.3 blocks it gives 0.15.
                    if (distSq > 0.05) {
                        double length = Math.sqrt(distSq);
                        double speed = Math.max(0.05, Math.min(0.2, length * 0.5));
                        mc.player.setDeltaMovement((dxHandle / length) * speed, mc.player.getDeltaMovement().y, (dzHandle / length) * speed);
                    } else {
                        // Locking here freezes railStart, railDir and railIdealYaw for the rest of
                        // the peek.
                        isLockedOnRail = true;
                    }
                }

                if (isLockedOnRail) {
                    // During a peek the cooldown ticks down only here, after locking on; the
                    // tick-end decrement is skipped while peeking.
                    if (bashCooldown > 0) bashCooldown--;

                    // A door entered from its wrong side cannot be bashed when one-way doors are
                    // enabled.
                    boolean isCorrectSideForBash = true;
                    if (Config.isOneWayDoorsEnabled() && peekingDoorPos != null && mc.level != null) {
                        var be = mc.level.getBlockEntity(peekingDoorPos);
                        if (be instanceof CustomDoorBlockEntity doorBe) {
                            isCorrectSideForBash = doorBe.peekingFromCorrectSide;
                        }
                    }

                    // --- MULAI AKSI BASH ---
                    if (mc.options.keySprint.isDown() && bashCooldown <= 0 && !isKeyholeViewActive && !peekingIsLocked && isCorrectSideForBash) {
                        // The bash needs the sprint key, a finished cooldown, no keyhole view, an
                        // unlocked door and the correct side. The packet carries the current pitch
                        // and yaw, and the 40-tick cooldown stops sprint bashes as well.
                        bashTicks = 10;
                        bashCooldown = 40;
                        ModMessages.sendToServer(new DoorBashPacket(peekingDoorPos, Minecraft.getInstance().player.getXRot(), Minecraft.getInstance().player.getYRot()));
                        PlayerAnimationHandler.playAnimation("bash");
                    }

                    if (bashTicks > 0) {
                        // The value is decremented first, so it runs 9 down to 0. The five ticks
                        // at 9..5 add 0.2 each and the five at 4..0 subtract 0.2 each, giving a
                        // push of one block and a return of one block.
                        bashTicks--;
                        double bashSpeed = 0.2;
                        if (bashTicks >= 5) virtualDepth += bashSpeed;
                        else virtualDepth -= bashSpeed;

                        // Saat bash selesai (bashTicks mencapai 0), kembali ke animasi peek sesuai engsel.
                        if (bashTicks == 0) {
                            if (peekingDoorHinge == DoorHingeSide.LEFT) {
                                PlayerAnimationHandler.playAnimation("peek_right_handle");
                            } else {
                                PlayerAnimationHandler.playAnimation("peek_left_handle");
                            }
                        }

                    } else {
                        // Depth follows pitch only after the camera transition has finished and no
                        // bash is running.
                        if (peekProgress >= 1.0f) {
                            // Holding the back key snaps the virtual pitch to 15, which maps to
                            // the fully pulled depth of -0.9.
                            if (mc.options.keyDown.isDown()) virtualDoorPitch = 15.0f;
                            if (virtualDoorPitch > 15.0f) virtualDoorPitch = 15.0f;
                            if (virtualDoorPitch < -40.0f) virtualDoorPitch = -40.0f;

                            // Pitch 15 gives 0 and depth -0.9, and pitch -40 gives 1 and depth
                            // 1.15. At the starting pitch of 5, the ratio is 10/55 ≈ 0.18 and the
                            // depth is about -0.53.
                            float pitchPercent = (15.0f - virtualDoorPitch) / 55.0f;
                            double targetDepth = -0.9 + (pitchPercent * 2.05);

                            // Depth closes 30% of the remaining gap each tick, so it settles
                            // smoothly instead of jumping.
                            if (!peekingIsLocked && !isKeyholeViewActive) {
                                virtualDepth += (targetDepth - virtualDepth) * 0.3;
                            } else if (peekingIsLocked && !isKeyholeViewActive) {
                                // A locked door holds depth at 0; in keyhole view depth is left
                                // where it was.
                                virtualDepth = 0.0;
                            }
                        }
                    }

                    // Bash steps can overshoot the pitch range, so the result is clamped to the
                    // same -0.9..1.15 span.
                    if (virtualDepth > 1.15) virtualDepth = 1.15;
                    if (virtualDepth < -0.9) virtualDepth = -0.9;

                    // The velocity is 40% of the gap to the rail point, which pulls the player
                    // back onto it each tick even if they are pushed off.
                    double targetAbsX = railStartX + (railDirX * virtualDepth);
                    double targetAbsZ = railStartZ + (railDirZ * virtualDepth);

                    double targetVelX = (targetAbsX - mc.player.getX()) * 0.4;
                    double targetVelZ = (targetAbsZ - mc.player.getZ()) * 0.4;

                    boolean isCorrectSide = true;
                    if (peekingDoorPos != null && mc.level != null) {
                        var be = mc.level.getBlockEntity(peekingDoorPos);
                        if (be instanceof CustomDoorBlockEntity doorBe) isCorrectSide = doorBe.peekingFromCorrectSide;
                    }

                    // On the wrong side of a one-way door the rail pull is skipped, so the player
                    // is not moved along it.
                    if (!Config.isOneWayDoorsEnabled() || isCorrectSide) {
                        mc.player.setDeltaMovement(targetVelX, mc.player.getDeltaMovement().y, targetVelZ);
                    }
                }

                // Sneak is held down each tick while peeking; the release branch lets it go again.
                mc.player.zza = 0;
                mc.player.xxa = 0;
                mc.options.keyShift.setDown(true);

            } else {

                // Tear-down happens on the first tick in which the use key is up or the range
                // check fails.
                PlayerAnimationHandler.stopAnimation();

                if (isPeekingLocally) {
                    mc.player.setXRot(startPeekPitch);
                }

                // Both door and trapdoor entities are cleared before the server is told, so the
                // local flags drop at once.
                if (peekingDoorPos != null) {
                    var be = mc.level.getBlockEntity(peekingDoorPos);
                    if (be instanceof CustomDoorBlockEntity doorBe) {
                        doorBe.isPeeking = false;
                        doorBe.peekerUUID = null;
                    } else if (be instanceof CustomTrapdoorBlockEntity trapBe) {
                        trapBe.isPeeking = false;
                        trapBe.peekerUUID = null;
                    }
                    ModMessages.sendToServer(new StopPeekingPacket(peekingDoorPos));
                }
                // peekingDoorPos is left set here so onCameraSetup can finish easing the camera
                // out before it clears it.
                isPeekingLocally = false;
                mc.options.keyShift.setDown(false);
            }
        }

        // Tutorial and bash scans run every tick but act only when not peeking; they share a box
        // 0.2 wider than the player.
        if (mc.player != null) {
            boolean isSprinting = mc.options.keySprint.isDown();
            boolean isJumpingDown = mc.player.getDeltaMovement().y < -0.1;
            boolean isJumpingUp = mc.player.getDeltaMovement().y > 0.1 || mc.options.keyJump.isDown();
            AABB collisionBox = mc.player.getBoundingBox().inflate(0.2);

            // Shows the door-bash prompt for the first powered custom door touching the box, but
            // only while it is unseen and the player is not sprinting.
            if (!isPeekingLocally && !TutorialOverlay.hasSeenDoorBash && !isSprinting && Config.isDoorPushingEnabled()) {
                for (BlockPos p : BlockPos.betweenClosed(Mth.floor(collisionBox.minX), Mth.floor(collisionBox.minY), Mth.floor(collisionBox.minZ), Mth.floor(collisionBox.maxX), Mth.floor(collisionBox.maxY), Mth.floor(collisionBox.maxZ))) {
                    BlockState s = mc.level.getBlockState(p);
                    if (s.getBlock() instanceof CustomDoorBlock && s.hasProperty(DoorBlock.POWERED) && s.getValue(DoorBlock.POWERED)) {
                        TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.DOOR_BASH);
                        break;
                    }
                }
            }

            // Shows the pull-door prompt when a custom door is touched from the side opposite its
            // facing, using a 0.1 margin inside each edge.
            if (!isPeekingLocally && !TutorialOverlay.hasSeenPullDoor && Config.isOneWayDoorsEnabled()) {
                for (BlockPos p : BlockPos.betweenClosed(Mth.floor(collisionBox.minX), Mth.floor(collisionBox.minY), Mth.floor(collisionBox.minZ), Mth.floor(collisionBox.maxX), Mth.floor(collisionBox.maxY), Mth.floor(collisionBox.maxZ))) {
                    BlockState s = mc.level.getBlockState(p);
                    if (s.getBlock() instanceof CustomDoorBlock && s.hasProperty(DoorBlock.FACING)) {
                        Direction dir = s.getValue(DoorBlock.FACING);
                        boolean isCorrectSide = true;
                        if (dir == Direction.NORTH) isCorrectSide = mc.player.getZ() > p.getZ() + 0.1;
                        else if (dir == Direction.SOUTH) isCorrectSide = mc.player.getZ() < p.getZ() + 0.9;
                        else if (dir == Direction.WEST) isCorrectSide = mc.player.getX() > p.getX() + 0.1;
                        else if (dir == Direction.EAST) isCorrectSide = mc.player.getX() < p.getX() + 0.9;
                        // Only the first wrong-side door found triggers the prompt; the loop then
                        // stops.
                        if (!isCorrectSide) {
                            TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.PULL_DOOR);
                            break;
                        }
                    }
                }
            }

            // Checks trapdoors near the feet for the stomp and bash prompts; the box is moved down
            // 0.2 to include the block underfoot.
            if (!isPeekingLocally && (!TutorialOverlay.hasSeenTrapdoorBash || !TutorialOverlay.hasSeenTrapdoorStomp) && !isSprinting && Config.isTrapdoorPushingEnabled()) {
                AABB feetBox = mc.player.getBoundingBox().inflate(0.2).move(0, -0.2, 0);
                for (BlockPos p : BlockPos.betweenClosed(Mth.floor(feetBox.minX), Mth.floor(feetBox.minY), Mth.floor(feetBox.minZ), Mth.floor(feetBox.maxX), Mth.floor(feetBox.maxY), Mth.floor(feetBox.maxZ))) {
                    BlockState s = mc.level.getBlockState(p);
                    if (s.getBlock() instanceof CustomTrapdoorBlock) {
                        // A trapdoor counts as locked if powered, or else if the trapdoor padlock
                        // option is on and the entity is padlocked with a valid anchor.
                        boolean isLocked = s.hasProperty(TrapDoorBlock.POWERED) && s.getValue(TrapDoorBlock.POWERED);
                        if (!isLocked) {
                            var be = mc.level.getBlockEntity(p);
                            if (be instanceof CustomTrapdoorBlockEntity trapBe) {
                                isLocked = Config.isTrapdoorPadlockSystemEnabled() && trapBe.isPadlocked && trapBe.hasValidPadlockAnchor();
                            }
                        }
                        if (isLocked) {
                            // Standing above the trapdoor's block Y suggests stomping; being level
                            // with it or below suggests bashing from underneath.
                            if (mc.player.getY() > p.getY()) {
                                if (!TutorialOverlay.hasSeenTrapdoorStomp) TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.TRAPDOOR_STOMP);
                            } else {
                                if (!TutorialOverlay.hasSeenTrapdoorBash) TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.TRAPDOOR_BASH);
                            }
                            break;
                        }
                    }
                }
            }

            // Sprint bash: while sprinting and off cooldown, every locked custom door whose shape
            // touches the box is sent a bash.
            if (!isPeekingLocally && isSprinting && bashCooldown <= 0 && Config.isDoorPushingEnabled()) {
                Set<BlockPos> bashedDoors = new HashSet<>();
                for (BlockPos pos : BlockPos.betweenClosed(
                        Mth.floor(collisionBox.minX), Mth.floor(collisionBox.minY), Mth.floor(collisionBox.minZ),
                        Mth.floor(collisionBox.maxX), Mth.floor(collisionBox.maxY), Mth.floor(collisionBox.maxZ))) {
                    BlockState state = mc.level.getBlockState(pos);
                    if (state.getBlock() instanceof CustomDoorBlock) {
                        BlockPos lowerPos = pos;
                        // Doors are keyed by their lower half, so a door whose two halves both
                        // touch the box is bashed only once per scan.
                        if (state.hasProperty(DoorBlock.HALF) && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER) lowerPos = pos.below();
                        if (bashedDoors.contains(lowerPos)) continue;

                        // Only a door with a non-empty shape whose bounds intersect the player's
                        // box counts, rather than any door in the scanned cells.
                        VoxelShape shape = state.getShape(mc.level, pos);
                        if (!shape.isEmpty()) {
                            AABB doorBox = shape.bounds().move(pos);
                            if (collisionBox.intersects(doorBox)) {
                                boolean isLocked = state.hasProperty(DoorBlock.POWERED) && state.getValue(DoorBlock.POWERED);
                                var be = mc.level.getBlockEntity(lowerPos);
                                if (be instanceof CustomDoorBlockEntity doorBe) {
                                    // A fallen door never counts as locked, even when powered; an
                                    // unpowered door counts as locked only through the padlock
                                    // option.
                                    if (doorBe.isFallen) isLocked = false;
                                    else if (!isLocked) isLocked = Config.isPadlockSystemEnabled() && doorBe.isPadlocked && doorBe.hasValidPadlockAnchor();
                                }
                                if (isLocked) {
                                    bashedDoors.add(lowerPos);
                                    ModMessages.sendToServer(new DoorBashPacket(lowerPos, Minecraft.getInstance().player.getXRot(), Minecraft.getInstance().player.getYRot()));
                                }
                            }
                        }
                    }
                }
                // The 15-tick cooldown starts only if at least one bash was sent.
                if (!bashedDoors.isEmpty()) bashCooldown = 15;
            }

            // Trapdoor bash while sprinting and moving vertically: falling faster than 0.1, or
            // rising or holding jump.
            if (!isPeekingLocally && isSprinting && (isJumpingDown || isJumpingUp) && bashCooldown <= 0 && Config.isTrapdoorPushingEnabled()) {
                // The box grows 0.5 vertically so a trapdoor just under the feet or just over the
                // head is included.
                AABB searchBox = mc.player.getBoundingBox().inflate(0.3, 0.5, 0.3);
                BlockPos targetTrapdoor = null;
                // Falling keeps the highest trapdoor top and rising keeps the lowest underside, so
                // each search starts at the opposite extreme.
                double bestTargetY = isJumpingDown ? -9999.0 : 9999.0;
                for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(searchBox.minX), Mth.floor(searchBox.minY), Mth.floor(searchBox.minZ), Mth.floor(searchBox.maxX), Mth.floor(searchBox.maxY), Mth.floor(searchBox.maxZ))) {
                    BlockState state = mc.level.getBlockState(pos);
                    if (state.getBlock() instanceof CustomTrapdoorBlock) {
                        boolean isTopHalf = state.getValue(TrapDoorBlock.HALF) == Half.TOP;
                        // Trapdoors are 3/16 thick: a top-half one spans 0.8125..1.0 of its block
                        // and a bottom-half one spans 0..0.1875.
                        double trapdoorTopY = pos.getY() + (isTopHalf ? 1.0 : 0.1875);
                        double trapdoorBottomY = pos.getY() + (isTopHalf ? 0.8125 : 0.0);

                        if (isJumpingDown) {
                            double kakiY = mc.player.getY();
                            // When falling, the feet must be between 0.2 below and 0.4 above the
                            // trapdoor top.
                            if ((kakiY - trapdoorTopY) <= 0.4 && (kakiY >= (trapdoorTopY - 0.2))) {
                                boolean isLocked = state.hasProperty(TrapDoorBlock.POWERED) && state.getValue(TrapDoorBlock.POWERED);
                                if (!isLocked) {
                                    var be = mc.level.getBlockEntity(pos);
                                    if (be instanceof CustomTrapdoorBlockEntity trapBe) isLocked = Config.isTrapdoorPadlockSystemEnabled() && trapBe.isPadlocked && trapBe.hasValidPadlockAnchor();
                                }
                                if (isLocked && trapdoorTopY > bestTargetY) {
                                    bestTargetY = trapdoorTopY;
                                    targetTrapdoor = pos.immutable();
                                }
                            }
                        }

                        // When rising with the feet on or up to one block above a locked trapdoor,
                        // only the stomp animation plays; no target is chosen here.
                        if (isJumpingUp) {
                            double kakiY = mc.player.getY();
                            if (kakiY >= trapdoorTopY && kakiY <= (trapdoorTopY + 1.0)) {
                                boolean isLocked = state.hasProperty(TrapDoorBlock.POWERED) && state.getValue(TrapDoorBlock.POWERED);
                                if (!isLocked) {
                                    var be = mc.level.getBlockEntity(pos);
                                    if (be instanceof CustomTrapdoorBlockEntity trapBe) isLocked = Config.isTrapdoorPadlockSystemEnabled() && trapBe.isPadlocked && trapBe.hasValidPadlockAnchor();
                                }
                                if (isLocked) {
                                    if (stompAnimationCooldown <= 0) {
                                        PlayerAnimationHandler.playAnimation("stomp2");
                                        stompAnimationCooldown = 20;
                                    }
                                }
                            }
                        }

                        if (isJumpingUp) {
                            // When rising, the head is taken as 1.8 above the feet and must be
                            // between 0.4 below and 0.2 above the trapdoor underside.
                            double kepalaY = mc.player.getY() + 1.8;
                            if (kepalaY >= (trapdoorBottomY - 0.4) && kepalaY <= (trapdoorBottomY + 0.2)) {
                                boolean isLocked = state.hasProperty(TrapDoorBlock.POWERED) && state.getValue(TrapDoorBlock.POWERED);
                                if (!isLocked) {
                                    var be = mc.level.getBlockEntity(pos);
                                    if (be instanceof CustomTrapdoorBlockEntity trapBe) isLocked = Config.isTrapdoorPadlockSystemEnabled() && trapBe.isPadlocked && trapBe.hasValidPadlockAnchor();
                                }
                                if (isLocked && trapdoorBottomY < bestTargetY) {
                                    bestTargetY = trapdoorBottomY;
                                    targetTrapdoor = pos.immutable();
                                }
                            }
                        }
                    }
                }
                // Exactly one trapdoor is bashed per trigger: the one picked by the height
                // comparisons above.
                if (targetTrapdoor != null) {
                    var be = mc.level.getBlockEntity(targetTrapdoor);
                    if (be instanceof CustomTrapdoorBlockEntity trapBe) {
                        // localBashTicks starts a 20-tick effect on the client copy right away,
                        // without waiting for the server.
                        trapBe.localBashTicks = 20;
                    }
                    bashCooldown = 40;
                    ModMessages.sendToServer(new TrapdoorBashPacket(targetTrapdoor));
                    // A head bash resets upward speed to 0.42 while keeping horizontal speed.
                    if (isJumpingUp) mc.player.setDeltaMovement(mc.player.getDeltaMovement().x, 0.42, mc.player.getDeltaMovement().z);
                }
            }
        }

        // While peeking, the cooldown is handled inside the rail branch, so it does not tick
        // during the approach before locking on.
        if (bashCooldown > 0 && !isPeekingLocally) bashCooldown--;
        if (stompAnimationCooldown > 0) stompAnimationCooldown--;
    }

    /**
     * Narrows the field of view by up to 30%, scaled by peekProgress. Example: 70 at progress 0.5
     * gives 70 + (49 - 70) * 0.5 = 59.5. It then applies any pending camera position once.
     */
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        System.out.println("onComputeFov");

        if (peekProgress > 0.0f) {
            double currentFov = event.getFOV();
            double targetFov = currentFov * 0.70;
            event.setFOV(currentFov + (targetFov - currentFov) * peekProgress);
        }

        // The flag is cleared after use, so onCameraSetup must store a fresh target for each frame
        // that needs one.
        if (hasTargetCamPos) {
            setCameraPos(event.getCamera(), targetCamX, targetCamY, targetCamZ);
            hasTargetCamPos = false;
        }
    }

    /**
     * Moves the camera by reflection: every declared Vec3 field of Camera gets the new point, and
     * every MutableBlockPos field is updated in place. Any exception is printed and the camera
     * keeps whatever state it had reached.
     */
    public static void setCameraPos(Camera camera, double x, double y, double z) {
        try {

            for (Field f : Camera.class.getDeclaredFields()) {
                if (f.getType() == Vec3.class) {
                    f.setAccessible(true);
                    f.set(camera, new Vec3(x, y, z));
                }

                else if (f.getType() == BlockPos.MutableBlockPos.class) {
                    f.setAccessible(true);
                    Object blockPosObj = f.get(camera);
                    if (blockPosObj instanceof BlockPos.MutableBlockPos mutablePos) {
                        mutablePos.set(x, y, z);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per rendered frame, so these blends are paced by frame rate, not ticks. It
     * advances or decays the peek and keyhole blends, stores camera targets for onComputeFov, and
     * adjusts yaw, pitch and roll.
     */
    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        System.out.println("onCameraSetup");

        float transitionSpeed = 0.05f;
        Minecraft mc = Minecraft.getInstance();

        // Door rotation is read in radians from the block entity; it stays 0 for trapdoors or when
        // nothing is peeked.
        float doorRotation = 0.0f;
        boolean isCorrectSide = true;
        if (peekingDoorPos != null && mc.level != null) {
            var be = mc.level.getBlockEntity(peekingDoorPos);
            if (be instanceof CustomDoorBlockEntity doorBe) {
                doorRotation = doorBe.currentRotation;
                isCorrectSide = doorBe.peekingFromCorrectSide;
            }
        }

        // A left hinge swings the other way, so its angle is negated before it is used for yaw and
        // for rotating the rail.
        float visualDoorRotation = doorRotation;
        if (peekingDoorHinge == DoorHingeSide.LEFT) {
            visualDoorRotation = -doorRotation;
        }

        float visualDoorRotDeg = visualDoorRotation * (180f / Mth.PI);

        if (isPeekingLocally) {
            // The blend is capped at exactly 1, because several branches test for peekProgress >=
            // 1.
            if (peekProgress < 1.0f) {
                peekProgress += transitionSpeed;
                if (peekProgress > 1.0f) peekProgress = 1.0f;
            }

            // --- YAW TARGET DASAR POV PINTU ---
            float straightYaw = railIdealYaw;
            // Subtracting the hinge offset that was added to railIdealYaw gives the yaw straight
            // along the rail, before compensating for the door swing.
            if (peekingDoorHinge != null) {
                straightYaw += (peekingIsHingeLeft ? -18.0f : 18.0f);
            }

            // COUNTER SPIN: Putar balik otomatis sesuai rotasi daun pintu
            straightYaw -= visualDoorRotDeg;

            if (mc.player != null) {

                if (peekProgress >= 1.0f) {
                    // The physical key is polled because the tick handler forces the sneak mapping
                    // down every tick, so the mapping itself always reads pressed.
                    boolean isShiftHardwarePressed = false;
                    try {
                        isShiftHardwarePressed = InputConstants.isKeyDown(mc.getWindow().getWindow(), mc.options.keyShift.getKey().getValue());
                    } catch (Exception e) {
                    }

                    // The keyhole blend moves 0.04 per frame, so it takes 25 frames to open fully
                    // and can begin only once the peek transition is complete.
                    if (isShiftHardwarePressed) {
                        keyholeProgress += transitionSpeed * 0.8f;
                        if (keyholeProgress > 1.0f) keyholeProgress = 1.0f;
                    } else {
                        keyholeProgress -= transitionSpeed * 0.8f;
                        if (keyholeProgress < 0.0f) keyholeProgress = 0.0f;
                    }
                } else {
                    keyholeProgress -= transitionSpeed * 0.8f;
                    if (keyholeProgress < 0.0f) keyholeProgress = 0.0f;
                }

                isKeyholeViewActive = keyholeProgress > 0.1f;

                // In keyhole view pitch is levelled, and yaw jumps from the rail yaw to the
                // door-compensated yaw once the blend reaches halfway.
                if (isKeyholeViewActive) {
                    mc.player.setXRot(0.0f);
                    mc.player.setYRot(keyholeProgress >= 0.5f ? straightYaw : railIdealYaw);

                } else if (peekProgress >= 1.0f) {
                    boolean isCorrectSideLocal = true;
                    if (peekingDoorPos != null && mc.level != null) {
                        var be = mc.level.getBlockEntity(peekingDoorPos);
                        if (be instanceof CustomDoorBlockEntity doorBe) isCorrectSideLocal = doorBe.peekingFromCorrectSide;
                    }

                    // From the wrong side of a one-way door pitch is simply pinned at 5, so
                    // virtualDoorPitch and depth do not change.
                    if (Config.ENABLE_ONE_WAY_DOORS.get() && !isCorrectSideLocal) {
                        mc.player.setXRot(5.0f);
                    } else {
                        // --- KUNCI KANDANG PLAYER SECARA PAKSA ---
                        float currentPitch = mc.player.getXRot();
                        float targetVisualPitch = 5.0f;

                        // Mouse pitch moves into virtualDoorPitch and the view is reset to 5.
                        // Example: looking up from 5 to 2 gives -3, so virtualDoorPitch becomes 2
                        // and the tick's target depth rises to about -0.42.
                        float deltaPitch = currentPitch - targetVisualPitch;
                        if (deltaPitch != 0.0f) {
                            // Pintu mengambil alih gerakan pitch dan menetap di 5.0f
                            virtualDoorPitch += deltaPitch;
                            mc.player.setXRot(targetVisualPitch);
                        }
                    }
                }
            }

        } else {
            // After a peek ends the keyhole view closes faster, at 0.075 per frame.
            if (keyholeProgress > 0.0f) {
                keyholeProgress -= transitionSpeed * 1.5f;
                if (keyholeProgress < 0.0f) keyholeProgress = 0.0f;
                isKeyholeViewActive = keyholeProgress > 0.1f;
            }

            if (peekProgress > 0.0f) {
                peekProgress -= transitionSpeed;
                // Reaching 0 is the only place peekingDoorPos is cleared, which ends every camera
                // effect below.
                if (peekProgress <= 0.0f) {
                    peekProgress = 0.0f;
                    peekingDoorPos = null;
                }
            }
        }

        // Keyhole camera: the hinge corner of the door block serves as the pivot, falling back to
        // the current camera position when door data is missing.
        if (keyholeProgress > 0.0f) {

            // --- TITIK ENGSEL KUSEN ---
            double hingeX = event.getCamera().getPosition().x;
            double hingeZ = event.getCamera().getPosition().z;

            // The hinge corner follows the block's own hinge property and facing, regardless of
            // which side the player stands on.
            boolean absHingeLeft = false;
            if (peekingDoorPos != null && peekingDoorFacing != null && peekingDoorHinge != null) {
                absHingeLeft = (peekingDoorHinge == DoorHingeSide.LEFT);
                double baseX = peekingDoorPos.getX();
                double baseZ = peekingDoorPos.getZ();

                switch (peekingDoorFacing) {
                    case NORTH:
                        hingeZ = baseZ + 0.0;
                        hingeX = baseX + (absHingeLeft ? 0.0 : 1.0);
                        break;
                    case SOUTH:
                        hingeZ = baseZ + 1.0;
                        hingeX = baseX + (absHingeLeft ? 1.0 : 0.0);
                        break;
                    case WEST:
                        hingeX = baseX + 0.0;
                        hingeZ = baseZ + (absHingeLeft ? 1.0 : 0.0);
                        break;
                    case EAST:
                        hingeX = baseX + 1.0;
                        hingeZ = baseZ + (absHingeLeft ? 0.0 : 1.0);
                        break;
                    default:
                        break;
                }
            }

            // --- ROTASI TITIK REL MENGELILINGI ENGSEL SESUAI SUDUT PINTU ---
            double ox = railStartX - hingeX;
            double oz = railStartZ - hingeZ;

            // The rail origin and direction are both rotated about the hinge by the door's swing
            // angle, so the keyhole point moves with the door leaf.
            double cosR = Math.cos(visualDoorRotation);
            double sinR = Math.sin(visualDoorRotation);

            double rx = ox * cosR - oz * sinR;
            double rz = ox * sinR + oz * cosR;

            double rDirX = railDirX * cosR - railDirZ * sinR;
            double rDirZ = railDirX * sinR + railDirZ * cosR;

            // --- TITIK LUBANG KUNCI ---
            double keyholeTargetX = hingeX + rx + (rDirX * 0.75);
            // The keyhole sits 0.75 along the rotated rail from the rotated origin, at 0.95 above
            // the block's base.
            double keyholeTargetZ = hingeZ + rz + (rDirZ * 0.75);
            double keyholeTargetY = peekingDoorPos != null ? peekingDoorPos.getY() + 0.95 : Minecraft.getInstance().player.getEyeY();

            double camX = Minecraft.getInstance().player.getX();
            double camY = Minecraft.getInstance().player.getEyeY();
            double camZ = Minecraft.getInstance().player.getZ();

            // Smoothstep easing: 0.25 gives about 0.16, 0.5 gives 0.5 and 1 gives 1, so the camera
            // leaves the eye slowly and settles slowly.
            float ease = keyholeProgress * keyholeProgress * (3.0f - 2.0f * keyholeProgress);

            targetCamX = camX + (keyholeTargetX - camX) * ease;
            targetCamY = camY + (keyholeTargetY - camY) * ease;
            targetCamZ = camZ + (keyholeTargetZ - camZ) * ease;
            hasTargetCamPos = true;

            // Kunci Yaw di kamera agar pandangan curi-curi pintunya ngepas di lubang kunci
            float straightYaw = railIdealYaw;
            // This recomputes the same door-compensated yaw as the peek branch; the camera yaw
            // eases toward it along the shortest wrapped angle.
            if (peekingDoorHinge != null) {
                straightYaw += (peekingIsHingeLeft ? -18.0f : 18.0f);
            }
            straightYaw -= visualDoorRotDeg;

            float currentYaw = event.getYaw();
            float yawDiff = Mth.wrapDegrees(straightYaw - currentYaw);
            event.setYaw(currentYaw + (yawDiff * ease));

        } else if (!isCorrectSide && virtualDepth < 0.0 && peekProgress > 0.0f && peekingDoorPos != null && peekingDoorFacing != null && peekingDoorHinge != null) {
            // On the wrong side with depth below 0, the camera leans 0.4 sideways instead, scaled
            // by peekProgress.
            double sideLean = 0.4;

            boolean absHingeLeft = (peekingDoorHinge == DoorHingeSide.LEFT);

            // (-dirZ, dirX) is the rail direction turned 90 degrees; a left hinge takes the
            // opposite side.
            double rightDirX = -railDirZ;
            double rightDirZ = railDirX;

            double sideDirX = absHingeLeft ? -rightDirX : rightDirX;
            double sideDirZ = absHingeLeft ? -rightDirZ : rightDirZ;

            double offsetX = sideDirX * sideLean;
            double offsetZ = sideDirZ * sideLean;

            double camX = Minecraft.getInstance().player.getX();
            double camY = Minecraft.getInstance().player.getEyeY();
            double camZ = Minecraft.getInstance().player.getZ();

            targetCamX = camX + (offsetX * peekProgress);
            targetCamY = camY;
            targetCamZ = camZ + (offsetZ * peekProgress);
            hasTargetCamPos = true;
        }

        // Roll and pitch apply during the peek and while it eases out, for as long as a door
        // position and facing are known.
        if (peekProgress > 0.0f && peekingDoorPos != null && peekingDoorFacing != null) {

            float baseRoll = 0.0f;

            // Base roll leans 12 degrees toward the hinge side, and trapdoors get none.
            if (peekingDoorHinge != null) {
                baseRoll = peekingIsHingeLeft ? 12.0f : -12.0f;
            }

            float currentYaw = event.getYaw();
            float lookYawOffset = Mth.wrapDegrees(currentYaw - railIdealYaw);
            // Roll adds 0.3 degrees per degree looked away from the rail and fades with the cosine
            // of that angle, reaching zero at 90 degrees. Example with a left hinge, 20 degrees
            // off: (12 + 6) * 0.94 ≈ 16.9.
            float intensity = Math.max(0.0f, (float) Math.cos(Math.toRadians(lookYawOffset)));

            float dynamicRoll = lookYawOffset * 0.30f;
            float targetRoll = (baseRoll + dynamicRoll) * intensity;

            if (targetRoll > 25.0f) targetRoll = 25.0f;
            if (targetRoll < -25.0f) targetRoll = -25.0f;

            // --- SAAT MODE LUBANG KUNCI, ROLL DAN PITCH KAMERA DILURUSKAN ---
            float straightenProgress = (keyholeProgress >= 0.5f) ? 1.0f : 0.0f;

            // This is a hard switch at half keyhole progress: beyond it, roll becomes 0 and the
            // pitch target becomes 0 instead of 5.
            float finalRoll = event.getRoll() + (targetRoll * peekProgress);
            finalRoll *= (1.0f - straightenProgress);
            event.setRoll(finalRoll);

            float visualPitch = event.getPitch();
            float targetVisualPitch = 5.0f * (1.0f - straightenProgress);
            // Visual pitch blends from the event's pitch toward the target by peekProgress, so it
            // reaches the target fully only after the transition.
            float newPitch = visualPitch + (targetVisualPitch - visualPitch) * peekProgress;
            event.setPitch(newPitch);

            // During the transition the player's real view is also turned from the start angles
            // toward the rail yaw and target pitch.
            if (peekProgress < 1.0f && isPeekingLocally && mc.player != null) {
                float yawDiff = Mth.wrapDegrees(railIdealYaw - startPeekYaw);
                mc.player.setYRot(startPeekYaw + (yawDiff * peekProgress));

                float pitchDiff = targetVisualPitch - startPeekPitch;
                mc.player.setXRot(startPeekPitch + (pitchDiff * peekProgress));
            }

            // Kandang pandangan player agar tidak kabur ngelewatin dekat engsel
            if (isLockedOnRail && mc.player != null) {
                float maxYawLimit = 50.0f;
                float currentPlayerYaw = mc.player.getYRot();
                // Once locked on, yaw is clamped to 50 degrees either side of the rail yaw on both
                // the player and the camera.
                float deltaYaw = Mth.wrapDegrees(currentPlayerYaw - railIdealYaw);

                if (deltaYaw > maxYawLimit) {
                    mc.player.setYRot(railIdealYaw + maxYawLimit);
                    event.setYaw(railIdealYaw + maxYawLimit);
                } else if (deltaYaw < -maxYawLimit) {
                    mc.player.setYRot(railIdealYaw - maxYawLimit);
                    event.setYaw(railIdealYaw - maxYawLimit);
                }
            }
        }
    }
}
