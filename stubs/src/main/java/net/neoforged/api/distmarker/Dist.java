// Stand-in for NeoForge's dist markers (net.neoforged.api.distmarker), written for Pushing Doors: not the real library.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
