/*
 * Runs a trapdoor bash a client asks for, on the server thread. After range, config and block
 * checks, the handler records whether the player is above or below the trapdoor and triggers the
 * bash animation. It plays a sound, sends the player a camera jolt and forces the trapdoor open
 * and unpowered. It then switches off powered levers within 2 blocks and destroys redstone wire
 * and torches within 1 block, and breaks the padlock if there is one.
 */
package net.selvimex.pushingdoors.network;

import net.selvimex.pushingdoors.Config;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlock;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TrapdoorBashPacket(BlockPos doorPos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TrapdoorBashPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pushingdoors", "trapdoor_bash"));
    public static final StreamCodec<FriendlyByteBuf, TrapdoorBashPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeBlockPos(pkt.doorPos()),
            buf -> new TrapdoorBashPacket(buf.readBlockPos())
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(TrapdoorBashPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                // Squared block distance above 64 (more than 8 blocks) drops the request.
                if (serverPlayer.blockPosition().distSqr(payload.doorPos()) > 64.0D) return;
                if (!Config.isTrapdoorPushingEnabled()) return;

                Level level = serverPlayer.level();
                if (level.getBlockEntity(payload.doorPos()) instanceof CustomTrapdoorBlockEntity trapEntity) {
                    BlockState state = level.getBlockState(payload.doorPos());
                    if (!(state.getBlock() instanceof CustomTrapdoorBlock)) return;

                    // The sign is 1 when the player's feet are above the trapdoor block's vertical
                    // centre and -1 otherwise; a trapdoor at y=64 gives a centre of 64.5.
                    double tY = payload.doorPos().getY() + 0.5D;
                    float arahBash = (serverPlayer.getY() > tY) ? 1.0f : -1.0f;
                    // The direction is stored on the block entity before the block update is sent.
                    trapEntity.arahBashServer = arahBash;

                    level.sendBlockUpdated(payload.doorPos(), state, state, 3);
                    trapEntity.triggerBash(2.0f);

                    level.playSound(null, payload.doorPos(), SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, SoundSource.BLOCKS, 1.0f, 1.2f);
                    ModMessages.sendToPlayer(new CameraJoltPacket(), serverPlayer);
                    // Flag 3 notifies neighbours and clients of the forced open, unpowered state.
                    level.setBlock(payload.doorPos(), state.setValue(TrapDoorBlock.OPEN, true).setValue(TrapDoorBlock.POWERED, false), 3);

                    // Switch off nearby levers and break adjacent redstone so the trapdoor stays open
                    for (int dx = -2; dx <= 2; dx++) {
                        for (int dy = -2; dy <= 2; dy++) {
                            for (int dz = -2; dz <= 2; dz++) {
                                if (dx == 0 && dy == 0 && dz == 0) continue;

                                BlockPos neighborPos = payload.doorPos().offset(dx, dy, dz);
                                BlockState neighborState = level.getBlockState(neighborPos);
                                Block nBlock = neighborState.getBlock();

                                // Levers are checked first, so the else-if below never destroys a
                                // lever.
                                if (nBlock instanceof LeverBlock) {
                                    if (neighborState.getValue(LeverBlock.POWERED)) {
                                        level.setBlock(neighborPos, neighborState.setValue(LeverBlock.POWERED, false), 3);
                                        level.playSound(null, neighborPos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, 0.5F);
                                        // Updates neighbours of the lever and of each of its six
                                        // adjacent blocks, so blocks it powered through a solid
                                        // block also see the change.
                                        level.updateNeighborsAt(neighborPos, nBlock);
                                        for (Direction d : Direction.values()) {
                                            level.updateNeighborsAt(neighborPos.relative(d), nBlock);
                                        }
                                    }
                                }
                                else if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1 && Math.abs(dz) <= 1) {
                                    if (nBlock instanceof RedStoneWireBlock ||
                                            nBlock instanceof RedstoneTorchBlock ||
                                            nBlock instanceof RedstoneWallTorchBlock) {
                                        // Destroyed with drops, which cuts the redstone feeding
                                        // the trapdoor instead of only switching it off.
                                        level.destroyBlock(neighborPos, true);
                                    }
                                }
                            }
                        }
                    }

                    // The trapdoor is a single block, so the padlock state is changed at the sent
                    // position itself.
                    if (trapEntity.isPadlocked) {
                        CustomTrapdoorBlockEntity.setPadlockedState(level, payload.doorPos(), state, trapEntity, false);
                        CustomTrapdoorBlockEntity.setPadlockBrokenState(level, payload.doorPos(), state, trapEntity, true);
                        level.playSound(null, payload.doorPos(), SoundEvents.ANVIL_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
                    }
                }
            }
        });
    }
}
