// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The client's copy of the world. */
public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    /** Entities move, players get their tick event, then the block entity tickers run. */
    public void tick() {
        tickEntities();
        for (Entity e : getEntities().toArray(new Entity[0])) if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
        tickBlockEntities();
        gameTime++;
        dayTime++;
    }
}
