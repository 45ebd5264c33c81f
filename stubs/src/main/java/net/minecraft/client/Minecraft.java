// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client;

import org.jetbrains.annotations.Nullable;

import com.mojang.blaze3d.platform.Window;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** The game client, with its single-player server's level and player beside it. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window(854, 480, 2);
    private final SoundManager soundManager = new SoundManager();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public ServerLevel serverLevel;
    @Nullable public ServerPlayer serverPlayer;

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }

    /** Opens a new empty world with the player standing at (x, y, z). */
    public void startWorld(double x, double y, double z) {
        soundManager.stop();
        serverLevel = new ServerLevel();
        level = new ClientLevel();
        serverLevel.mirrorTo(level);
        serverPlayer = new ServerPlayer(serverLevel);
        serverPlayer.moveTo(x, y, z);
        serverLevel.addFreshEntity(serverPlayer);
        player = new LocalPlayer(level);
        player.setUUID(serverPlayer.getUUID());
        player.moveTo(x, y, z);
        level.addFreshEntity(player);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.prepareAnimations(player);
    }

    /** One game tick on the server and the client, then one frame. */
    public void tick() {
        serverLevel.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        Input input = player.input;
        input.down = options.keyDown.isDown();
        input.forwardImpulse = input.down ? -1.0F : 0.0F;
        input.jumping = options.keyJump.isDown();
        input.shiftKeyDown = options.keyShift.isDown();
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        player.setShiftKeyDown(input.shiftKeyDown);
        level.tick();
        for (IAnimation layer : PlayerAnimationAccess.getPlayerAssociatedData(player).layers()) layer.tick();
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        serverPlayer.xo = serverPlayer.getX();
        serverPlayer.yo = serverPlayer.getY();
        serverPlayer.zo = serverPlayer.getZ();
        serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
        serverPlayer.setYRot(player.getYRot());
        serverPlayer.setXRot(player.getXRot());
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        gameRenderer.render(1.0F);
    }

    /** What right-clicking a block does: on the client, then on the server, the event and, unless it was cancelled, the block's use. */
    public InteractionResult useOnBlock(BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hit.getBlockPos()));
        InteractionResult result = event.isCanceled() ? event.getCancellationResult() : level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
        if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(serverPlayer, hit.getBlockPos())).isCanceled())
            serverLevel.getBlockState(hit.getBlockPos()).useWithoutItem(serverLevel, serverPlayer, hit);
        return result;
    }

    /** What right-clicking with the item in hand does in the air: the event on the client and the server; the player holds nothing usable. */
    public InteractionResult useItem() {
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(serverPlayer));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }
}
