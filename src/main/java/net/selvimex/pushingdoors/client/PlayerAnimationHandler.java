/*
 * Attaches a DynamicPeekModifierLayer to each player under the pushingdoors:animation key during
 * client setup. It then lets other client code start or clear a named keyframe animation on the
 * local player's layer. playAnimation and stopAnimation both fetch that layer from the player's
 * associated data, and they do nothing when there is no local player or no layer.
 */
package net.selvimex.pushingdoors.client;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class PlayerAnimationHandler {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The factory lambda is called per player, so each player gets its own layer and modifier
        // instance.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                ResourceLocation.fromNamespaceAndPath("pushingdoors", "animation"),
                42,
                player -> new DynamicPeekModifierLayer());
    }

    public static void playAnimation(String animationName) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return;

        AbstractClientPlayer player = mc.player;
        // The cast relies on the factory registered above having produced a ModifierLayer under
        // this same key.
        ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) PlayerAnimationAccess
                .getPlayerAssociatedData(player).get(ResourceLocation.fromNamespaceAndPath("pushingdoors",
                        "animation"));

        if (animationLayer != null) {
            // The name is looked up in the pushingdoors namespace, so a name of peek resolves
            // pushingdoors:peek. An unknown name leaves the current animation playing.
            IPlayable animation = PlayerAnimationRegistry.getAnimation(
                    ResourceLocation.fromNamespaceAndPath("pushingdoors", animationName));
            if (animation != null) {
                // The cast assumes the registry returns a KeyframeAnimation; any other IPlayable
                // would throw ClassCastException here.
                animationLayer.setAnimation(new KeyframeAnimationPlayer((KeyframeAnimation) animation));
            }
        }
    }

    public static void stopAnimation() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return;

        AbstractClientPlayer player = mc.player;
        ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) PlayerAnimationAccess
                .getPlayerAssociatedData(player).get(ResourceLocation.fromNamespaceAndPath("pushingdoors",
                        "animation"));

        if (animationLayer != null) {
            // Setting null clears whatever animation the layer was playing.
            animationLayer.setAnimation(null);
        }
    }
}
