/*
 * Shows one short hint on the client HUD at a time. triggerTutorial picks the hint and restarts
 * its timer, but only the first time each type is asked for, because it sets that type's hasSeen
 * flag at once. onClientTick counts ticks while a hint is active and returns to NONE once the
 * count passes MAX_TICKS. onRenderOverlay draws the active hint each frame, fading it from the
 * same count, and the three methods share only the static fields.
 */
package net.selvimex.pushingdoors.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Static handlers are registered on the game event bus and only on the physical client.
 */
@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class TutorialOverlay {

    /**
     * NONE means no hint is active; each other value has its own hasSeen flag checked in
     * triggerTutorial.
     */
    public enum TutorialType {
        NONE, MOUSE, PEEK_BASH, DOOR_BASH, TRAPDOOR_BASH, TRAPDOOR_STOMP, PULL_DOOR, REPAIR_PADLOCK
    }

    public static TutorialType currentTutorial = TutorialType.NONE;
    /**
     * Client ticks since the current hint started; reset to 0 by each accepted trigger and left as
     * is when the hint ends.
     */
    public static int tutorialTicks = 0;
    public static final int MAX_TICKS = 60; // 3 seconds

    /**
     * Once a flag is true, triggerTutorial ignores that type for as long as these static values
     * live.
     */
    public static boolean hasSeenMouse = false;
    public static boolean hasSeenPeekBash = false;
    public static boolean hasSeenDoorBash = false;
    public static boolean hasSeenTrapdoorBash = false;
    public static boolean hasSeenTrapdoorStomp = false;
    public static boolean hasSeenPullDoor = false;
    public static boolean hasSeenRepairPadlock = false;

    /**
     * NONE and already-seen types fall through every branch and change nothing; an accepted type
     * replaces whatever hint is showing, even mid-fade, and restarts the timer from 0.
     */
    public static void triggerTutorial(TutorialType type) {
        if (type == TutorialType.MOUSE && !hasSeenMouse) {
            currentTutorial = type;
            tutorialTicks = 0;
            hasSeenMouse = true;
        } else if (type == TutorialType.PEEK_BASH && !hasSeenPeekBash) {
            currentTutorial = type;
            tutorialTicks = 0;
            hasSeenPeekBash = true;
        } else if (type == TutorialType.DOOR_BASH && !hasSeenDoorBash) {
            currentTutorial = type;
            tutorialTicks = 0;
            hasSeenDoorBash = true;
        } else if (type == TutorialType.TRAPDOOR_BASH && !hasSeenTrapdoorBash) {
            currentTutorial = type;
            tutorialTicks = 0;
            hasSeenTrapdoorBash = true;
        } else if (type == TutorialType.TRAPDOOR_STOMP && !hasSeenTrapdoorStomp) {
            currentTutorial = type;
            tutorialTicks = 0;
            hasSeenTrapdoorStomp = true;
        } else if (type == TutorialType.PULL_DOOR && !hasSeenPullDoor) {
            currentTutorial = type;
            tutorialTicks = 0;
            hasSeenPullDoor = true;
        } else if (type == TutorialType.REPAIR_PADLOCK && !hasSeenRepairPadlock) {
            currentTutorial = type;
            tutorialTicks = 0;
            hasSeenRepairPadlock = true;
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The count reaches 61 on the 61st tick after triggering and the hint ends then, so it
        // lasts one tick past MAX_TICKS.
        if (currentTutorial != TutorialType.NONE) {
            tutorialTicks++;
            if (tutorialTicks > MAX_TICKS) {
                currentTutorial = TutorialType.NONE;
            }
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        if (currentTutorial == TutorialType.NONE) return;

        Minecraft mc = Minecraft.getInstance();
        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);

        // Position in center, slightly to the right
        int x = (screenWidth / 2) + 60;
        int y = (screenHeight / 2);

        // Animation: Fade in near start (0 to 10), fade out near end (50 to 60)
        float time = tutorialTicks + partialTick;
        float alpha = 1.0f;
        // Example: time 5.5 gives alpha 0.55; time 55 gives (60 - 55) / 10 = 0.5; time past 60
        // goes negative and is clamped to 0 below.
        if (time < 10) alpha = time / 10.0f;
        else if (time > 50) alpha = (MAX_TICKS - time) / 10.0f;
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;
        
        // Puts the alpha byte in the top eight bits of an ARGB colour: alpha 0.55 gives (int)
        // 140.25 = 140, so 0x8C000000.
        int alphaBits = (int)(alpha * 255) << 24;

        // The mask keeps the alpha byte's top six bits, so it is zero exactly when the byte is 0
        // to 3; alpha 0.01 gives 2 and nothing is drawn.
        if ((alphaBits & 0xFC000000) == 0) return; // the font draws an alpha below 4 as opaque

        if (currentTutorial == TutorialType.MOUSE) {
            // Draw Mouse
            // Animate bobbing
            float yOffset = (float)Math.sin(time * 0.2f) * 15.0f;
            // Moves the icon up to 15 pixels up and down, one cycle about every 31 ticks (2π /
            // 0.2); the hint text keeps its own fixed y.
            y += (int)yOffset;

            int mouseColor = alphaBits | 0xDDDDDD;
            int maskColor = alphaBits | 0x222222;
            int handColor = alphaBits | 0x888888;
            int wireColor = alphaBits | 0xFFFFFF; // White for contrast

            // Mouse Body (width 10, height 14)
            // x-5 to x+5
            guiGraphics.fill(x - 5, y - 7, x + 5, y + 7, mouseColor);

            // Dark inner body
            guiGraphics.fill(x - 4, y - 6, x + 4, y + 6, maskColor);

            // Left and right buttons
            guiGraphics.fill(x - 4, y - 6, x - 1, y - 1, handColor);
            // The buttons leave a two-pixel column from x - 1 to x + 1 between them, where the
            // scroll wheel is drawn.
            guiGraphics.fill(x + 1, y - 6, x + 4, y - 1, handColor);

            // Scroll wheel
            guiGraphics.fill(x - 1, y - 5, x + 1, y - 2, alphaBits | 0xAAAAAA);

            // Scroll arrows above and below the mouse
            
            // 1. Up
            guiGraphics.fill(x, y - 13, x + 1, y - 12, wireColor); // Top tip
            guiGraphics.fill(x - 1, y - 12, x + 2, y - 11, wireColor);
            guiGraphics.fill(x - 2, y - 11, x + 3, y - 10, wireColor);
            // The stem covers rows y - 10 and y - 9 because fill's bottom edge is exclusive,
            // leaving row y - 8 empty above the body's top at y - 7.
            guiGraphics.fill(x, y - 10, x + 1, y - 8, wireColor); // Connect to mouse

            // 2. Down
            guiGraphics.fill(x, y + 8, x + 1, y + 10, wireColor); // Connect from mouse
            guiGraphics.fill(x - 2, y + 10, x + 3, y + 11, wireColor);
            guiGraphics.fill(x - 1, y + 11, x + 2, y + 12, wireColor);
            guiGraphics.fill(x, y + 12, x + 1, y + 13, wireColor); // End tip

            // Uses the key currently bound to sneaking, so the text follows rebinding.
            String shiftKey = mc.options.keyShift.getTranslatedKeyMessage().getString();
            String shiftText = "Hold [" + shiftKey + "] to peep in keyhole";
            int textW = mc.font.width(shiftText);
            
            // Calculate text pos (centered horizontally)
            int textX = screenWidth / 2;
            // Text sits 30 pixels below centre and is centred on the screen, not on the icon 60
            // pixels to the right.
            int textY = (screenHeight / 2) + 30;

            // Subtracting half the width centres the string; 0xFFFF55 is yellow and the final true
            // adds a drop shadow.
            guiGraphics.drawString(mc.font, shiftText, textX - (textW / 2), textY, alphaBits | 0xFFFF55, true);

        } else if (currentTutorial == TutorialType.DOOR_BASH || currentTutorial == TutorialType.TRAPDOOR_BASH || currentTutorial == TutorialType.TRAPDOOR_STOMP || currentTutorial == TutorialType.PEEK_BASH) {
            // These labels are fixed strings, unlike the MOUSE and PULL_DOOR hints, which read the
            // bound key.
            String text1 = "";

            if (currentTutorial == TutorialType.DOOR_BASH) {
                text1 = "Press [Sprint] to barge in";
            } else if (currentTutorial == TutorialType.PEEK_BASH) {
                text1 = "Press [Sprint] to shoulder bash";
            } else if (currentTutorial == TutorialType.TRAPDOOR_BASH) {
                text1 = "Hold [Sprint] + [Jump] to barge in";
            } else { // TRAPDOOR_STOMP
                text1 = "Hold [Sprint] + [Jump] to stomp in";
            }

            int w1 = mc.font.width(text1);

            // Calculate text pos (centered horizontally)
            int textX = screenWidth / 2;
            int textY = (screenHeight / 2) + 30;

            guiGraphics.drawString(mc.font, text1, textX - (w1 / 2), textY, alphaBits | 0xFFFF55, true);
        } else if (currentTutorial == TutorialType.REPAIR_PADLOCK) {
            String text1 = "Throw one plank into the padlock to fix it";
            int w1 = mc.font.width(text1);

            // Calculate text pos (centered horizontally)
            int textX = screenWidth / 2;
            int textY = (screenHeight / 2) + 30;

            guiGraphics.drawString(mc.font, text1, textX - (w1 / 2), textY, alphaBits | 0xFFFF55, true);
        } else if (currentTutorial == TutorialType.PULL_DOOR) {
            String useKey = mc.options.keyUse.getTranslatedKeyMessage().getString();
            String text1 = "Hold [" + useKey + "] to pull the door";
            int w1 = mc.font.width(text1);

            // Calculate text pos (centered horizontally)
            int textX = screenWidth / 2;
            int textY = (screenHeight / 2) + 30;

            guiGraphics.drawString(mc.font, text1, textX - (w1 / 2), textY, alphaBits | 0xFFFF55, true);
        }
    }
}
