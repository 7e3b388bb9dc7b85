// Stand-in for Rick's Stuff's client particle helper: spawns a particle in the client's engine with a tint.
package org.ExtraTortik.ricks_stuff.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;

public final class ClientPortalParticleHelper {
    private ClientPortalParticleHelper() {
    }

    public static void spawnTintedParticle(ParticleOptions particle, double x, double y, double z,
            double dx, double dy, double dz, float red, float green, float blue) {
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, dx, dy, dz).setColor(red, green, blue);
    }
}
