/*
 * Generates recolored portal textures on the client. A grayscale portal texture is loaded once.
 * For each fluid and core RGB pair, recolor maps its gray levels onto those colors, and the result
 * is registered as a dynamic texture under a generated location and cached. The cache is
 * access-ordered and capped at sixteen pairs: when a new texture pushes it over the cap, the least
 * recently used texture is released and closed. getOrCreateTexture is synchronized, which guards
 * both the cache and the lazily loaded base image.
 */
package dev.sellara.portalcolorfix.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import dev.sellara.portalcolorfix.SellaRaPortalColorFix;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.slf4j.Logger;

public final class PortalColorTextureManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final int RGB_MASK = 0xFFFFFF;
    /**
     * Once more color pairs than this are cached, trimCache evicts the oldest.
     */
    private static final int MAX_CACHED_COLORS = 16;
    private static final ResourceLocation BASE_GRAYSCALE = ResourceLocation.fromNamespaceAndPath(
            "ricks_stuff",
            "textures/entity/portal/grayscale_portal_animated_texture.png"
    );
    // Access-ordered so the least recently used texture is evicted first
    private static final Map<Long, CachedTexture> CACHE = new LinkedHashMap<>(16, 0.75F, true);
    /**
     * The image is loaded on first need and reused. It stays null after a failed load, so the next
     * call tries again.
     */
    private static NativeImage baseImage;

    private PortalColorTextureManager() {
    }

    public static synchronized ResourceLocation getOrCreateTexture(int fluidRgb, int coreRgb) {
        // Masking first means inputs that differ only in alpha share one cache entry and one
        // texture.
        fluidRgb &= RGB_MASK;
        coreRgb &= RGB_MASK;
        long key = cacheKey(fluidRgb, coreRgb);
        CachedTexture cached = CACHE.get(key);
        if (cached != null) {
            return cached.location();
        }

        NativeImage base = getBaseImage();
        // Without a base image, the grayscale texture itself is returned and nothing is cached, so
        // a later call can still build the real texture.
        if (base == null) {
            return BASE_GRAYSCALE;
        }

        DynamicTexture dynamicTexture = new DynamicTexture(recolor(base, fluidRgb, coreRgb));
        // The path embeds both colors as six lowercase hex digits. For example, fluid 0x23F641
        // with core 0x0A0A0A gives dynamic/portal_23f641_0a0a0a, which is unique per cached pair.
        String fluidHex = String.format(Locale.ROOT, "%06x", fluidRgb);
        String coreHex = String.format(Locale.ROOT, "%06x", coreRgb);
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(
                SellaRaPortalColorFix.MOD_ID,
                "dynamic/portal_" + fluidHex + "_" + coreHex
        );
        Minecraft.getInstance().getTextureManager().register(location, dynamicTexture);
        // The entry is added before trimming so it counts toward the limit. As the most recently
        // accessed entry, it is never the one evicted.
        CACHE.put(key, new CachedTexture(location, dynamicTexture));
        trimCache();
        return location;
    }

    private static NativeImage getBaseImage() {
        if (baseImage != null) {
            return baseImage;
        }

        try {
            Minecraft minecraft = Minecraft.getInstance();
            InputStream stream = null;
            // The resource manager is tried first, so resource packs can override the bundled
            // texture.
            if (minecraft.getResourceManager() != null) {
                Resource resource = minecraft.getResourceManager()
                        .getResource(BASE_GRAYSCALE)
                        .orElse(null);
                if (resource != null) {
                    stream = resource.open();
                }
            }

            // Fall back to the texture bundled on the classpath
            if (stream == null) {
                stream = PortalColorTextureManager.class.getResourceAsStream(
                        "/assets/ricks_stuff/textures/entity/portal/grayscale_portal_animated_texture.png"
                );
            }

            if (stream == null) {
                LOGGER.error("Could not find the base grayscale portal texture at {}", BASE_GRAYSCALE);
                return null;
            }

            // try-with-resources closes the stream whichever source opened it.
            try (InputStream inputStream = stream) {
                baseImage = NativeImage.read(inputStream);
            }
        } catch (Exception exception) {
            // Any failure is logged, and baseImage stays null for the caller to handle.
            LOGGER.error("Failed to load the base grayscale portal texture", exception);
        }
        return baseImage;
    }

    private static NativeImage recolor(NativeImage base, int fluidRgb, int coreRgb) {
        int width = base.getWidth();
        int height = base.getHeight();
        NativeImage result = new NativeImage(width, height, false);

        int fluidRed = fluidRgb >> 16 & 0xFF;
        int fluidGreen = fluidRgb >> 8 & 0xFF;
        int fluidBlue = fluidRgb & 0xFF;
        int coreRed = coreRgb >> 16 & 0xFF;
        int coreGreen = coreRgb >> 8 & 0xFF;
        int coreBlue = coreRgb & 0xFF;

        // The sparkle color is the fluid color scaled so its largest channel reaches 255, then
        // mixed 55% toward white. For fluid 0x23F641, which is (35,246,65), the boost is 255/246,
        // giving about (36,255,67) and a sparkle of about (157,255,171).
        float whiteRatio = 0.55F;
        float brightRed = fluidRed;
        float brightGreen = fluidGreen;
        float brightBlue = fluidBlue;
        int maxChannel = Math.max(fluidRed, Math.max(fluidGreen, fluidBlue));
        // Black fluid has no channel to scale, so its sparkle is plain 55% white, about
        // (140,140,140).
        if (maxChannel > 0) {
            float boost = 255.0F / maxChannel;
            brightRed = fluidRed * boost;
            brightGreen = fluidGreen * boost;
            brightBlue = fluidBlue * boost;
        }
        float sparkleRed = (1.0F - whiteRatio) * brightRed + whiteRatio * 255.0F;
        float sparkleGreen = (1.0F - whiteRatio) * brightGreen + whiteRatio * 255.0F;
        float sparkleBlue = (1.0F - whiteRatio) * brightBlue + whiteRatio * 255.0F;
        int sparkle = abgr(255, sparkleRed, sparkleGreen, sparkleBlue);

        // Grayscale bands: dark pixels take the core color, mid-bright ones blend into the fluid color,
        // and the brightest ones blend into a whitened sparkle
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = base.getPixelRGBA(x, y);
                int alpha = pixel >> 24 & 0xFF;
                // Only the low byte is read as the gray level; in NativeImage's ABGR order that
                // byte is red, which matches the other channels in a grayscale image.
                int luminance = pixel & 0xFF;
                // Transparent pixels and pixels with gray 10 or below become fully transparent.
                if (alpha == 0 || luminance <= 10) {
                    result.setPixelRGBA(x, y, 0);
                    continue;
                }

                if (luminance >= 250) {
                    result.setPixelRGBA(x, y, sparkle);
                    continue;
                }

                float red;
                float green;
                float blue;
                // Gray 240 to 249 blends from fluid to sparkle with smoothstep; for example, gray
                // 245 gives t = 0.5 and a blend of 0.5.
                if (luminance >= 240) {
                    float t = (luminance - 240.0F) / 10.0F;
                    float blend = t * t * (3.0F - 2.0F * t);
                    red = lerp(fluidRed, sparkleRed, blend);
                    green = lerp(fluidGreen, sparkleGreen, blend);
                    blue = lerp(fluidBlue, sparkleBlue, blend);
                } else if (luminance >= 128) {
                    float t = (luminance - 128.0F) / 112.0F;
                    float blend = t * t * (3.0F - 2.0F * t);
                    red = lerp(coreRed, fluidRed, blend);
                    green = lerp(coreGreen, fluidGreen, blend);
                    blue = lerp(coreBlue, fluidBlue, blend);
                } else {
                    // Below 128, the core color is darkened in proportion; gray 64 gives half of
                    // each core channel.
                    float intensity = luminance / 128.0F;
                    red = coreRed * intensity;
                    green = coreGreen * intensity;
                    blue = coreBlue * intensity;
                }
                // Every painted pixel is fully opaque. The source alpha only decides between
                // transparent and drawn.
                result.setPixelRGBA(x, y, abgr(255, red, green, blue));
            }
        }

        return result;
    }

    // Packs in the ABGR order NativeImage pixels use
    private static int abgr(int alpha, float red, float green, float blue) {
        // Channels are rounded and clamped to 0 to 255 before packing, which absorbs float drift
        // such as 255.4.
        int r = clamp(Math.round(red));
        int g = clamp(Math.round(green));
        int b = clamp(Math.round(blue));
        return alpha << 24 | b << 16 | g << 8 | r;
    }

    private static float lerp(float from, float to, float amount) {
        return from * (1.0F - amount) + to * amount;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static long cacheKey(int fluidRgb, int coreRgb) {
        // Fluid fills the upper 32 bits and core the lower. The mask stops a sign-extended core
        // value from overwriting the fluid bits.
        return (long) fluidRgb << 32 | coreRgb & 0xFFFFFFFFL;
    }

    private static void trimCache() {
        // Removing through the entry iterator takes the least recently accessed entry. The
        // location is released from the texture manager before the texture's native memory is
        // closed.
        while (CACHE.size() > MAX_CACHED_COLORS) {
            Iterator<Map.Entry<Long, CachedTexture>> iterator = CACHE.entrySet().iterator();
            Map.Entry<Long, CachedTexture> eldest = iterator.next();
            iterator.remove();
            Minecraft.getInstance().getTextureManager().release(eldest.getValue().location());
            eldest.getValue().texture().close();
        }
    }

    /**
     * Pairs a registered location with the texture that must be closed when it is evicted.
     */
    private record CachedTexture(ResourceLocation location, DynamicTexture texture) {
    }
}
