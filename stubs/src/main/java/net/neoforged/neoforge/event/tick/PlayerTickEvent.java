// Stand-in for NeoForge 21.1 (net.neoforged.neoforge), written for Pushing Doors: not the real library.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class PlayerTickEvent extends PlayerEvent {
    protected PlayerTickEvent(Player player) { super(player); }

    /** Posted before the player ticks, on each side. */
    public static class Pre extends PlayerTickEvent {
        public Pre(Player player) { super(player); }
    }
}
