/*
 * Client-bound payload with no data that starts a short camera jolt. When it arrives, it writes
 * the shake parameters into the static fields of CameraShakeHandler, and that handler reads them
 * from there.
 */
package net.selvimex.pushingdoors.network;

import net.selvimex.pushingdoors.client.CameraShakeHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CameraJoltPacket() implements CustomPacketPayload {
    public static final Type<CameraJoltPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("pushingdoors", "camera_jolt"));
    /**
     * The unit codec writes no bytes, and every decode returns this same empty instance.
     */
    public static final StreamCodec<FriendlyByteBuf, CameraJoltPacket> STREAM_CODEC = StreamCodec.unit(new CameraJoltPacket());

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(final CameraJoltPacket packet, final IPayloadContext context) {
        // Queued onto the client main thread, so the shake fields are never written from the
        // network thread.
        context.enqueueWork(() -> {
            // On déclenche le tremblement de la caméra
            CameraShakeHandler.shakeTicks = 6;
            CameraShakeHandler.joltPitch = 10.0f; // Angle de recul
            // The yaw offset is +2 or -2 with equal odds, so the pitch kick does not always lean
            // the same way.
            CameraShakeHandler.joltYaw = Math.random() > 0.5 ? 2.0f : -2.0f; // Un léger désaxage aléatoire
            CameraShakeHandler.joltRoll = 0.0f;
        });
    }
}
