/*
 * Colours newly spawned portals from the projectile that created them, and keeps linked pairs in
 * step. Both spawn paths, on a block and in the air, have their first setColor call replaced by
 * PortalColorSupport.configurePortalFromProjectile. After linkPortals, colours are copied between
 * the two portals.
 */
package dev.sellara.portalcolorfix.mixin;

import dev.sellara.portalcolorfix.PortalColorSupport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.portal.PortalManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PortalManager.class)
public abstract class PortalManagerMixin {
    /**
     * The colour the spawn method computed is discarded, and setColor itself is not called here.
     * The projectile, taken from handlePortalSpawn's arguments, is the only colour source.
     */
    @Redirect(
            method = "handlePortalSpawn",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/ExtraTortik/ricks_stuff/entity/PortalEntity;setColor(I)V",
                    ordinal = 0
            ),
            remap = false,
            expect = 1
    )
    private static void sellara_portalcolorfix$copyProjectileColorToBlockPortal(
            PortalEntity portal,
            int originalColor,
            ServerLevel level,
            BlockHitResult hitResult,
            PortalProjectileEntity projectile
    ) {
        PortalColorSupport.configurePortalFromProjectile(portal, projectile);
    }

    /**
     * Same replacement for the air spawn path, whose arguments carry a hit position and yaw
     * instead of a block hit.
     */
    @Redirect(
            method = "handleAirPortalSpawn",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/ExtraTortik/ricks_stuff/entity/PortalEntity;setColor(I)V",
                    ordinal = 0
            ),
            remap = false,
            expect = 1
    )
    private static void sellara_portalcolorfix$copyProjectileColorToAirPortal(
            PortalEntity portal,
            int originalColor,
            ServerLevel level,
            Vec3 hitPos,
            float yaw,
            PortalProjectileEntity projectile
    ) {
        PortalColorSupport.configurePortalFromProjectile(portal, projectile);
    }

    /**
     * Injected before each return of linkPortals, so the copy also runs if that method leaves
     * early. It does not run if the method throws.
     */
    @Inject(method = "linkPortals", at = @At("RETURN"), remap = false)
    private static void sellara_portalcolorfix$copyColorsBetweenLinkedPortals(
            PortalEntity portalA,
            PortalEntity portalB,
            CallbackInfo ci
    ) {
        PortalColorSupport.copyPortalColors(portalA, portalB);
    }
}
