/*
 * Follows the fluid and core colours from a gun's item stack, through firing, into the projectile,
 * into the portals it makes at a block or in the air, and across linking. gun(fluid, core) builds
 * a gun that carries RGB colours. gun(id) builds a plain gun whose colour id must pass on
 * unchanged with no RGB flags set. Each test gets a fresh TestGame, which is a server with one
 * player.
 */
package dev.sellara.portalcolorfix;

import static dev.sellara.portalcolorfix.TestGame.gun;
import static dev.sellara.portalcolorfix.TestGame.rgb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.portal.PortalManager;
import org.junit.jupiter.api.Test;

class GunAndPortalColorTest {
    private final TestGame game = new TestGame();

    private static void assertRgb(int fluid, int core, Object entity) {
        assertEquals(fluid, rgb(entity).sellara_portalcolorfix$getCustomRgb());
        assertEquals(core, rgb(entity).sellara_portalcolorfix$getCoreRgb());
    }

    @Test
    void firingACustomGunGivesTheProjectileItsFluidAndCore() {
        PortalProjectileEntity projectile = game.fire(gun(0x8A2BE2, 0x102030));
        // For an RGB projectile, getColor reports the fluid RGB rather than a colour id.
        assertEquals(0x8A2BE2, projectile.getColor());
        assertRgb(0x8A2BE2, 0x102030, projectile);
    }

    @Test
    void aPlainGunGivesItsColourIdAndTheClientKeepsTheOriginalColour() {
        PortalProjectileEntity plain = game.fire(gun(2));
        assertEquals(2, plain.getColor());
        assertFalse(rgb(plain).sellara_portalcolorfix$hasCustomRgb());

        // On a client level the gun still spawns a projectile locally, but that projectile gets
        // 0x8A2BE2 for both fluid and core, not the gun's 0x102030 core.
        Level client = new Level(true);
        Player player = new Player(client);
        ItemStack stack = gun(0x8A2BE2, 0x102030);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        ((PortalGunItem) stack.getItem()).use(client, player, InteractionHand.MAIN_HAND);
        assertRgb(0x8A2BE2, 0x8A2BE2, client.entities.get(0));
    }

    @Test
    void blockAndAirPortalsTakeTheProjectilesColours() {
        PortalProjectileEntity projectile = game.fire(gun(0x8A2BE2, 0x102030));
        assertRgb(0x8A2BE2, 0x102030, game.portalAtBlock(projectile));
        // The air portal for the same gun is the second portal listed for its gun id, hence
        // get(1).
        PortalManager.handleAirPortalSpawn(game.level, new Vec3(0, 2, 6), 90.0F, projectile);
        assertRgb(0x8A2BE2, 0x102030, PortalManager.getPortalsForGun(game.server, projectile.getGunId()).get(1));
    }

    @Test
    void aPortalsCoreFallsBackToFluidAndAPlainProjectileGivesItsColourId() {
        PortalProjectileEntity projectile = game.fire(gun(0x8A2BE2, 0x102030));
        // Setting the projectile's core to -1 makes the block portal fall back to the fluid for
        // both colours, 0x8A2BE2 twice.
        rgb(projectile).sellara_portalcolorfix$setCoreRgb(-1);
        assertRgb(0x8A2BE2, 0x8A2BE2, game.portalAtBlock(projectile));

        PortalEntity plain = game.portalAtBlock(game.fire(gun(1)));
        assertEquals(1, plain.getColor());
        assertFalse(rgb(plain).sellara_portalcolorfix$hasCustomRgb());
    }

    @Test
    void linkedPortalsShareTheRgbOfEitherElseBTakesTheColourIdOfA() {
        PortalEntity custom = game.portalAtBlock(game.fire(gun(0x8A2BE2, 0x102030)));
        PortalEntity plainA = game.portalAtBlock(game.fire(gun(1)));
        // Linking copies the custom RGB onto the plain portal whichever argument it is. Here the
        // custom portal is second; in the next link it is first.
        PortalManager.linkPortals(plainA, custom);
        assertRgb(0x8A2BE2, 0x102030, plainA);
        PortalEntity plainB = game.portalAtBlock(game.fire(gun(1)));
        PortalManager.linkPortals(custom, plainB);
        assertRgb(0x8A2BE2, 0x102030, plainB);

        PortalEntity yellow = game.portalAtBlock(game.fire(gun(2)));
        PortalEntity blue = game.portalAtBlock(game.fire(gun(1)));
        // With two plain portals, the second one takes the first one's colour id, 2, and gets no
        // RGB.
        PortalManager.linkPortals(yellow, blue);
        assertEquals(2, blue.getColor());
        assertFalse(rgb(blue).sellara_portalcolorfix$hasCustomRgb());
    }
}
