/*
 * Recolours the portal gun HUD's charge bar according to the held gun stack. Four calls inside
 * renderChargeBar are redirected: the fluid tube drawing and the first three drawString calls,
 * picked by ordinal. Each handler receives the redirected call's arguments followed by
 * renderChargeBar's own parameters, which is how the ItemStack reaches PortalGunUi. The fluid tube
 * falls back to the overlay's own drawing when the stack has no custom fluid colour. Each text
 * colour is always chosen by PortalGunUi from the stack and the colour the overlay asked for.
 */
package dev.sellara.portalcolorfix.mixin;

import dev.sellara.portalcolorfix.client.PortalGunUi;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.ExtraTortik.ricks_stuff.client.overlay.PortalGunHudOverlay;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.portal.PortalMode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(PortalGunHudOverlay.class)
public abstract class PortalGunHudMixin {
    /**
     * Shadow of the overlay's private renderFluidTube. Its body is never run; calls bind to the
     * target's method, so the fallback path draws exactly as the overlay did.
     */
    @Shadow(remap = false)
    private static void renderFluidTube(
            GuiGraphics graphics, Font font, int x, int y, int width, int height, int charge, boolean showText
    ) {
        throw new AssertionError();
    }

    @Redirect(
            method = "renderChargeBar",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/ExtraTortik/ricks_stuff/client/overlay/PortalGunHudOverlay;renderFluidTube(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIIIZ)V",
                    ordinal = 0
            ),
            remap = false,
            expect = 1
    )
    private static void sellara_portalcolorfix$drawFluidTubeInGunColors(
            GuiGraphics graphics, Font font, int x, int y, int width, int height, int charge, boolean showText,
            GuiGraphics callbackGraphics,
            Font callbackFont,
            int screenWidth,
            int screenHeight,
            ItemStack stack,
            PortalGunItem gun,
            int capacity,
            PortalMode mode,
            boolean infinite
    ) {
        // Stacks without a custom fluid colour keep the original tube drawing, with the same
        // arguments.
        if (PortalGunUi.hasCustomFluidColor(stack)) {
            PortalGunUi.renderFluidTube(graphics, font, x, y, width, height, charge, showText, stack);
        } else {
            renderFluidTube(graphics, font, x, y, width, height, charge, showText);
        }
    }

    /**
     * Ordinals count the drawString calls in renderChargeBar in the order they appear. Ordinals 0,
     * 1 and 2 are handled by the three methods here, so reordering those calls in the overlay
     * would shift which text gets which colour rule.
     */
    @Redirect(
            method = "renderChargeBar",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I",
                    ordinal = 0
            ),
            remap = false,
            expect = 1
    )
    private static int sellara_portalcolorfix$colorModeText(
            GuiGraphics graphics, Font font, String text, int x, int y, int originalColor, boolean shadow,
            GuiGraphics callbackGraphics,
            Font callbackFont,
            int screenWidth,
            int screenHeight,
            ItemStack stack,
            PortalGunItem gun,
            int capacity,
            PortalMode mode,
            boolean infinite
    ) {
        // The first drawString uses the core colour rule. The int that drawString returns is
        // passed back, so the overlay's code after the call sees the same result.
        return graphics.drawString(font, text, x, y, PortalGunUi.coreTextColor(stack, originalColor), shadow);
    }

    @Redirect(
            method = "renderChargeBar",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I",
                    ordinal = 1
            ),
            remap = false,
            expect = 1
    )
    private static int sellara_portalcolorfix$colorInfiniteText(
            GuiGraphics graphics, Font font, String text, int x, int y, int originalColor, boolean shadow,
            GuiGraphics callbackGraphics,
            Font callbackFont,
            int screenWidth,
            int screenHeight,
            ItemStack stack,
            PortalGunItem gun,
            int capacity,
            PortalMode mode,
            boolean infinite
    ) {
        // Ordinal 1 uses the general text colour rule rather than the core one, again passing the
        // overlay's colour alongside the stack.
        return graphics.drawString(font, text, x, y, PortalGunUi.textColor(stack, originalColor), shadow);
    }

    @Redirect(
            method = "renderChargeBar",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;drawString(Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIIZ)I",
                    ordinal = 2
            ),
            remap = false,
            expect = 1
    )
    private static int sellara_portalcolorfix$colorChargeText(
            GuiGraphics graphics, Font font, String text, int x, int y, int originalColor, boolean shadow,
            GuiGraphics callbackGraphics,
            Font callbackFont,
            int screenWidth,
            int screenHeight,
            ItemStack stack,
            PortalGunItem gun,
            int capacity,
            PortalMode mode,
            boolean infinite
    ) {
        // Ordinal 2 shares the general text colour rule with ordinal 1 and likewise returns
        // drawString's result unchanged.
        return graphics.drawString(font, text, x, y, PortalGunUi.textColor(stack, originalColor), shadow);
    }
}
