/*
 * An immutable snapshot of the colors a portal or projectile should show: a base color index, a
 * fluid RGB, a core RGB, and whether the custom RGB applies. It is built from a gun stack or from
 * entity fields, and every component is normalized on construction so that comparisons elsewhere
 * see canonical values.
 */
package dev.sellara.portalcolorfix;

import net.minecraft.world.item.ItemStack;

import org.ExtraTortik.ricks_stuff.item.PortalGunItem;

public record PortalColorState(int baseColor, int fluidRgb, int coreRgb, boolean custom) {
    static final int RGB_MASK = 0xFFFFFF;
    static final int DEFAULT_GREEN = 0x23F641;

    public PortalColorState {
        // Base indices outside 0 to 2 collapse to 0, and RGB values lose their top byte, so
        // 0xFF112233 is stored as 0x112233.
        baseColor = normalizeBase(baseColor);
        fluidRgb = normalizeRgb(fluidRgb);
        coreRgb = normalizeRgb(coreRgb);
    }

    public static PortalColorState fromGun(PortalGunItem gun, ItemStack stack) {
        if (PortalGunItem.hasCustomFluidColor(stack)) {
            return new PortalColorState(
                    PortalGunItem.getFluidColor(stack),
                    PortalGunItem.getFluidColor(stack),
                    PortalGunItem.getCoreColor(stack),
                    true
            );
        }
        // A gun without a custom fluid color keeps its own color index, with the default green in
        // both RGB slots.
        return new PortalColorState(gun.getColor(), DEFAULT_GREEN, DEFAULT_GREEN, false);
    }

    private static int normalizeBase(int color) {
        return color >= 0 && color <= 2 ? color : 0;
    }

    private static int normalizeRgb(int rgb) {
        return rgb & RGB_MASK;
    }
}
