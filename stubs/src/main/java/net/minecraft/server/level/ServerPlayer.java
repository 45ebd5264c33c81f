// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    /** The client moves this player; its position arrives from there each tick. */
    @Override public void tick() { tickCount++; }
}
