/*
 * Declares, during NeoForge's payload registration event, which way each packet travels and which
 * codec and handler it uses. Two payloads go to the client: the camera jolt and the repair
 * tutorial. Four go to the server: stop peeking, door bash, trapdoor bash and lock door. The two
 * helpers below are thin wrappers around PacketDistributor for sending these payloads.
 */
package net.selvimex.pushingdoors.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.MOD)
public class ModMessages {
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under version "1.0", which client and server compare
        // when they connect.
        final PayloadRegistrar registrar = event.registrar("1.0");

        // playToClient means this handler runs on the client, for packets the server sends.
        registrar.playToClient(
                CameraJoltPacket.TYPE,
                CameraJoltPacket.STREAM_CODEC,
                ( packet, context ) -> CameraJoltPacket.handle(packet, context)
        );

        // playToServer means the handler runs on the server, for packets a client sends, and the
        // context gives the sending player.
        registrar.playToServer(
                StopPeekingPacket.TYPE,
                StopPeekingPacket.STREAM_CODEC,
                (pkt, ctx) -> StopPeekingPacket.handle(pkt, ctx)
        );

        registrar.playToServer(
                DoorBashPacket.TYPE,
                DoorBashPacket.STREAM_CODEC,
                DoorBashPacket::handle
        );

        registrar.playToServer(
                TrapdoorBashPacket.TYPE,
                TrapdoorBashPacket.STREAM_CODEC,
                TrapdoorBashPacket::handle
        );

        registrar.playToServer(
                LockDoorPacket.TYPE,
                LockDoorPacket.STREAM_CODEC,
                LockDoorPacket::handle
        );

        registrar.playToClient(
                RepairTutorialPacket.TYPE,
                RepairTutorialPacket.STREAM_CODEC,
                RepairTutorialPacket::handle
        );
    }

    /**
     * Sends from the client to the server, so it only makes sense on the client side.
     */
    public static <MSG extends CustomPacketPayload> void sendToServer(MSG message) {
        PacketDistributor.sendToServer(message);
    }

    /**
     * The argument order is message then player, which is the reverse of
     * PacketDistributor.sendToPlayer.
     */
    public static <MSG extends CustomPacketPayload> void sendToPlayer(MSG message, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, message);
    }
}
