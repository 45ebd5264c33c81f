// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.level.pathfinder;

public enum PathType { BLOCKED, OPEN, WALKABLE, TRAPDOOR, DOOR_WOOD_CLOSED, DOOR_IRON_CLOSED, DOOR_OPEN }
