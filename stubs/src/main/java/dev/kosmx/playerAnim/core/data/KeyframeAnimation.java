// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.core.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.api.TransformType;

// Animation data: per body part, transform type and axis (0 = x, 1 = y, 2 = z), keyframes sorted by tick.
public class KeyframeAnimation implements IPlayable {
    public record Keyframe(int tick, float value) {
    }

    private final String name;
    private final int endTick;
    private final boolean looped;
    private final Map<String, Map<TransformType, List<Keyframe>[]>> parts = new HashMap<>();

    public KeyframeAnimation(String name, int endTick, boolean looped) {
        this.name = name;
        this.endTick = endTick;
        this.looped = looped;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public int getEndTick() {
        return this.endTick;
    }

    public boolean isLooped() {
        return this.looped;
    }

    // A frame at the same tick and axis replaces the earlier one.
    @SuppressWarnings("unchecked")
    public void addKeyframe(String part, TransformType type, int axis, int tick, float value) {
        List<Keyframe>[] axes = this.parts.computeIfAbsent(part, p -> new EnumMap<>(TransformType.class))
                .computeIfAbsent(type, t -> new List[] { new ArrayList<>(), new ArrayList<>(), new ArrayList<>() });
        List<Keyframe> frames = axes[axis];
        frames.removeIf(f -> f.tick() == tick);
        frames.add(new Keyframe(tick, value));
        frames.sort(Comparator.comparingInt(Keyframe::tick));
    }

    public List<Keyframe> getKeyframes(String part, TransformType type, int axis) {
        Map<TransformType, List<Keyframe>[]> types = this.parts.get(part);
        List<Keyframe>[] axes = types == null ? null : types.get(type);
        return axes == null ? List.of() : Collections.unmodifiableList(axes[axis]);
    }

    @Override
    public String toString() {
        return "KeyframeAnimation[" + this.name + ", endTick=" + this.endTick + ", loop=" + this.looped + "]";
    }
}
