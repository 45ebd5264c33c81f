/*
 * Lets the player who is peeking through a custom door toggle an angle lock on it. The client
 * sends the door position and its current visual rotation. The server stores that rotation when
 * locking, resets it when unlocking, plays a matching sound, then marks the block entity changed
 * and sends a block update so the state reaches clients.
 */
package net.selvimex.pushingdoors.network;

import net.selvimex.pushingdoors.block.CustomDoorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LockDoorPacket(BlockPos pos, float visualRotation) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LockDoorPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pushingdoors", "lock_door"));
    public static final StreamCodec<FriendlyByteBuf, LockDoorPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> { buf.writeBlockPos(pkt.pos()); buf.writeFloat(pkt.visualRotation()); },
            buf -> new LockDoorPacket(buf.readBlockPos(), buf.readFloat())
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(LockDoorPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Requests from more than 8 blocks away (squared distance 64) are ignored.
                if (player.level() == null || player.blockPosition().distSqr(payload.pos()) > 64.0D) return;
                if (player.level().getBlockEntity(payload.pos()) instanceof CustomDoorBlockEntity doorEntity) {
                    // Only the player recorded as the current peeker may toggle; anyone else's
                    // request does nothing.
                    if (doorEntity.isPeeking && player.getUUID().equals(doorEntity.peekerUUID)) {
                        // Each accepted request flips the lock, so two requests in a row unlock it
                        // again.
                        doorEntity.isAngleLocked = !doorEntity.isAngleLocked;
                        if (doorEntity.isAngleLocked) {
                            doorEntity.lockedAngle = payload.visualRotation();
                            player.level().playSound(null, payload.pos(), SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1.0f, 2.0f);
                        } else {
                            // On unlock the stored angle is reset to 0 instead of keeping the last
                            // one.
                            doorEntity.lockedAngle = 0.0f;
                            player.level().playSound(null, payload.pos(), SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0f, 2.0f);
                        }
                        // setChanged marks the block entity for saving, and the block update with
                        // flag 3 sends the new lock state to clients.
                        doorEntity.setChanged();
                        player.level().sendBlockUpdated(payload.pos(), doorEntity.getBlockState(), doorEntity.getBlockState(), 3);
                    }
                }
            }
        });
    }
}
