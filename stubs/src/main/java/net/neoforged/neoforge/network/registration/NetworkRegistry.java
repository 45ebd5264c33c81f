// Stand-in for NeoForge 21.1 (net.neoforged.neoforge), written for Pushing Doors: not the real library.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The registered payload types of each direction, and their delivery. */
public class NetworkRegistry {
    public static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    public static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    static <T extends CustomPacketPayload> void register(Map<ResourceLocation, Registration<?>> direction, CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (direction.put(type.id(), new Registration<>(codec, handler)) != null) throw new IllegalStateException("Duplicate payload type " + type.id());
    }

    /** Encodes the payload with its codec, decodes it on the other side and hands it to the handler there. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, Registration<?>> direction, CustomPacketPayload payload, Player receiverSidePlayer) {
        Registration<T> registration = (Registration<T>) direction.get(payload.type().id());
        if (registration == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered for this direction");
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        // The handler runs before deliver returns, while the game handles payloads when they
        // arrive over the connection.
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override public Player player() { return receiverSidePlayer; }

            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                // The task runs at once on the caller's thread, where NeoForge queues it for the
                // main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
