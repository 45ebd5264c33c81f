// Stand-in for GeckoLib 4 (software.bernie.geckolib), written for Pushing Doors: not the real library.
package software.bernie.geckolib.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Draws nothing, unlike GeckoLib, which loads full geometry during resource loading and renders
 * it: this stub reads only bone names and parents from the geometry JSON, checks that the texture
 * file exists, and runs the model's custom animations.
 */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    private final GeoModel<T> model;
    private boolean modelLoaded;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    public void render(T blockEntity, float partialTick) {
        // Bones load once per renderer, from the first block entity's model resource; a different
        // model resource returned for later block entities is never read.
        if (!this.modelLoaded) {
            loadBones(this.model.getModelResource(blockEntity));
            this.modelLoaded = true;
        }
        ResourceLocation texture = this.model.getTextureResource(blockEntity);
        if (classLoader().getResource(assetPath(texture)) == null)
            throw new IllegalStateException("Missing texture: " + texture + " (" + assetPath(texture) + ")");

        long instanceId = blockEntity.getBlockPos().asLong();
        blockEntity.getAnimatableInstanceCache().getManagerForId(instanceId); // registers its controllers once
        this.model.setCustomAnimations(blockEntity, instanceId, new AnimationState<>(partialTick));
    }

    // Reads the Bedrock geometry file and registers its bones (name, parent) in the model's processor.
    private void loadBones(ResourceLocation modelResource) {
        String path = assetPath(modelResource);
        JsonObject root;
        try (InputStream in = classLoader().getResourceAsStream(path)) {
            if (in == null)
                throw new IllegalStateException("Missing geo model: " + modelResource + " (" + path + ")");
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read geo model " + path, e);
        }
        JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
        if (geometries == null || geometries.isEmpty())
            throw new IllegalStateException("No minecraft:geometry in " + path);
        JsonArray bones = geometries.get(0).getAsJsonObject().getAsJsonArray("bones");
        if (bones == null)
            return;

        Map<String, String> parentOf = new LinkedHashMap<>();
        for (JsonElement element : bones) {
            JsonObject bone = element.getAsJsonObject();
            JsonElement parent = bone.get("parent");
            parentOf.put(bone.get("name").getAsString(), parent == null ? null : parent.getAsString());
        }
        Map<String, GeoBone> made = new LinkedHashMap<>();
        for (String name : parentOf.keySet())
            makeBone(name, parentOf, made);
        made.values().forEach(this.model.getAnimationProcessor()::registerGeoBone);
    }

    // Parents may come after their children in the file, so build them first.
    private static GeoBone makeBone(String name, Map<String, String> parentOf, Map<String, GeoBone> made) {
        GeoBone bone = made.get(name);
        if (bone == null) {
            String parentName = parentOf.get(name);
            bone = new GeoBone(parentName == null ? null : makeBone(parentName, parentOf, made), name);
            made.put(name, bone);
        }
        return bone;
    }

    private static String assetPath(ResourceLocation location) {
        return "assets/" + location.getNamespace() + "/" + location.getPath();
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : GeoBlockRenderer.class.getClassLoader();
    }
}
