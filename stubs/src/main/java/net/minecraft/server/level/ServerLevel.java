// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    public ServerLevel() { super(false); }

    public void mirrorTo(Level client) { this.client = client; }

    @Override
    protected void blockChanged(BlockPos pos, BlockState state) {
        if (client == null) return;
        client.setBlock(pos, state, 0);
        changedBlocks.add(pos);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        sendBlockEntityData(pos);
    }

    private void sendBlockEntityData(BlockPos pos) {
        BlockEntity be = getBlockEntity(pos);
        if (be == null || client == null) return;
        // Goes straight to the client block entity; Minecraft sends it to watching players.
        ClientboundBlockEntityDataPacket packet = be.getUpdatePacket();
        BlockEntity clientBe = client.getBlockEntity(pos);
        if (packet != null && clientBe != null) clientBe.onDataPacket(packet, client.registryAccess());
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : getEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        return players;
    }

    /** One server tick: player tick events, entities, block entity tickers, time; then the tick's changed blocks send their block entities' data. */
    public void tick() {
        for (ServerPlayer player : players()) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
        tickEntities();
        tickBlockEntities();
        gameTime++;
        // Day time ignores the daylight rule, unlike Minecraft.
        dayTime++;
        for (BlockPos pos : changedBlocks) sendBlockEntityData(pos);
        changedBlocks.clear();
    }
}
