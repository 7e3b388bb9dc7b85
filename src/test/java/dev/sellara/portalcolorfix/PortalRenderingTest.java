/*
 * Checks which textures and vertex colours portals and projectiles render with. The constructor
 * writes a six-pixel grayscale PNG and makes every resource read return it, so recoloured textures
 * come from a known base. The render source records each texture drawn, and the shared buffer
 * records vertex colours. Recoloured portal textures are cached per fluid and core pair with a
 * limit of sixteen, and the least recently used pair is released. Order(1) makes the
 * unreadable-base test run before the unordered ones.
 */
package dev.sellara.portalcolorfix;

import static dev.sellara.portalcolorfix.TestGame.rgb;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.sellara.portalcolorfix.client.PortalColorTextureManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.ExtraTortik.ricks_stuff.client.portal.CustomPortalTextureManager;
import org.ExtraTortik.ricks_stuff.client.renderer.PortalEntityRenderer;
import org.ExtraTortik.ricks_stuff.client.renderer.PortalProjectileRenderer;
import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.init.ModEntities;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PortalRenderingTest {
    private static final ResourceLocation FRAME = ResourceLocation.fromNamespaceAndPath("ricks_stuff", "frame_0.png");
    private final Level level = new Level(true);
    private final TextureManager textures = Minecraft.getInstance().getTextureManager();
    private final List<ResourceLocation> drawnWith = new ArrayList<>();
    private final BufferBuilder buffer = new BufferBuilder();
    private final MultiBufferSource source = type -> {
        drawnWith.add(type.texture());
        return buffer;
    };

    PortalRenderingTest() throws IOException {
        // Grayscale base: transparent, darkest, dark, mid, bright and brightest
        BufferedImage base = new BufferedImage(6, 1, BufferedImage.TYPE_INT_ARGB);
        // luminances[x] * 0x010101 puts the same value in red, green and blue, so 64 becomes
        // 0x404040.
        int[] luminances = {0, 5, 64, 184, 245, 255};
        for (int x = 1; x < luminances.length; x++) {
            base.setRGB(x, 0, 0xFF000000 | luminances[x] * 0x010101);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(base, "png", png);
        // Every location resolves to this same PNG, and each open gives a fresh stream over its
        // bytes.
        Minecraft.getInstance().resourceManager = location -> Optional.of(() -> new ByteArrayInputStream(png.toByteArray()));
    }

    private ResourceLocation render(PortalEntity portal) {
        new PortalEntityRenderer().render(portal, 0, 0, new PoseStack(), source, 0);
        // The last texture requested from the source is the one this render drew with.
        return drawnWith.get(drawnWith.size() - 1);
    }

    @Test
    @Order(1)
    void anUnreadableBaseTextureFallsBackToTheGrayscaleLocation() {
        // Every resource open now throws IOException.
        Minecraft.getInstance().resourceManager = location -> Optional.of(() -> {
            throw new IOException("missing");
        });
        assertEquals("ricks_stuff:textures/entity/portal/grayscale_portal_animated_texture.png",
                PortalColorTextureManager.getOrCreateTexture(0x8A2BE2, 0x102030).toString());
    }

    @Test
    void anRgbPortalIsDrawnInARecolouredTextureAndOthersInTheOverrideFrameIfLoaded() {
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL, level);
        // With no override frame and no RGB, the original green portal texture is used.
        assertEquals("ricks_stuff:textures/entity/portal/green_portal.png", render(portal).toString());
        CustomPortalTextureManager.setCurrentFrame(FRAME);
        assertEquals(FRAME, render(portal));
        rgb(portal).sellara_portalcolorfix$setCustomRgb(0x8A2BE2);
        rgb(portal).sellara_portalcolorfix$setCoreRgb(0x102030);
        ResourceLocation location = render(portal);
        // The dynamic texture is named after both colours as lowercase six-digit hex, fluid first.
        assertEquals("ricks_stuff_portal_color_fix:dynamic/portal_8a2be2_102030", location.toString());
        NativeImage pixels = textures.getTexture(location).getPixels();
        // getPixelRGBA gives ABGR order, so red is the low byte.
        int[] abgr = new int[6];
        for (int x = 0; x < abgr.length; x++) {
            abgr[x] = pixels.getPixelRGBA(x, 0);
        }
        // The darkest pixel, at luminance 5, comes out fully transparent, like the empty pixel at
        // x = 0. The dark pixel at 64 becomes 0x081018 in RGB, which is exactly half of the core
        // 0x102030.
        assertArrayEquals(new int[] {0, 0, 0xFF181008, 0xFF89264D, 0xFFF167AE, 0xFFFFA2D2}, abgr);
    }

    @Test
    void theSameColoursReuseATextureAndThe17thPairReleasesTheLeastRecentlyUsed() {
        // Each new pair creates and registers a texture. kept is requested again below, which
        // makes it more recently used than evicted.
        ResourceLocation kept = PortalColorTextureManager.getOrCreateTexture(0x010101, 0x020202);
        ResourceLocation evicted = PortalColorTextureManager.getOrCreateTexture(0x030303, 0x040404);
        NativeImage evictedPixels = textures.getTexture(evicted).getPixels();
        assertSame(kept, PortalColorTextureManager.getOrCreateTexture(0x010101, 0x020202));
        // Fifteen more pairs push the cache past its sixteen entries. evicted is then the least
        // recently used of this test's pairs, because kept was used after it.
        for (int rgb = 0x100000; rgb < 0x100000 + 15; rgb++) {
            PortalColorTextureManager.getOrCreateTexture(rgb, rgb);
        }
        assertNull(textures.getTexture(evicted));
        // Releasing the texture also closes its pixels, so reading them afterwards throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> evictedPixels.getPixelRGBA(0, 0));
        assertNotNull(textures.getTexture(kept));
    }

    @Test
    void anRgbProjectileIsTintedOverTheBaseTextureAndOthersStayWhite() {
        PortalProjectileEntity projectile = new PortalProjectileEntity(ModEntities.PORTAL_PROJECTILE, level);
        // Colour id 1 gives the blue projectile texture drawn with white vertices.
        projectile.setColor(1);
        PortalProjectileRenderer renderer = new PortalProjectileRenderer();
        renderer.render(projectile, 0, 0, new PoseStack(), source, 0);
        rgb(projectile).sellara_portalcolorfix$setCustomRgb(0x8A2BE2);
        renderer.render(projectile, 0, 0, new PoseStack(), source, 0);
        assertEquals(List.of("ricks_stuff:textures/entity/projectile/blue_fluid_projectile.png",
                "ricks_stuff:textures/entity/projectile/base_fluid_projectile.png"),
                drawnWith.stream().map(ResourceLocation::toString).toList());
        // Each render draws four vertices: four white ones from the plain render, then four in the
        // fluid colour with full alpha.
        List<Integer> colors = new ArrayList<>(Collections.nCopies(4, 0xFFFFFFFF));
        colors.addAll(Collections.nCopies(4, 0xFF8A2BE2));
        assertEquals(colors, buffer.colors);
    }
}
