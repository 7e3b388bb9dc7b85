// Stand-in for Minecraft's client: its texture manager, particle engine and resources (read from the classpath).
package net.minecraft.client;

import java.util.Optional;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final ParticleEngine particleEngine = new ParticleEngine();
    /**
     * Public and reassignable here, unlike Minecraft's private final resource manager.
     */
    public ResourceManager resourceManager = location -> Optional
            .ofNullable(Minecraft.class.getResource("/assets/" + location.namespace() + "/" + location.path()))
            .map(url -> url::openStream);
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
