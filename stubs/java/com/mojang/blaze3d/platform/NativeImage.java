// Stand-in for Minecraft's NativeImage: pixels in ABGR order, PNG read through ImageIO.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored: pixels always start zeroed, whereas Minecraft's malloc path leaves
     * them undefined.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Not a PNG image");
        }
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int x = 0; x < result.width; x++) {
            for (int y = 0; y < result.height; y++) {
                int argb = image.getRGB(x, y);
                result.setPixelRGBA(x, y, argb & 0xFF00FF00 | argb >> 16 & 0xFF | (argb & 0xFF) << 16);
            }
        }
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        // No bounds check here: an x past the width reads the next row, where Minecraft throws.
        return allocated()[x + y * width];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        allocated()[x + y * width] = abgr;
    }

    private int[] allocated() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
