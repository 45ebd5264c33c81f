// Stand-in for NeoForge's mod loader FML (net.neoforged.fml), written for Pushing Doors: not the real library.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(); }
    }
}
