// Stand-in for Rick's Stuff's portal gun HUD: mode text, the fluid tube, then the infinite or charge text.
package org.ExtraTortik.ricks_stuff.client.overlay;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.portal.PortalMode;

public final class PortalGunHudOverlay {
    private static final int GREEN = 0xFF3DE665;

    private PortalGunHudOverlay() {
    }

    public static void renderChargeBar(GuiGraphics graphics, Font font, int screenWidth, int screenHeight,
            ItemStack stack, PortalGunItem gun, int capacity, PortalMode mode, boolean infinite) {
        int x = screenWidth / 2 - 50;
        int y = screenHeight - 40;
        int charge = infinite ? 100 : PortalGunItem.getCharge(stack) * 100 / Math.max(1, capacity);
        graphics.drawString(font, mode.name(), x, y - 12, GREEN, true);
        renderFluidTube(graphics, font, x, y, 100, 8, charge, false);
        if (infinite) {
            graphics.drawString(font, "\u221E", x + 106, y, GREEN, true);
        } else {
            graphics.drawString(font, charge + "%", x + 106, y, charge > 25 ? GREEN : 0xFFFF4444, true);
        }
    }

    private static void renderFluidTube(GuiGraphics graphics, Font font, int x, int y, int width, int height,
            int charge, boolean showText) {
        graphics.fill(x, y, x + width, y + height, 0xFF0D1710);
        graphics.fill(x + 1, y + 1, x + 1 + (width - 2) * charge / 100, y + height - 1, GREEN);
        if (showText) {
            graphics.drawString(font, charge + "%", x + width + 6, y, GREEN, true);
        }
    }
}
