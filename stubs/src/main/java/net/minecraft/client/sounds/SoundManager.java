// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

/** Plays sound instances and ticks the tickable ones until they stop. */
public class SoundManager {
    private final Map<String, Set<String>> declared = new HashMap<>();
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<ResourceLocation> unknown = new ArrayList<>();
    private final List<TickableSoundInstance> ticking = new ArrayList<>();

    public void play(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        // Any minecraft sound is accepted without a check, while Minecraft looks up every
        // namespace in its loaded sounds.
        if (!"minecraft".equals(id.getNamespace()) && !declared.computeIfAbsent(id.getNamespace(), SoundManager::readSoundsJson).contains(id.getPath())) {
            System.out.println("Unable to play unknown soundEvent: " + id);
            unknown.add(id);
            return;
        }
        played.add(sound);
        if (sound instanceof TickableSoundInstance tickable) ticking.add(tickable);
    }

    /**
     * Only tickable sounds count as active here, while in Minecraft a plain sound stays active
     * until it finishes playing.
     */
    public boolean isActive(SoundInstance sound) { return ticking.contains(sound); }

    /** Stops every playing sound, as leaving a world does. */
    public void stop() { ticking.clear(); }

    public void tick() {
        for (TickableSoundInstance sound : new ArrayList<>(ticking)) {
            sound.tick();
            if (sound.isStopped()) ticking.remove(sound);
        }
    }

    private static Set<String> readSoundsJson(String namespace) {
        InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json");
        if (in == null) return Set.of();
        JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        return sounds.keySet();
    }
}
