/*
 * Checks what a portal projectile sends to players when it hits an entity. An RGB projectile sends
 * one fluid hit packet tinted with its fluid colour, and only to players near the hit. A plain
 * projectile sends the default droplet and evaporation particles.
 */
package dev.sellara.portalcolorfix;

import static dev.sellara.portalcolorfix.TestGame.gun;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.ExtraTortik.ricks_stuff.init.ModParticles;
import org.ExtraTortik.ricks_stuff.network.packet.S2CFluidHitEffectPacket;
import org.junit.jupiter.api.Test;

class ImpactParticleTest {
    private final TestGame game = new TestGame();

    /**
     * The target stands at (0, 0, 3); whether it is on the ground decides the ground flag in the
     * packet.
     */
    private EntityHitResult hit(boolean onGround) {
        ServerPlayer target = new ServerPlayer(game.level);
        target.setPos(new Vec3(0, 0, 3));
        target.setOnGround(onGround);
        return new EntityHitResult(target);
    }

    @Test
    void anRgbHitSendsOneTintedPacketWithTheGroundHeightToPlayersWithin64Blocks() {
        ServerPlayer far = new ServerPlayer(game.level);
        // This player is 70 blocks along x, past the 64-block range, so it must receive nothing.
        far.setPos(new Vec3(70, 0, 0));
        game.server.getPlayerList().getPlayers().add(far);
        game.fire(gun(0x8A2BE2, 0x102030)).onHitEntity(hit(true));
        assertEquals(List.of(new S2CFluidHitEffectPacket(0, 1, 3, 0, true, 0x8A2BE2)), game.player.received);
        assertEquals(List.of(), far.received);
    }

    @Test
    void withoutGroundParticlesThePacketSaysNoGround() {
        game.fire(gun(0x8A2BE2, 0x102030)).onHitEntity(hit(false));
        assertEquals(List.of(new S2CFluidHitEffectPacket(0, 1, 3, 0, false, 0x8A2BE2)), game.player.received);
    }

    @Test
    void aPlainProjectileKeepsTheDefaultParticles() {
        game.fire(gun(1)).onHitEntity(hit(true));
        assertEquals(List.of(ModParticles.GREEN_FLUID_DROPLET.get(), ModParticles.FLUID_EVAPORATION.get()),
                game.player.received);
    }
}
