// Stand-in for Rick's Stuff's projectile renderer: one white quad in the projectile's colour texture.
package org.ExtraTortik.ricks_stuff.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;

public class PortalProjectileRenderer {
    public ResourceLocation getTextureLocation(PortalProjectileEntity entity) {
        String color = entity.getColor() == 1 ? "blue" : entity.getColor() == 2 ? "yellow" : "green";
        return ResourceLocation.fromNamespaceAndPath("ricks_stuff", "textures/entity/projectile/" + color + "_fluid_projectile.png");
    }

    public void render(PortalProjectileEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(getTextureLocation(entity)));
        PoseStack.Pose pose = poseStack.last();
        vertex(consumer, pose, -0.5F, -0.5F, 0.0F, 0.0F, 1.0F, packedLight);
        vertex(consumer, pose, 0.5F, -0.5F, 0.0F, 1.0F, 1.0F, packedLight);
        vertex(consumer, pose, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F, packedLight);
        vertex(consumer, pose, -0.5F, 0.5F, 0.0F, 0.0F, 0.0F, packedLight);
    }

    private void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v,
            int packedLight) {
        buffer.addVertex(pose, x, y, z).setColor(255, 255, 255, 255).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
