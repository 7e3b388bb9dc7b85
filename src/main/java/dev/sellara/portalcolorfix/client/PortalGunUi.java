/*
 * Client drawing helpers that read a portal gun's colors from its item stack and use them for a
 * charge bar and its percentage text. The color readers mask values to 24 bits. The text helpers
 * return the caller's fallback when the gun has no custom fluid color. renderFluidTube draws the
 * frame, fill, highlights and tick marks in a fixed order, so later fills paint over earlier ones.
 */
package dev.sellara.portalcolorfix.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.ExtraTortik.ricks_stuff.item.PortalGunItem;

public final class PortalGunUi {
    private static final int RGB_MASK = 0xFFFFFF;

    private PortalGunUi() {
    }

    public static boolean hasCustomFluidColor(ItemStack stack) {
        return stack != null
                && !stack.isEmpty()
                && PortalGunItem.hasCustomFluidColor(stack);
    }

    public static boolean hasCustomCoreColor(ItemStack stack) {
        return stack != null
                && !stack.isEmpty()
                && PortalGunItem.hasCustomCoreColor(stack);
    }

    public static int fluidRgb(ItemStack stack) {
        // There is no null or custom-color check here; the result is whatever the gun reports,
        // masked to RGB.
        return PortalGunItem.getFluidColor(stack) & RGB_MASK;
    }

    public static int coreRgb(ItemStack stack) {
        // A gun with no custom core color uses its fluid color for the core.
        return hasCustomCoreColor(stack)
                ? PortalGunItem.getCoreColor(stack) & RGB_MASK
                : fluidRgb(stack);
    }

    public static int textColor(ItemStack stack, int fallback) {
        if (!hasCustomFluidColor(stack)) {
            return fallback;
        }
        return argb(readableAccent(fluidRgb(stack)));
    }

    public static int coreTextColor(ItemStack stack, int fallback) {
        // This is gated on the fluid flag, not the core flag, so a core-only custom color still
        // yields the fallback.
        if (!hasCustomFluidColor(stack)) {
            return fallback;
        }
        return argb(readableAccent(coreRgb(stack)));
    }

    public static void renderFluidTube(
            GuiGraphics graphics,
            Font font,
            int x,
            int y,
            int width,
            int height,
            int charge,
            boolean showText,
            ItemStack gunStack
    ) {
        // Draws two-pixel side caps, then a dark background, then an outline at 45% of the fluid
        // color.
        graphics.fill(x - 2, y - 1, x, y + height + 1, 0xFF3F444C);
        graphics.fill(x + width, y - 1, x + width + 2, y + height + 1, 0xFF3F444C);
        graphics.fill(x, y, x + width, y + height, 0xFF0D1710);
        graphics.renderOutline(
                x,
                y,
                width,
                height,
                argb(scale(fluidRgb(gunStack), 0.45F))
        );

        // Charge is clamped to 0 to 100 and scaled to the inner width; width 52 with charge 50
        // gives 25 pixels.
        int fillWidth = (int) Math.round((width - 2) * (Math.max(0, Math.min(100, charge)) / 100.0));
        if (fillWidth > 0) {
            int rgb = fluidRgb(gunStack);
            int fluidBase = argb(scale(rgb, 0.60F));
            int fluidMid = argb(rgb);
            int fluidTop = argb(mix(coreRgb(gunStack), 0xFFFFFF, 0.35F));
            // The body is drawn in the fluid color, then a two-pixel bottom band at 60%
            // brightness, then a one-pixel top line of the core color mixed 35% toward white.
            graphics.fill(x + 1, y + 1, x + 1 + fillWidth, y + height - 1, fluidMid);
            graphics.fill(x + 1, y + height - 3, x + 1 + fillWidth, y + height - 1, fluidBase);
            graphics.fill(x + 1, y + 1, x + 1 + fillWidth, y + 2, fluidTop);

            // The bright leading edge is drawn only while the bar is short of full.
            if (fillWidth < width - 2) {
                graphics.fill(x + fillWidth, y + 1, x + 1 + fillWidth, y + height - 1, fluidTop);
            }
        }

        // Tick marks sit at 25, 50 and 75 percent, light at the top and dark at the bottom.
        for (int percent = 25; percent <= 75; percent += 25) {
            int gridX = x + 1 + (int) ((width - 2) * (percent / 100.0));
            graphics.fill(gridX, y + 1, gridX + 1, y + 4, 0x55FFFFFF);
            graphics.fill(gridX, y + height - 4, gridX + 1, y + height - 1, 0x55000000);
        }

        graphics.fill(x + 2, y + 1, x + width - 2, y + 2, 0x33FFFFFF);
        if (showText && font != null) {
            // Charge above 25, above 10, or otherwise picks one of three fallback colors; a custom
            // fluid color replaces the fallback.
            int fallback = charge > 25 ? 0xFF3DE665
                    : charge > 10 ? 0xFFFFB326
                    : 0xFFFF4444;
            graphics.drawString(
                    font,
                    charge + "%",
                    x + width + 6,
                    y + (height - 8) / 2,
                    textColor(gunStack, fallback),
                    true
            );
        }
    }

    // Lightens colors too dark to read as text
    private static int readableAccent(int rgb) {
        int red = rgb >> 16 & 0xFF;
        int green = rgb >> 8 & 0xFF;
        int blue = rgb & 0xFF;
        float luminance = (red * 0.2126F + green * 0.7152F + blue * 0.0722F) / 255.0F;
        // Uses Rec. 709 weighted luminance: below 0.32, the color is mixed 55% toward white. For
        // example, pure blue 0x0000FF scores about 0.07 and becomes about (140,140,255).
        return luminance < 0.32F ? mix(rgb, 0xFFFFFF, 0.55F) : rgb;
    }

    private static int scale(int rgb, float factor) {
        // Multiplies each channel by the factor, so a factor below 1 darkens and the min caps
        // results at 255.
        return argb(
                Math.min(255, Math.round((rgb >> 16 & 0xFF) * factor)),
                Math.min(255, Math.round((rgb >> 8 & 0xFF) * factor)),
                Math.min(255, Math.round((rgb & 0xFF) * factor))
        );
    }

    private static int mix(int rgb, int other, float amount) {
        return argb(
                Math.round((rgb >> 16 & 0xFF) * (1.0F - amount) + (other >> 16 & 0xFF) * amount),
                Math.round((rgb >> 8 & 0xFF) * (1.0F - amount) + (other >> 8 & 0xFF) * amount),
                Math.round((rgb & 0xFF) * (1.0F - amount) + (other & 0xFF) * amount)
        );
    }

    private static int argb(int rgb) {
        // Forces full alpha onto a 24-bit color, discarding any incoming top byte.
        return 0xFF000000 | rgb & RGB_MASK;
    }

    private static int argb(int red, int green, int blue) {
        // Each channel is clamped to 0 to 255, so a channel that overflows cannot spill into its
        // neighbor.
        return 0xFF000000 | clamp(red) << 16 | clamp(green) << 8 | clamp(blue);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
