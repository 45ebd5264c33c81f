// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.api.layered;

import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

// Plays a KeyframeAnimation from tick 0; adds the keyframe values to the incoming transform.
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;
    private boolean active = true;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = data;
    }

    public KeyframeAnimation getData() {
        return this.data;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void tick() {
        if (!this.active)
            return;
        this.tick++;
        if (this.tick > this.data.getEndTick()) {
            if (this.data.isLooped())
                this.tick = 0;
            else
                this.active = false;
        }
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        if (!this.active)
            return value0;
        float time = this.tick + tickDelta;
        return new Vec3f(
                value0.getX() + valueAt(this.data.getKeyframes(modelName, type, 0), time),
                value0.getY() + valueAt(this.data.getKeyframes(modelName, type, 1), time),
                value0.getZ() + valueAt(this.data.getKeyframes(modelName, type, 2), time));
    }

    // Linear between keyframes; from 0 at tick 0 up to the first keyframe; holds the last one.
    private static float valueAt(List<KeyframeAnimation.Keyframe> frames, float time) {
        if (frames.isEmpty())
            return 0;
        float prevTick = 0, prevValue = 0;
        for (KeyframeAnimation.Keyframe frame : frames) {
            if (time <= frame.tick()) {
                if (frame.tick() <= prevTick)
                    return frame.value();
                float t = (time - prevTick) / (frame.tick() - prevTick);
                return prevValue + (frame.value() - prevValue) * Math.max(0, t);
            }
            prevTick = frame.tick();
            prevValue = frame.value();
        }
        return prevValue;
    }
}
