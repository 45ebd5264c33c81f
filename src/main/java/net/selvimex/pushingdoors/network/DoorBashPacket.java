/*
 * Runs a door bash a client asks for, on the server thread through enqueueWork. The record carries
 * the door position plus pitch and yaw, and STREAM_CODEC writes and reads them in that order.
 * After range, config and block checks, handle takes the block entity of the lower half and
 * decides whether this is a peek bash, made by the player recorded as the peeker. It knocks back
 * and hurts living entities on the far side of the door. It then either adds break progress until
 * the door is destroyed, knocks both halves flat from the pull side, or forces the door unpowered
 * and breaks any padlock.
 */
package net.selvimex.pushingdoors.network;

import java.util.List;

import net.selvimex.pushingdoors.Config;
import net.selvimex.pushingdoors.block.CustomDoorBlock;
import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DoorBashPacket(BlockPos doorPos, float pitch, float yaw) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DoorBashPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pushingdoors", "door_bash"));
    public static final StreamCodec<FriendlyByteBuf, DoorBashPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> { buf.writeBlockPos(pkt.doorPos()); buf.writeFloat(pkt.pitch()); buf.writeFloat(pkt.yaw()); },
            buf -> new DoorBashPacket(buf.readBlockPos(), buf.readFloat(), buf.readFloat())
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DoorBashPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                // distSqr is a squared block distance, so 64 allows up to 8 blocks; a door 9
                // blocks away along one axis gives 81 and the request is dropped.
                if (serverPlayer.blockPosition().distSqr(payload.doorPos()) > 64.0D) return;
                if (!Config.isDoorPushingEnabled()) return;

                Level level = serverPlayer.level();
                // The block entity is checked at the sent position first, so a request for any
                // other block stops here before the door state is read.
                if (level.getBlockEntity(payload.doorPos()) instanceof CustomDoorBlockEntity) {
                    BlockState state = level.getBlockState(payload.doorPos());

                    if (!(state.getBlock() instanceof CustomDoorBlock)) return;

                    // The block entity state lives on the lower half
                    BlockPos actualPos = payload.doorPos();
                    if (state.hasProperty(DoorBlock.HALF) && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER) {
                        actualPos = payload.doorPos().below();
                    }

                    // Re-read at the lower half, because the sent position may be the upper half.
                    CustomDoorBlockEntity doorEntity = (CustomDoorBlockEntity) level.getBlockEntity(actualPos);
                    if (doorEntity == null) return;

                    // Three cases follow: nobody is peeking (normal bash), this player is peeking
                    // (peek bash), or someone else is peeking (rejected on the next line).
                    boolean isPeekBash = doorEntity.isPeeking && serverPlayer.getUUID().equals(doorEntity.peekerUUID);

                    if (doorEntity.isPeeking && !isPeekBash) return;

                    Direction facing = state.getValue(CustomDoorBlock.FACING);
                    double doorX = payload.doorPos().getX() + 0.5;
                    double doorZ = payload.doorPos().getZ() + 0.5;
                    // Box 4 blocks wide on both horizontal axes, centred on the door column,
                    // covering 2 blocks up from the door's y; for a door at (10,64,5) it spans x
                    // 8.5–12.5, y 64–66, z 3.5–7.5.
                    AABB searchBox = new AABB(doorX - 2, payload.doorPos().getY(), doorZ - 2, doorX + 2, payload.doorPos().getY() + 2, doorZ + 2);
                    List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, searchBox);

                    for (LivingEntity target : entities) {
                        if (target == serverPlayer) continue;
                        boolean hitTarget = false;

                        // Only entities on the far side of the door from the player are hit
                        switch (facing) {
                            // The player's side is judged against a 0.1 or 0.9 offset into the
                            // door block, but the target is compared with the player's own
                            // coordinate; for NORTH with the door at z=5 and the player at z=4.8
                            // (< 5.1), a target at z=5.5 is hit and one at z=4.0 is not.
                            case NORTH -> {
                                boolean peekerFromFrontNorth = serverPlayer.getZ() < (payload.doorPos().getZ() + 0.1);
                                hitTarget = peekerFromFrontNorth ? (target.getZ() > serverPlayer.getZ()) : (target.getZ() < serverPlayer.getZ());
                            }
                            case SOUTH -> {
                                boolean peekerFromFrontSouth = serverPlayer.getZ() > (payload.doorPos().getZ() + 0.9);
                                hitTarget = peekerFromFrontSouth ? (target.getZ() < serverPlayer.getZ()) : (target.getZ() > serverPlayer.getZ());
                            }
                            case WEST -> {
                                boolean peekerFromFrontWest = serverPlayer.getX() < (payload.doorPos().getX() + 0.1);
                                hitTarget = peekerFromFrontWest ? (target.getX() > serverPlayer.getX()) : (target.getX() < serverPlayer.getX());
                            }
                            case EAST -> {
                                boolean peekerFromFrontEast = serverPlayer.getX() > (payload.doorPos().getX() + 0.9);
                                hitTarget = peekerFromFrontEast ? (target.getX() < serverPlayer.getX()) : (target.getX() > serverPlayer.getX());
                            }
                        }

                        if (hitTarget) {
                            // Horizontal direction from player to target, normalised to length 1;
                            // when the two stand at the same x and z it stays (0,0) instead of
                            // dividing by zero.
                            double pushX = target.getX() - serverPlayer.getX();
                            double pushZ = target.getZ() - serverPlayer.getZ();
                            double length = Math.sqrt(pushX * pushX + pushZ * pushZ);
                            if (length != 0) { pushX /= length; pushZ /= length; }

                            // knockback moves the entity against the vector it is given, so
                            // passing the negated direction pushes the target away from the
                            // player; a peek bash is weaker (1.2 and 1 damage against 1.5 and 2).
                            if (isPeekBash) {
                                target.knockback(1.2D, -pushX, -pushZ);
                                target.hurt(level.damageSources().playerAttack(serverPlayer), 1.0f);
                            } else {
                                target.knockback(1.5D, -pushX, -pushZ);
                                target.hurt(level.damageSources().playerAttack(serverPlayer), 2.0f);
                            }
                        }
                    }

                    if (isPeekBash) {
                        // Each peek bash adds 40 toward a threshold of 240, so the sixth one
                        // breaks the door.
                        doorEntity.breakProgress += 40;
                        level.playSound(null, payload.doorPos(), SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.BLOCKS, 1.0f, 1.0f);

                        // Scales progress to a crack stage from 0 to 10; 40 gives (40/240)*10 =
                        // 1.67, which truncates to 1, and 120 gives 5.
                        int crackLevel = (int) ((doorEntity.breakProgress / 240f) * 10f);
                        // Using the position's hash as the breaker id makes every bash update the
                        // same crack overlay instead of adding a new one.
                        level.destroyBlockProgress(payload.doorPos().hashCode(), payload.doorPos(), crackLevel);

                        if (doorEntity.breakProgress >= 240) {
                            level.playSound(null, payload.doorPos(), SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, SoundSource.BLOCKS, 1.0f, 0.8f);
                            // The sent half drops its item; when that half is the lower one, the
                            // upper half is removed without drops.
                            level.destroyBlock(payload.doorPos(), true);

                            if (state.hasProperty(CustomDoorBlock.HALF) && state.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                                level.destroyBlock(payload.doorPos().above(), false);
                            }
                            PacketDistributor.sendToPlayer(serverPlayer, new CameraJoltPacket());
                            // Reset so that the next peek bash starts from zero.
                            doorEntity.breakProgress = 0;
                        }
                    } else {
                        // Without the one-way doors setting isPullSide stays false, and every
                        // normal bash takes the unpower-and-unlock branch.
                        boolean isPullSide = false;
                        if (Config.isOneWayDoorsEnabled()) {
                            switch (facing) {
                                case NORTH -> isPullSide = serverPlayer.getZ() < (payload.doorPos().getZ() + 0.1);
                                case SOUTH -> isPullSide = serverPlayer.getZ() > (payload.doorPos().getZ() + 0.9);
                                case WEST -> isPullSide = serverPlayer.getX() < (payload.doorPos().getX() + 0.1);
                                case EAST -> isPullSide = serverPlayer.getX() > (payload.doorPos().getX() + 0.9);
                            }
                        }

                        // The sound and the camera jolt for the bashing player come with every
                        // normal bash, on either side.
                        level.playSound(null, payload.doorPos(), SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, SoundSource.BLOCKS, 1f, 0.8f);
                        PacketDistributor.sendToPlayer(serverPlayer, new CameraJoltPacket());

                        if (isPullSide) {
                            // Bashing from the pull side knocks both halves flat
                            doorEntity.isFallen = true;
                            // Re-sending the unchanged state with flag 3 pushes the block entity's
                            // new isFallen value to clients.
                            level.sendBlockUpdated(payload.doorPos(), state, state, 3);
                            // Picks the other half: above when the sent half is the lower one,
                            // below otherwise.
                            BlockPos otherPos = state.hasProperty(CustomDoorBlock.HALF) && state.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER ? payload.doorPos().above() : payload.doorPos().below();
                            BlockEntity otherBe = level.getBlockEntity(otherPos);
                            if (otherBe instanceof CustomDoorBlockEntity otherDoorBe) {
                                otherDoorBe.isFallen = true;
                                level.sendBlockUpdated(otherPos, level.getBlockState(otherPos), level.getBlockState(otherPos), 3);
                            }
                        } else {
                            // Only when the sent half is the lower one is the upper half also set
                            // unpowered here.
                            CustomDoorBlockEntity.matikanTuasSekitar(level, payload.doorPos(), state);
                            level.setBlock(payload.doorPos(), state.setValue(CustomDoorBlock.POWERED, false), 3);
                            if (state.hasProperty(CustomDoorBlock.HALF) && state.getValue(CustomDoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                                level.setBlock(payload.doorPos().above(), level.getBlockState(payload.doorPos().above()).setValue(CustomDoorBlock.POWERED, false), 3);
                            }

                            // Padlock changes use actualPos, the lower half that holds the padlock
                            // state.
                            if (doorEntity.isPadlocked) {
                                CustomDoorBlockEntity.setPadlockedState(level, actualPos, state, doorEntity, false);
                                CustomDoorBlockEntity.setPadlockBrokenState(level, actualPos, state, doorEntity, true);
                                level.playSound(null, actualPos, SoundEvents.ANVIL_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
                                // Marks the door open for its hitbox, with this player recorded as
                                // the opener.
                                doorEntity.isOpenForHitbox = true;
                                doorEntity.openerUUID = serverPlayer.getUUID();
                                level.sendBlockUpdated(actualPos, state, state, 3);
                            }
                        }
                    }
                }
            }
        });
    }
}
