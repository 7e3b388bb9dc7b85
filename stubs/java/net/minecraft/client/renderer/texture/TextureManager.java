// Stand-in for Minecraft's TextureManager: registered textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> byPath = new HashMap<>();

    public void register(ResourceLocation location, DynamicTexture texture) {
        byPath.put(location, texture);
    }

    public void release(ResourceLocation location) {
        byPath.remove(location);
    }

    /**
     * Unknown locations give null; Minecraft loads a new texture instead.
     */
    public DynamicTexture getTexture(ResourceLocation location) {
        return byPath.get(location);
    }
}
