// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

// An animation slot with a chain of modifiers: modifiers[0] wraps modifiers[1] ... the last wraps the animation,
// so a value goes through the animation first, then through the modifiers from last to first.
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;

    public ModifierLayer() {
    }

    public T getAnimation() {
        return this.animation;
    }

    public void setAnimation(T animation) {
        this.animation = animation;
        relink();
    }

    public void addModifierLast(AbstractModifier modifier) {
        this.modifiers.add(modifier);
        relink();
    }

    private void relink() {
        for (int i = 0; i < this.modifiers.size(); i++)
            this.modifiers.get(i).setAnim(i + 1 < this.modifiers.size() ? this.modifiers.get(i + 1) : this.animation);
    }

    private IAnimation outer() {
        return this.modifiers.isEmpty() ? this.animation : this.modifiers.get(0);
    }

    @Override
    public boolean isActive() {
        IAnimation outer = outer();
        return outer != null && outer.isActive();
    }

    @Override
    public void tick() {
        IAnimation outer = outer();
        if (outer != null)
            outer.tick();
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        IAnimation outer = outer();
        return outer == null ? value0 : outer.get3DTransform(modelName, type, tickDelta, value0);
    }
}
