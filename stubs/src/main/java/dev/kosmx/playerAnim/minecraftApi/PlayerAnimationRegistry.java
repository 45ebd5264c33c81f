// Stand-in for PlayerAnimator (dev.kosmx.playerAnim), written for Pushing Doors: not the real library.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

// Reads player animations from the classpath: assets/<ns>/player_animation/<path>.json, in this plain form
// (not the real emotecraft format):
// {"name":"bash","endTick":10,"loop":false,"moves":[
//   {"tick":0,"part":"rightArm","type":"rotation","x":0,"y":0,"z":0},
//   {"tick":5,"part":"rightArm","type":"rotation","x":-1.2,"y":0,"z":0}]}
// "type" is position, rotation, scale or bend. An axis left out of a move gets no keyframe there.
// Defaults: name = the file's path, endTick = the last move's tick, loop = false. Rotations are radians.
public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, KeyframeAnimation> CACHE = new HashMap<>();

    private PlayerAnimationRegistry() {
    }

    // null when the file does not exist.
    public static synchronized KeyframeAnimation getAnimation(ResourceLocation id) {
        KeyframeAnimation cached = CACHE.get(id);
        if (cached != null)
            return cached;
        String path = "assets/" + id.getNamespace() + "/player_animation/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = PlayerAnimationRegistry.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null)
                return null;
            KeyframeAnimation animation = parse(
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(),
                    id.getPath());
            CACHE.put(id, animation);
            return animation;
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Bad player animation " + path + ": " + e.getMessage(), e);
        }
    }

    private static KeyframeAnimation parse(JsonObject json, String defaultName) {
        int lastTick = 0;
        for (JsonElement move : json.getAsJsonArray("moves"))
            lastTick = Math.max(lastTick, move.getAsJsonObject().get("tick").getAsInt());
        String name = json.has("name") ? json.get("name").getAsString() : defaultName;
        int endTick = json.has("endTick") ? json.get("endTick").getAsInt() : lastTick;
        boolean loop = json.has("loop") && json.get("loop").getAsBoolean();

        KeyframeAnimation animation = new KeyframeAnimation(name, endTick, loop);
        String[] axes = { "x", "y", "z" };
        for (JsonElement element : json.getAsJsonArray("moves")) {
            JsonObject move = element.getAsJsonObject();
            int tick = move.get("tick").getAsInt();
            String part = move.get("part").getAsString();
            TransformType type = TransformType.valueOf(move.get("type").getAsString().toUpperCase(Locale.ROOT));
            for (int axis = 0; axis < 3; axis++)
                if (move.has(axes[axis]))
                    animation.addKeyframe(part, type, axis, tick, move.get(axes[axis]).getAsFloat());
        }
        return animation;
    }
}
