// Stand-in for NeoForge 21.1 (net.neoforged.neoforge), written for Pushing Doors: not the real library.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PacketDistributor {
    /** Sends payloads from the client to the server, where the sender is the local player's server player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.deliver(NetworkRegistry.TO_SERVER, payload, Minecraft.getInstance().serverPlayer);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(NetworkRegistry.TO_SERVER, p, Minecraft.getInstance().serverPlayer);
    }

    /** Sends payloads to the client of that player: the local player's, when it is the local player's server player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != Minecraft.getInstance().serverPlayer) return;
        NetworkRegistry.deliver(NetworkRegistry.TO_CLIENT, payload, Minecraft.getInstance().player);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(NetworkRegistry.TO_CLIENT, p, Minecraft.getInstance().player);
    }
}
