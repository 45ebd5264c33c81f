// Stand-in for NeoForge 21.1 (net.neoforged.neoforge), written for Pushing Doors: not the real library.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player that sent the payload (server side) or that received it (client side). */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
