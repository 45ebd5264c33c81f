// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

// Reads every player animation of a namespace from the classpath, assets/<ns>/player_animation/*.json, in the
// emotecraft JSON that PlayerAnimator loads, and keys each by <ns>:<its "name">. The subset read: "name", and in
// "emote": "isLoop", "endTick", "degrees" (rotations in degrees, else radians) and "moves", each move a "tick" and
// one object per body part ("rightArm", "leftArm", "rightLeg", ...) with "pitch"/"yaw"/"roll" (rotation),
// "x"/"y"/"z" (position) and "bend". The stand-in eases linearly and plays up to endTick; "beginTick",
// "stopTick" and "easing" are left to the real library.
public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new HashMap<>();
    private static final Set<String> LOADED_NAMESPACES = new HashSet<>();
    private static final String[] KEYS = { "pitch", "yaw", "roll", "x", "y", "z", "bend" };

    private PlayerAnimationRegistry() {
    }

    // null when no animation of the namespace has that name.
    public static synchronized KeyframeAnimation getAnimation(ResourceLocation id) {
        if (LOADED_NAMESPACES.add(id.getNamespace()))
            load(id.getNamespace());
        return ANIMATIONS.get(id);
    }

    private static void load(String namespace) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = PlayerAnimationRegistry.class.getClassLoader();
        try {
            for (URL folder : Collections.list(loader.getResources("assets/" + namespace + "/player_animation"))) {
                URI uri = folder.toURI();
                if ("jar".equals(uri.getScheme()))
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException alreadyOpen) {
                    }
                List<Path> files;
                try (Stream<Path> listing = Files.list(Path.of(uri))) {
                    files = listing.filter(f -> f.toString().endsWith(".json")).toList();
                }
                for (Path file : files) {
                    try (Reader in = Files.newBufferedReader(file)) {
                        KeyframeAnimation animation = parse(JsonParser.parseReader(in).getAsJsonObject());
                        ANIMATIONS.put(ResourceLocation.fromNamespaceAndPath(namespace, animation.getName()), animation);
                    } catch (RuntimeException e) {
                        throw new IllegalStateException("Bad player animation " + file + ": " + e.getMessage(), e);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Unreadable player animations of " + namespace + ": " + e.getMessage(), e);
        }
    }

    private static KeyframeAnimation parse(JsonObject json) {
        JsonObject emote = json.getAsJsonObject("emote");
        float angle = emote.has("degrees") && emote.get("degrees").getAsBoolean() ? (float) (Math.PI / 180) : 1;
        KeyframeAnimation animation = new KeyframeAnimation(json.get("name").getAsString(),
                emote.get("endTick").getAsInt(), emote.get("isLoop").getAsBoolean());
        for (JsonElement element : emote.getAsJsonArray("moves")) {
            JsonObject move = element.getAsJsonObject();
            int tick = move.get("tick").getAsInt();
            for (Map.Entry<String, JsonElement> part : move.entrySet()) {
                if (!part.getValue().isJsonObject())
                    continue;
                JsonObject values = part.getValue().getAsJsonObject();
                for (int key = 0; key < KEYS.length; key++) {
                    if (!values.has(KEYS[key]))
                        continue;
                    TransformType type = key < 3 ? TransformType.ROTATION : key < 6 ? TransformType.POSITION : TransformType.BEND;
                    float value = values.get(KEYS[key]).getAsFloat() * (type == TransformType.POSITION ? 1 : angle);
                    animation.addKeyframe(part.getKey(), type, key % 3, tick, value);
                }
            }
        }
        return animation;
    }
}
