// Stand-in for Mojang's Blaze3D (com.mojang.blaze3d), written for Pushing Doors: not Mojang's code.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.resources.ResourceLocation;

/** The render state the GUI drawing reads: blending. */
public class RenderSystem {
    public static boolean blend;
    public static GlStateManager.SourceFactor srcFactor = GlStateManager.SourceFactor.SRC_ALPHA;
    public static GlStateManager.DestFactor dstFactor = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        srcFactor = src;
        dstFactor = dst;
    }

    public static void defaultBlendFunc() { blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA); }

    /** Nothing to bind: GuiGraphics.blit draws the texture it is given. */
    public static void setShaderTexture(int slot, ResourceLocation texture) { }
}
