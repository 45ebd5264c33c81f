// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

/** Draws the GUI into an image. */
public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the texture scaled to width x height; with the (ZERO, SRC_COLOR) blend it multiplies what is there. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Minecraft's blit with these arguments copies a width x height region starting at (u, v)
        // unscaled. Here the whole texture is stretched over the rectangle, shifted by u and v,
        // and wraps around.
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        boolean multiply = RenderSystem.blend && RenderSystem.srcFactor == GlStateManager.SourceFactor.ZERO && RenderSystem.dstFactor == GlStateManager.DestFactor.SRC_COLOR;
        for (int px = Math.max(0, x); px < Math.min(image.getWidth(), x + width); px++) {
            for (int py = Math.max(0, y); py < Math.min(image.getHeight(), y + height); py++) {
                int tx = (int) ((u + (px - x) * (float) textureWidth / width) * tex.getWidth() / textureWidth) % tex.getWidth();
                int ty = (int) ((v + (py - y) * (float) textureHeight / height) * tex.getHeight() / textureHeight) % tex.getHeight();
                int src = tex.getRGB(tx, ty);
                image.setRGB(px, py, multiply ? multiplyColor(image.getRGB(px, py), src) : src);
            }
        }
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        g.setFont(font.awtFont);
        if (dropShadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, y + 1 + font.ascent());
        }
        // The alpha is used as given, so a color with zero alpha bits draws invisibly. Minecraft's
        // font would draw such a color opaque.
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + font.ascent());
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    private static int multiplyColor(int dst, int src) {
        int r = ((dst >> 16) & 255) * ((src >> 16) & 255) / 255;
        int gr = ((dst >> 8) & 255) * ((src >> 8) & 255) / 255;
        int b = (dst & 255) * (src & 255) / 255;
        return dst & 0xFF000000 | r << 16 | gr << 8 | b;
    }

    private static BufferedImage load(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing texture " + texture);
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable texture " + texture, e);
        }
    }
}
