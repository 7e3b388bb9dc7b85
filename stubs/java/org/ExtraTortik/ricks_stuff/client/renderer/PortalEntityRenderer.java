// Stand-in for Rick's Stuff's portal renderer: one quad in the portal's colour texture, or the override frame.
package org.ExtraTortik.ricks_stuff.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.ExtraTortik.ricks_stuff.client.portal.CustomPortalTextureManager;
import org.ExtraTortik.ricks_stuff.entity.PortalEntity;

public class PortalEntityRenderer {
    private static final float[][] CORNERS = {{-1, 0, 0, 1}, {1, 0, 1, 1}, {1, 2, 1, 0}, {-1, 2, 0, 0}};

    public ResourceLocation getTextureLocation(PortalEntity entity) {
        String color = entity.getColor() == 1 ? "blue" : entity.getColor() == 2 ? "yellow" : "green";
        return ResourceLocation.fromNamespaceAndPath("ricks_stuff", "textures/entity/portal/" + color + "_portal.png");
    }

    public void render(PortalEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        ResourceLocation texture = CustomPortalTextureManager.hasCustomTexture()
                ? CustomPortalTextureManager.getCurrentFrame()
                : getTextureLocation(entity);
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(texture));
        PoseStack.Pose pose = poseStack.last();
        for (float[] corner : CORNERS) {
            consumer.addVertex(pose, corner[0], corner[1], 0.0F).setColor(255, 255, 255, 255).setUv(corner[2], corner[3])
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(pose, 0.0F, 0.0F, 1.0F);
        }
    }
}
