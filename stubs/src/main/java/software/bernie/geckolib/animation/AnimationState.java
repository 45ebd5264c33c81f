// Stand-in for GeckoLib 4 (software.bernie.geckolib), written for Pushing Doors: not the real library.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final float partialTick;

    public AnimationState(float partialTick) {
        this.partialTick = partialTick;
    }

    public float getPartialTick() {
        return this.partialTick;
    }
}
