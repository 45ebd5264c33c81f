// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, PLAYERS }
