/*
 * Client-bound payload with no data that tells the client to show the padlock repair tutorial in
 * TutorialOverlay. The server sends it to one player, and the client then shows the tutorial on
 * its main thread.
 */
package net.selvimex.pushingdoors.network;

import net.selvimex.pushingdoors.client.TutorialOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RepairTutorialPacket() implements CustomPacketPayload {
    public static final Type<RepairTutorialPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("pushingdoors", "repair_tutorial"));
    /**
     * The unit codec sends no bytes and rebuilds this one fixed instance on the receiving side.
     */
    public static final StreamCodec<FriendlyByteBuf, RepairTutorialPacket> STREAM_CODEC = StreamCodec.unit(new RepairTutorialPacket());

    // Le paquet ne transporte aucune donnée
    public RepairTutorialPacket(FriendlyByteBuf buf) {
        this();
    }

    public void write(FriendlyByteBuf buf) {}

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * The overlay is triggered inside enqueueWork, so client UI state is only touched on the main
     * thread.
     */
    public static void handle(final RepairTutorialPacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // On lance le tutoriel pour la réparation du cadenas
            TutorialOverlay.triggerTutorial(TutorialOverlay.TutorialType.REPAIR_PADLOCK);
        });
    }
}
