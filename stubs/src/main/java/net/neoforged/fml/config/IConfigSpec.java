// Stand-in for NeoForge's mod loader FML (net.neoforged.fml), written for Pushing Doors: not the real library.
package net.neoforged.fml.config;

import java.nio.file.Path;

/** A config's values; the loader fills them from the config file. */
public interface IConfigSpec {
    void load(Path file);
}
