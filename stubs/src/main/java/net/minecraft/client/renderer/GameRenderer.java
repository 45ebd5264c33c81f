// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Renders one frame: camera, block entities, the player's arms, the GUI image. What it computed stays readable. */
public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    public float cameraYaw, cameraPitch, cameraRoll;
    public double fov;
    public final Map<String, Vec3f> armRotations = new HashMap<>();
    public BufferedImage lastFrame;

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera getMainCamera() { return mainCamera; }

    public void render(float partialTick) {
        if (minecraft.player == null || minecraft.level == null) return;
        mainCamera.setup(minecraft.player, partialTick);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(mainCamera, partialTick, mainCamera.getYRot(), mainCamera.getXRot(), 0.0F));
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        cameraRoll = angles.getRoll();
        // The FOV starts from a fixed 70 here, while Minecraft starts from the player's FOV
        // option.
        fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(mainCamera, partialTick, 70.0)).getFOV();

        // Every loaded block entity is rendered, with no culling, pose stack or lighting, unlike
        // Minecraft.
        for (BlockEntity be : minecraft.level.blockEntities().values().toArray(new BlockEntity[0])) {
            BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.get(be.getType());
            if (renderer != null) renderer.render(be, partialTick);
        }

        armRotations.clear();
        for (IAnimation layer : PlayerAnimationAccess.getPlayerAssociatedData(minecraft.player).layers()) {
            if (!layer.isActive()) continue;
            for (String arm : new String[]{"rightArm", "leftArm"}) {
                armRotations.put(arm, layer.get3DTransform(arm, TransformType.ROTATION, partialTick, armRotations.getOrDefault(arm, Vec3f.ZERO)));
            }
        }

        // The frame is only the GUI drawn over a flat fill, and no world is drawn into it.
        BufferedImage frame = new BufferedImage(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics gui = new GuiGraphics(frame);
        gui.fill(0, 0, frame.getWidth(), frame.getHeight(), 0xFF7BA4DC);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, runsNormally -> partialTick));
        lastFrame = frame;
    }

    public void saveLastFrame(Path file) throws IOException { ImageIO.write(lastFrame, "png", file.toFile()); }
}
