/*
 * Ends a player's peek at a custom door or trapdoor. The payload holds only the block position. On
 * the server thread the handler looks up the block entity there and clears its isPeeking flag and
 * peeker UUID. It does so only when the sender is the recorded peeker, so one player cannot end
 * another player's peek.
 */
package net.selvimex.pushingdoors.network;

import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.selvimex.pushingdoors.block.CustomTrapdoorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record StopPeekingPacket(BlockPos doorPos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<StopPeekingPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pushingdoors", "stop_peeking"));
    public static final StreamCodec<FriendlyByteBuf, StopPeekingPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeBlockPos(pkt.doorPos()),
            buf -> new StopPeekingPacket(buf.readBlockPos())
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(StopPeekingPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                // A door block entity is checked first; the trapdoor branch runs only when the
                // position holds no door entity.
                if (serverPlayer.level().getBlockEntity(payload.doorPos()) instanceof CustomDoorBlockEntity doorEntity) {
                    if (doorEntity.isPeeking && serverPlayer.getUUID().equals(doorEntity.peekerUUID)) {
                        doorEntity.isPeeking = false;
                        // Clearing the UUID as well means later peeker checks, such as the lock
                        // toggle and peek bash, no longer match this player.
                        doorEntity.peekerUUID = null;
                    }
                } else if (serverPlayer.level().getBlockEntity(payload.doorPos()) instanceof CustomTrapdoorBlockEntity trapEntity) {
                    if (trapEntity.isPeeking && serverPlayer.getUUID().equals(trapEntity.peekerUUID)) {
                        trapEntity.isPeeking = false;
                        trapEntity.peekerUUID = null;
                    }
                }
            }
        });
    }
}
