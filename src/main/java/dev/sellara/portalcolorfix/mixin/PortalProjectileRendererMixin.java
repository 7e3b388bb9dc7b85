/*
 * Makes custom-RGB portal projectiles render with a neutral base texture tinted by their colour.
 * For such entities getTextureLocation returns that base texture, and the replaced vertex method
 * tints each vertex with the entity's colour. vertex receives no entity, so render stores the
 * entity in a field at its start and clears it at its end; vertex only sees a colour while render
 * runs.
 */
package dev.sellara.portalcolorfix.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.sellara.portalcolorfix.PortalColorData;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.ExtraTortik.ricks_stuff.client.renderer.PortalProjectileRenderer;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PortalProjectileRenderer.class)
public abstract class PortalProjectileRendererMixin {
    /**
     * Base texture returned in place of the renderer's own for custom-RGB projectiles, so that the
     * vertex tint supplies the colour.
     */
    @Unique
    private static final ResourceLocation PROJECTILE_BASE = ResourceLocation.fromNamespaceAndPath(
        "ricks_stuff", "textures/entity/projectile/base_fluid_projectile.png"
    );

    /**
     * The entity drawn by the current render call; it is null outside render, and vertex then
     * falls back to white.
     */
    @Unique
    private PortalProjectileEntity sellara_portalcolorfix$currentEntity;

    @Inject(method = "getTextureLocation", at = @At("HEAD"), cancellable = true, remap = false)
    private void sellara_portalcolorfix$useBaseTextureForRgbProjectile(
        PortalProjectileEntity entity,
        CallbackInfoReturnable<ResourceLocation> cir
    ) {
        if (((PortalColorData) entity).sellara_portalcolorfix$hasCustomRgb()) {
            cir.setReturnValue(PROJECTILE_BASE);
        }
    }

    /**
     * Stores the entity before render emits any vertices, because the vertex method has no entity
     * parameter.
     */
    @Inject(method = "render", at = @At("HEAD"), remap = false)
    private void sellara_portalcolorfix$rememberEntity(
        PortalProjectileEntity entity,
        float yaw,
        float partialTick,
        PoseStack poseStack,
        MultiBufferSource buffer,
        int packedLight,
        CallbackInfo ci
    ) {
        this.sellara_portalcolorfix$currentEntity = entity;
    }

    /**
     * Replaces the vertex method outright. Every vertex gets full opacity, no overlay, the given
     * light, an upward normal and a colour taken from the stored entity.
     */
    @Overwrite(remap = false)
    private void vertex(
        VertexConsumer buffer,
        PoseStack.Pose pose,
        float x,
        float y,
        float z,
        float u,
        float v,
        int packedLight
    ) {
        // White leaves the texture's own colours unchanged for projectiles without a custom RGB.
        int red = 255;
        int green = 255;
        int blue = 255;

        PortalProjectileEntity entity = this.sellara_portalcolorfix$currentEntity;
        if (entity != null) {
            PortalColorData data = (PortalColorData) entity;
            if (data.sellara_portalcolorfix$hasCustomRgb()) {
                int customRgb = data.sellara_portalcolorfix$getCustomRgb();
                // Unpacks 0xRRGGBB; for example 0x3366CC gives red 51, green 102 and blue 204, and
                // the masks drop any bits above 24.
                red = (customRgb >> 16) & 0xFF;
                green = (customRgb >> 8) & 0xFF;
                blue = customRgb & 0xFF;
            }
        }

        buffer.addVertex(pose, x, y, z)
            .setColor(red, green, blue, 255)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(packedLight)
            .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    /**
     * Clears the field, so a later vertex call outside render does not pick up this entity's
     * colour.
     */
    @Inject(method = "render", at = @At("RETURN"), remap = false)
    private void sellara_portalcolorfix$clearEntity(
        PortalProjectileEntity entity,
        float yaw,
        float partialTick,
        PoseStack poseStack,
        MultiBufferSource buffer,
        int packedLight,
        CallbackInfo ci
    ) {
        this.sellara_portalcolorfix$currentEntity = null;
    }
}
