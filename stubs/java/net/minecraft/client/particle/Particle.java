// Stand-in for Minecraft's client particle: where it is, how it moves and its tint.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class Particle {
    public final ParticleOptions options;
    public final double x;
    public final double y;
    public final double z;
    public final double xd;
    public final double yd;
    public final double zd;
    public float rCol = 1.0F;
    public float gCol = 1.0F;
    public float bCol = 1.0F;

    /**
     * Keeps the given motion unchanged, unlike Minecraft's constructor, which adds random spread
     * to it.
     */
    public Particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        this.options = options;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void setColor(float red, float green, float blue) {
        rCol = red;
        gCol = green;
        bCol = blue;
    }
}
