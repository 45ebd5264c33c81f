// Stand-in for NeoForge's mod loader FML (net.neoforged.fml), written for Pushing Doors: not the real library.
package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/** One loaded mod: its id and its configs. */
public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, IConfigSpec> configs = new LinkedHashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() { return modId; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) { configs.put(type, spec); }

    /** Reads config/<modid>-<type>.toml from the working directory, where present. */
    public void loadConfigs() {
        configs.forEach((type, spec) -> {
            Path file = Path.of("config", modId + "-" + type.extension() + ".toml");
            if (Files.exists(file)) spec.load(file);
        });
    }
}
