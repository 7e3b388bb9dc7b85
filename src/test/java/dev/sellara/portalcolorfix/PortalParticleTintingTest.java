/*
 * Checks how the particles that portals and projectiles spawn on a client level are recoloured.
 * With a custom fluid RGB, each particle keeps its type but takes that colour as its tint, split
 * into float channels. Without one, the original coloured particles spawn with a white tint.
 * Particles are read back from the client particle engine's shared list, and the constructor
 * empties it because JUnit builds a new instance for each test.
 */
package dev.sellara.portalcolorfix;

import static dev.sellara.portalcolorfix.TestGame.rgb;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.sellara.portalcolorfix.client.PortalParticleTinting;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.init.ModEntities;
import org.ExtraTortik.ricks_stuff.init.ModParticles;
import org.junit.jupiter.api.Test;

class PortalParticleTintingTest {
    private final Level level = new Level(true);
    private final List<Particle> particles = Minecraft.getInstance().particleEngine.particles;

    PortalParticleTintingTest() {
        particles.clear();
    }

    private void assertParticle(ParticleOptions options, float red, float green, float blue, double yd, Particle particle) {
        assertEquals(List.of(options, red, green, blue, yd),
                List.of(particle.options, particle.rCol, particle.gCol, particle.bCol, particle.yd));
    }

    @Test
    void rgbEntitiesSpawnTintedParticlesAndTheNeutralBeamWithoutMotion() {
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL, level);
        PortalProjectileEntity projectile = new PortalProjectileEntity(ModEntities.PORTAL_PROJECTILE, level);
        rgb(portal).sellara_portalcolorfix$setCustomRgb(0xFF3300);
        rgb(projectile).sellara_portalcolorfix$setCustomRgb(0xFF3300);
        portal.tick();
        projectile.tick();
        // 0xFF3300 splits into 1.0, 0.2 and 0.0: 0xFF is 255/255 and 0x33 is 51/255.
        assertParticle(ModParticles.GREEN_DIMENSIONAL_SPARK.get(), 1.0F, 0.2F, 0.0F, 0.05, particles.get(0));
        // The tinted beam keeps its colour but loses its upward speed: 0.0 here against 0.2 for
        // the plain blue beam.
        assertParticle(ModParticles.PORTAL_VORTEX_BEAM.get(), 1.0F, 0.2F, 0.0F, 0.0, particles.get(1));
        // The droplet at index 2 comes from the projectile, which is ticked second.
        assertParticle(ModParticles.GREEN_FLUID_DROPLET.get(), 1.0F, 0.2F, 0.0F, -0.05, particles.get(2));
    }

    @Test
    void plainEntitiesAndUnknownParticlesSpawnAsBefore() {
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL, level);
        // Colour id 1 gives the blue spark and beam with a white tint.
        portal.setColor(1);
        portal.tick();
        SimpleParticleType unknown = new SimpleParticleType();
        rgb(portal).sellara_portalcolorfix$setCustomRgb(0xFF3300);
        // An RGB colour on the portal does not touch a particle type the tinting does not know; it
        // spawns untinted with its given speed, 0.5.
        PortalParticleTinting.tintOrSpawn(rgb(portal), level, unknown, 0, 0, 0, 0, 0.5, 0);
        assertParticle(ModParticles.BLUE_DIMENSIONAL_SPARK.get(), 1.0F, 1.0F, 1.0F, 0.05, particles.get(0));
        assertParticle(ModParticles.BLUE_VORTEX_BEAM.get(), 1.0F, 1.0F, 1.0F, 0.2, particles.get(1));
        assertParticle(unknown, 1.0F, 1.0F, 1.0F, 0.5, particles.get(2));
    }
}
