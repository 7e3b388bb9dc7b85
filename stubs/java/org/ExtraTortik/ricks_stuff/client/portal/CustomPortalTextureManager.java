// Stand-in for Rick's Stuff's custom portal textures: the green override frames a resource pack may supply.
package org.ExtraTortik.ricks_stuff.client.portal;

import net.minecraft.resources.ResourceLocation;

public final class CustomPortalTextureManager {
    private static ResourceLocation currentFrame;

    private CustomPortalTextureManager() {
    }

    public static boolean hasCustomTexture() {
        return currentFrame != null;
    }

    public static ResourceLocation getCurrentFrame() {
        return currentFrame;
    }

    public static void setCurrentFrame(ResourceLocation frame) {
        currentFrame = frame;
    }
}
