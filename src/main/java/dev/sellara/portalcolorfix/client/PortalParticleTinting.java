/*
 * Decides how a portal particle is spawned when the entity emitting it may carry a custom RGB
 * colour. Entities implementing PortalColorData route their addParticle calls to tintOrSpawn. That
 * method either passes the particle straight to Level.addParticle, or splits the colour into float
 * channels and hands it to ClientPortalParticleHelper.spawnTintedParticle. Only particles matched
 * by reference against the listed registered particles are tinted.
 */
package dev.sellara.portalcolorfix.client;

import dev.sellara.portalcolorfix.PortalColorData;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

import org.ExtraTortik.ricks_stuff.client.particle.ClientPortalParticleHelper;
import org.ExtraTortik.ricks_stuff.init.ModParticles;

public final class PortalParticleTinting {
    /**
     * Keeps the low 24 bits, dropping any alpha or sign bits before the channels are split.
     */
    private static final int RGB_MASK = 0xFFFFFF;

    private PortalParticleTinting() {
    }

    public static void tintOrSpawn(PortalColorData data, Level level, ParticleOptions particle,
            double x, double y, double z, double dx, double dy, double dz) {
        // With no custom colour, this behaves exactly like the addParticle call it replaces.
        if (!data.sellara_portalcolorfix$hasCustomRgb()) {
            level.addParticle(particle, x, y, z, dx, dy, dz);
            return;
        }

        ParticleOptions effectiveParticle = particle;
        double effectiveDx = dx;
        double effectiveDy = dy;
        double effectiveDz = dz;

        // The three coloured vortex beams are swapped for the single PORTAL_VORTEX_BEAM type and
        // spawned with zero velocity. The other listed portal particles keep their own type and
        // velocity.
        if (isAny(particle,
                ModParticles.GREEN_VORTEX_BEAM.get(),
                ModParticles.BLUE_VORTEX_BEAM.get(),
                ModParticles.YELLOW_VORTEX_BEAM.get())) {
            effectiveParticle = ModParticles.PORTAL_VORTEX_BEAM.get();
            effectiveDx = 0.0;
            effectiveDy = 0.0;
            effectiveDz = 0.0;
        } else if (!isKnownPortalParticle(particle)) {
            level.addParticle(particle, x, y, z, dx, dy, dz);
            return;
        }

        int rgb = data.sellara_portalcolorfix$getCustomRgb() & RGB_MASK;
        // Example: 0xFF8000 gives red 255/255 = 1.0, green 128/255 ≈ 0.502 and blue 0.0.
        float red = ((rgb >> 16) & 0xFF) / 255.0F;
        float green = ((rgb >> 8) & 0xFF) / 255.0F;
        float blue = (rgb & 0xFF) / 255.0F;

        ClientPortalParticleHelper.spawnTintedParticle(effectiveParticle, x, y, z,
                effectiveDx, effectiveDy, effectiveDz, red, green, blue);
    }

    private static boolean isKnownPortalParticle(ParticleOptions particle) {
        return isAny(particle,
                ModParticles.GREEN_DIMENSIONAL_SPARK.get(),
                ModParticles.BLUE_DIMENSIONAL_SPARK.get(),
                ModParticles.YELLOW_DIMENSIONAL_SPARK.get(),
                ModParticles.GREEN_FLUID_DROPLET.get(),
                ModParticles.BLUE_FLUID_DROPLET.get(),
                ModParticles.YELLOW_FLUID_DROPLET.get(),
                ModParticles.GREEN_PLASMA_SHOCKWAVE.get(),
                ModParticles.BLUE_PLASMA_SHOCKWAVE.get(),
                ModParticles.YELLOW_PLASMA_SHOCKWAVE.get(),
                ModParticles.FLUID_EVAPORATION.get());
    }

    /**
     * Compares by reference, so a particle matches only if it is the very instance the registry
     * getter returned. An empty accepted list never matches.
     */
    private static boolean isAny(ParticleOptions particle, ParticleOptions... accepted) {
        for (ParticleOptions candidate : accepted) {
            if (particle == candidate) {
                return true;
            }
        }
        return false;
    }
}
