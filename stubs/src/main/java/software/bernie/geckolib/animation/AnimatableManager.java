// Stand-in for GeckoLib 4 (software.bernie.geckolib), written for Pushing Doors: not the real library.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

// Asks the animatable for its controllers once, when created.
public class AnimatableManager<T extends GeoAnimatable> {
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar());
    }

    // Where an animatable adds its animation controllers; the mod's blocks add none.
    public static class ControllerRegistrar {
    }
}
