// Stand-in for Rick's Stuff's particle registry.
package org.ExtraTortik.ricks_stuff.init;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;

public final class ModParticles {
    public static final Supplier<SimpleParticleType> GREEN_VORTEX_BEAM = register();
    public static final Supplier<SimpleParticleType> BLUE_VORTEX_BEAM = register();
    public static final Supplier<SimpleParticleType> YELLOW_VORTEX_BEAM = register();
    public static final Supplier<SimpleParticleType> PORTAL_VORTEX_BEAM = register();
    public static final Supplier<SimpleParticleType> GREEN_DIMENSIONAL_SPARK = register();
    public static final Supplier<SimpleParticleType> BLUE_DIMENSIONAL_SPARK = register();
    public static final Supplier<SimpleParticleType> YELLOW_DIMENSIONAL_SPARK = register();
    public static final Supplier<SimpleParticleType> GREEN_FLUID_DROPLET = register();
    public static final Supplier<SimpleParticleType> BLUE_FLUID_DROPLET = register();
    public static final Supplier<SimpleParticleType> YELLOW_FLUID_DROPLET = register();
    public static final Supplier<SimpleParticleType> GREEN_PLASMA_SHOCKWAVE = register();
    public static final Supplier<SimpleParticleType> BLUE_PLASMA_SHOCKWAVE = register();
    public static final Supplier<SimpleParticleType> YELLOW_PLASMA_SHOCKWAVE = register();
    public static final Supplier<SimpleParticleType> FLUID_EVAPORATION = register();

    private ModParticles() {
    }

    private static Supplier<SimpleParticleType> register() {
        SimpleParticleType type = new SimpleParticleType();
        return () -> type;
    }
}
