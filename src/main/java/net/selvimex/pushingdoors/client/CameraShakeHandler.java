/*
 * Applies a short, fading camera jolt on the client. Other code sets shakeTicks and the three jolt
 * angles. Each client tick counts shakeTicks down to zero, and each camera-angle computation adds
 * the jolt, scaled by the ticks left, to pitch, yaw and roll.
 */
package net.selvimex.pushingdoors.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "pushingdoors", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class CameraShakeHandler {

    public static int shakeTicks = 0;
    public static float joltPitch = 0;
    public static float joltYaw = 0;
    public static float joltRoll = 0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (shakeTicks > 0) {
            shakeTicks--;
        }
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        if (shakeTicks > 0) {
            // With 6 ticks left the full jolt applies and at 3 it is halved. If shakeTicks is set
            // above 6, the scale goes past 1.
            float intensity = shakeTicks / 6.0f; // Fade out
            event.setPitch(event.getPitch() + joltPitch * intensity);
            event.setYaw(event.getYaw() + joltYaw * intensity);
            event.setRoll(event.getRoll() + joltRoll * intensity);
        }
    }
}
