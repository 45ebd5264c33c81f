// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries while (de)serializing; this stand-in's registries are all static. */
    interface Provider {
    }
}
