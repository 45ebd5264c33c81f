// Stand-in for GeckoLib 4 (software.bernie.geckolib), written for Pushing Doors: not the real library.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;

// The bones of the loaded model, by name.
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public void registerGeoBone(GeoBone bone) {
        this.bones.put(bone.getName(), bone);
    }

    public GeoBone getBone(String boneName) {
        return this.bones.get(boneName);
    }
}
