// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The server's level; what a client must see is handed to the client level it mirrors to. */
public class ServerLevel extends Level {
    @Nullable private Level client;

    public ServerLevel() { super(false); }

    public void mirrorTo(Level client) { this.client = client; }

    @Override
    protected void blockChanged(BlockPos pos, BlockState state) {
        if (client != null) client.setBlock(pos, state, 0);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        if (be == null || client == null) return;
        ClientboundBlockEntityDataPacket packet = be.getUpdatePacket();
        BlockEntity clientBe = client.getBlockEntity(pos);
        if (packet != null && clientBe != null) clientBe.onDataPacket(packet, client.registryAccess());
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : getEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        return players;
    }

    /** One server tick: player tick events, entities, block entity tickers, time. */
    public void tick() {
        for (ServerPlayer player : players()) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
        tickEntities();
        tickBlockEntities();
        gameTime++;
        dayTime++;
    }
}
