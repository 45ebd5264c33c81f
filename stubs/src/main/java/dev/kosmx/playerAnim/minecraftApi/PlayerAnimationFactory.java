// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

// Makes an animation layer for a client player.
@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    final class FactoryHolder {
        private record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
        }

        private final List<Entry> factories = new ArrayList<>();

        FactoryHolder() {
        }

        // Registering an id again replaces its factory. Kept highest priority first.
        public synchronized void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            this.factories.removeIf(e -> e.id().equals(id));
            this.factories.add(new Entry(id, priority, factory));
            this.factories.sort(Comparator.comparingInt(Entry::priority).reversed());
        }

        // For the host: gives the player a layer from each factory it does not have one from yet.
        public synchronized void prepareAnimations(AbstractClientPlayer player) {
            PlayerAnimationAccess.PlayerAssociatedAnimationData data = PlayerAnimationAccess.getPlayerAssociatedData(player);
            for (Entry entry : this.factories) {
                if (data.get(entry.id()) != null)
                    continue;
                IAnimation layer = entry.factory().invoke(player);
                if (layer != null)
                    data.set(entry.id(), layer);
            }
        }
    }
}
