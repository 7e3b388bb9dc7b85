/*
 * Swaps in a generated texture for portals that carry a custom RGB colour, and keeps such portals
 * off the shared custom-texture frames. getTextureLocation is cut short at its start for RGB
 * portals. The first hasCustomTexture check inside render is answered per entity instead of
 * globally. Portals without a custom colour pass through both paths unchanged.
 */
package dev.sellara.portalcolorfix.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.sellara.portalcolorfix.PortalColorData;
import dev.sellara.portalcolorfix.client.PortalColorTextureManager;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.ExtraTortik.ricks_stuff.client.portal.CustomPortalTextureManager;
import org.ExtraTortik.ricks_stuff.client.renderer.PortalEntityRenderer;
import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PortalEntityRenderer.class)
public abstract class PortalEntityRendererMixin {
    @Inject(method = "getTextureLocation", at = @At("HEAD"), cancellable = true, remap = false)
    private void sellara_portalcolorfix$useRgbTexture(PortalEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
        // The cast holds because PortalEntityMixin makes every PortalEntity implement
        // PortalColorData.
        PortalColorData data = (PortalColorData) entity;
        if (data.sellara_portalcolorfix$hasCustomRgb()) {
            int fluidRgb = data.sellara_portalcolorfix$getCustomRgb();
            // A negative core slot falls back to the fluid colour, giving a texture built from one
            // colour for both parts.
            int coreRgb = data.sellara_portalcolorfix$hasCustomCoreRgb()
                    ? data.sellara_portalcolorfix$getCoreRgb()
                    : fluidRgb;
            // Setting the return value cancels the original method, so its own texture choice does
            // not run for RGB portals.
            cir.setReturnValue(PortalColorTextureManager.getOrCreateTexture(fluidRgb, coreRgb));
        }
    }

    /**
     * The handler's trailing parameters are render's own arguments, which supply the entity being
     * drawn. Only the first hasCustomTexture call in render is replaced. For RGB portals, the
     * short-circuit skips that global check entirely.
     */
    @Redirect(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/ExtraTortik/ricks_stuff/client/portal/CustomPortalTextureManager;hasCustomTexture()Z",
                    ordinal = 0
            ),
            remap = false,
            expect = 1
    )
    private boolean sellara_portalcolorfix$doNotUseGreenOverrideFramesForRgbPortal(
            PortalEntity entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
        // RGB portals report no custom texture so the green override frames are not used for them.
        return !((PortalColorData) entity).sellara_portalcolorfix$hasCustomRgb()
                && CustomPortalTextureManager.hasCustomTexture();
    }
}
