/*
 * Replaces the particle bursts that a custom-RGB portal projectile spawns on hitting an entity
 * with one coloured effect packet sent to nearby clients. A HEAD hook clears the per-hit state.
 * The redirect on the first sendParticles call records the level, position and colour. The
 * redirect on the second call sends the packet with ground effects, and the RETURN hook sends it
 * without them if it has not gone out yet. Projectiles without a custom RGB keep their normal
 * particles.
 */
package dev.sellara.portalcolorfix.mixin;

import dev.sellara.portalcolorfix.PortalColorData;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.EntityHitResult;

import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.network.ModMessages;
import org.ExtraTortik.ricks_stuff.network.packet.S2CFluidHitEffectPacket;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PortalProjectileEntity.class)
public abstract class PortalProjectileImpactParticleMixin {
    /**
     * Keeps the low 24 bits of the colour, so the high byte never reaches the packet; for example
     * 0xFF12ABCD becomes 0x0012ABCD.
     */
    private static final int RGB_MASK = 0x00FFFFFF;

    /**
     * Holds the impact data taken by the first particle redirect and read when the packet is
     * built; the level stays null until a capture happens, and a null level blocks sending.
     */
    @Unique
    private ServerLevel sellara_portalcolorfix$impactLevel;
    @Unique
    private double sellara_portalcolorfix$impactX;
    @Unique
    private double sellara_portalcolorfix$impactY;
    @Unique
    private double sellara_portalcolorfix$impactZ;
    @Unique
    private int sellara_portalcolorfix$impactRgb;
    /**
     * Set on the first capture in a hit, so later runs of that call site keep the first position
     * and colour.
     */
    @Unique
    private boolean sellara_portalcolorfix$impactStarted;
    /**
     * Makes the packet go out at most once per hit, whether the second redirect or the RETURN hook
     * reaches it first.
     */
    @Unique
    private boolean sellara_portalcolorfix$impactPacketSent;

    /**
     * Runs before each onHitEntity, so state from an earlier hit on the same projectile cannot
     * trigger or shape this hit's packet.
     */
    @Inject(method = "onHitEntity", at = @At("HEAD"), remap = false)
    private void sellara_portalcolorfix$resetImpact(EntityHitResult result, CallbackInfo ci) {
        this.sellara_portalcolorfix$impactLevel = null;
        this.sellara_portalcolorfix$impactStarted = false;
        this.sellara_portalcolorfix$impactPacketSent = false;
    }

    @Redirect(
        method = "onHitEntity",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I",
            ordinal = 0
        ),
        expect = 1,
        remap = false
    )
    private int sellara_portalcolorfix$capturePoisonParticles(
        ServerLevel level,
        ParticleOptions particle,
        double x,
        double y,
        double z,
        int count,
        double deltaX,
        double deltaY,
        double deltaZ,
        double speed
    ) {
        PortalColorData data = (PortalColorData) this;
        if (!data.sellara_portalcolorfix$hasCustomRgb()) {
            return level.sendParticles(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed);
        }

        // Only the first run is recorded; if this call site runs three times in one hit, the
        // packet uses the first call's x, y and z.
        if (!this.sellara_portalcolorfix$impactStarted) {
            this.sellara_portalcolorfix$impactStarted = true;
            this.sellara_portalcolorfix$impactLevel = level;
            this.sellara_portalcolorfix$impactX = x;
            this.sellara_portalcolorfix$impactY = y;
            this.sellara_portalcolorfix$impactZ = z;
            this.sellara_portalcolorfix$impactRgb = data.sellara_portalcolorfix$getCustomRgb() & RGB_MASK;
        }

        // The particles are not sent, and 0 is returned in place of the skipped call's result.
        return 0;
    }

    @Redirect(
        method = "onHitEntity",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I",
            ordinal = 1
        ),
        expect = 1,
        remap = false
    )
    private int sellara_portalcolorfix$captureGroundParticles(
        ServerLevel level,
        ParticleOptions particle,
        double x,
        double y,
        double z,
        int count,
        double deltaX,
        double deltaY,
        double deltaZ,
        double speed
    ) {
        PortalColorData data = (PortalColorData) this;
        if (!data.sellara_portalcolorfix$hasCustomRgb()) {
            return level.sendParticles(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed);
        }

        // This call's own y becomes the packet's ground height, with the ground flag set. Nothing
        // is sent if the first call site has not captured an impact in this hit, yet these
        // particles are still suppressed.
        this.sellara_portalcolorfix$sendImpactPacket(true, y);
        return 0;
    }

    /**
     * Covers hits where the second call site never sent the packet. It then goes out with no
     * ground effect and a ground y of 0.0, or not at all if it was already sent or nothing was
     * captured.
     */
    @Inject(method = "onHitEntity", at = @At("RETURN"), remap = false)
    private void sellara_portalcolorfix$finishImpact(CallbackInfo ci) {
        this.sellara_portalcolorfix$sendImpactPacket(false, 0.0D);
    }

    private void sellara_portalcolorfix$sendImpactPacket(boolean hasGroundVfx, double groundY) {
        // Sending needs all three guards to pass: an impact was captured, no packet has gone out
        // this hit, and a level is known.
        if (!this.sellara_portalcolorfix$impactStarted || this.sellara_portalcolorfix$impactPacketSent || this.sellara_portalcolorfix$impactLevel == null) {
            return;
        }

        // Marked before sending, so the RETURN hook cannot send a second packet for the same hit.
        this.sellara_portalcolorfix$impactPacketSent = true;
        // Goes to clients within a radius of 64.0 around the captured impact point, which is also
        // the effect's origin.
        ModMessages.sendToNearby(
            new S2CFluidHitEffectPacket(
                this.sellara_portalcolorfix$impactX,
                this.sellara_portalcolorfix$impactY,
                this.sellara_portalcolorfix$impactZ,
                groundY,
                hasGroundVfx,
                this.sellara_portalcolorfix$impactRgb
            ),
            this.sellara_portalcolorfix$impactLevel,
            this.sellara_portalcolorfix$impactX,
            this.sellara_portalcolorfix$impactY,
            this.sellara_portalcolorfix$impactZ,
            64.0D
        );
    }
}
