// Stand-in for GeckoLib 4 (software.bernie.geckolib), written for Pushing Doors: not the real library.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import software.bernie.geckolib.animatable.GeoAnimatable;

// Asks the animatable for its controllers once, when created, and keeps them.
public class AnimatableManager<T extends GeoAnimatable> {
    private final List<Object> controllers;

    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        this.controllers = registrar.controllers;
    }

    public List<Object> getControllers() {
        return Collections.unmodifiableList(this.controllers);
    }

    public static class ControllerRegistrar {
        private final List<Object> controllers = new ArrayList<>();

        public ControllerRegistrar add(Object... controllers) {
            Collections.addAll(this.controllers, controllers);
            return this;
        }
    }
}
