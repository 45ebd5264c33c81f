// Stand-in for Mojang's Blaze3D (com.mojang.blaze3d), written for Pushing Doors: not Mojang's code.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor { ZERO, ONE, SRC_ALPHA }

    public enum DestFactor { ZERO, ONE, SRC_COLOR, ONE_MINUS_SRC_ALPHA }
}
