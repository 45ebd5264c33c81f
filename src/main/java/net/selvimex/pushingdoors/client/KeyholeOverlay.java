/*
 * Draws a full-screen keyhole transition over the GUI after each GUI render, driven by
 * ClientPeekHandler.keyholeProgress. In the first half of progress the screen darkens to black.
 * From 0.5 on, the keyhole mask texture is multiplied onto the frame and a black fill fades back
 * out, reaching nothing at progress 1. A progress of zero or below draws nothing.
 */
package net.selvimex.pushingdoors.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class KeyholeOverlay {

        private static final ResourceLocation KEYHOLE_MASK = ResourceLocation.fromNamespaceAndPath("pushingdoors",
                        "textures/gui/keyhole_mask.png");

        @SubscribeEvent
        public static void onRenderOverlay(RenderGuiEvent.Post event) {
                float progress = ClientPeekHandler.keyholeProgress;
                if (progress <= 0)
                        return;

                Minecraft mc = Minecraft.getInstance();
                GuiGraphics guiGraphics = event.getGuiGraphics();

                int width = mc.getWindow().getGuiScaledWidth();
                int height = mc.getWindow().getGuiScaledHeight();

                if (progress < 0.5f) {
                        // Phase 1: Fade to Black
                        float alpha = progress * 2.0f; // 0 to 1
                        // Alpha goes in the top byte of an ARGB colour over black. At progress
                        // 0.25, alpha is 0.5, so (int)(0.5 * 255) = 127 is shifted left by 24.
                        int alphaInt = (int) (alpha * 255) << 24;
                        guiGraphics.fill(0, 0, width, height, 0x000000 | alphaInt);
                } else {
                        // Phase 2: Keyhole reveal through the mask texture
                        RenderSystem.enableBlend();
                        // The destination is multiplied by the source colour and the source adds
                        // nothing itself, so white texels keep the scene and black texels blacken
                        // it.
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.SRC_COLOR);
                        RenderSystem.setShaderTexture(0, KEYHOLE_MASK);

                        // The mask is drawn as a centred square the size of the larger screen
                        // side. On a 1920 by 1080 screen it is 1920 square at y = -420, so the top
                        // and bottom are cropped.
                        int size = Math.max(width, height);
                        int x = (width - size) / 2;
                        int y = (height - size) / 2;

                        guiGraphics.blit(KEYHOLE_MASK, x, y, 0, 0, size, size, size, size);

                        // Blend state goes back to default before the fill below, so the fill uses
                        // normal alpha blending.
                        RenderSystem.defaultBlendFunc();
                        RenderSystem.disableBlend();

                        // Black overlay fades out as progress goes from 0.5 to 1
                        float alpha = (1.0f - progress) * 2.0f;
                        // At progress 0.75 alpha is 0.5; at exactly 1 it is 0 and the fill is
                        // skipped.
                        if (alpha > 0) {
                                int alphaInt = (int) (alpha * 255) << 24;
                                guiGraphics.fill(0, 0, width, height, 0x000000 | alphaInt);
                        }
                }
        }
}
