/*
 * Checks that server ticks push a gun's current colours out to the projectile and portals it made.
 * The gun's colours are changed after firing, and the server is ticked to see when they arrive.
 * The other tests cover which held stacks are scanned and in what order, which portals are
 * skipped, a portal that joins after a sync, and a colorizer packet with a black core.
 */
package dev.sellara.portalcolorfix;

import static dev.sellara.portalcolorfix.TestGame.gun;
import static dev.sellara.portalcolorfix.TestGame.rgb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.ExtraTortik.ricks_stuff.block.entity.PortalFluidColorizerBlockEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.init.ModEntities;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.network.packet.C2SColorizeFluidPacket;
import org.junit.jupiter.api.Test;

class PortalColorSynchronizerTest {
    private final TestGame game = new TestGame();

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            game.server.tick();
        }
    }

    private static int core(Object entity) {
        return rgb(entity).sellara_portalcolorfix$getCoreRgb();
    }

    @Test
    void everyFifthTickAGunsNewColoursReachItsProjectileAndPortals() {
        ItemStack stack = gun(0);
        PortalProjectileEntity projectile = game.fire(stack);
        PortalEntity portal = game.portalAtBlock(projectile);
        PortalGunItem.setColors(stack, 0x8A2BE2, 0x102030);
        // Nothing changes after four ticks; the new colours arrive on the fifth.
        tick(4);
        assertFalse(rgb(portal).sellara_portalcolorfix$hasCustomRgb());
        tick(1);
        // getColor now reports the fluid RGB, 0x8A2BE2, in place of colour id 0.
        assertEquals(0x8A2BE2, portal.getColor());
        assertEquals(0x102030, core(portal));
        assertEquals(0x102030, core(projectile));
    }

    @Test
    void offhandThenInventoryAreScannedEachGunIdOnceAndRemovedOrClosingPortalsLeftAlone() {
        ItemStack offhandGun = gun(0);
        PortalEntity offhandPortal = game.portalAtBlock(game.fire(offhandGun));
        ItemStack inventoryGun = gun(0);
        PortalEntity inventoryPortal = game.portalAtBlock(game.fire(inventoryGun));
        ItemStack closingGun = gun(0);
        PortalEntity closing = game.portalAtBlock(game.fire(closingGun));
        ItemStack removedGun = gun(0);
        PortalEntity removed = game.portalAtBlock(game.fire(removedGun));
        // This stack reuses the offhand gun's id but carries green colours.
        ItemStack sameIdAsOffhand = gun(0x00FF00, 0x00FF00);
        sameIdAsOffhand.getTag().putInt("GunId", PortalGunItem.getGunId(offhandGun));
        for (ItemStack stack : List.of(offhandGun, inventoryGun, closingGun, removedGun)) {
            PortalGunItem.setColors(stack, 0x8A2BE2, 0x102030);
        }
        game.player.getInventory().offhand.set(0, offhandGun);
        List<ItemStack> items = game.player.getInventory().items;
        // Inventory slot 0 holds the green stack with the offhand gun's id. The offhand is scanned
        // first and each id only once, so the offhand portal must end up with 0x102030 and not
        // 0x00FF00.
        items.set(0, sameIdAsOffhand);
        items.set(7, inventoryGun);
        items.set(8, closingGun);
        items.set(9, removedGun);
        // Closing and discarded portals must stay uncoloured even though their guns carry new
        // colours.
        closing.startClosing();
        removed.discard();
        tick(5);
        assertEquals(0x102030, core(offhandPortal));
        assertEquals(0x102030, core(inventoryPortal));
        assertFalse(rgb(closing).sellara_portalcolorfix$hasCustomRgb());
        assertFalse(rgb(removed).sellara_portalcolorfix$hasCustomRgb());
    }

    @Test
    void aPortalJoiningLaterTakesItsGunsLastColours() {
        ItemStack stack = gun(0x8A2BE2, 0x102030);
        game.fire(stack);
        tick(5);
        // This portal is built after the sync and only then added, so any colour it shows comes
        // from what was kept for its gun id at the last sync.
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL, game.level);
        portal.setOwnerGunId(PortalGunItem.getGunId(stack));
        game.level.addFreshEntity(portal);
        assertEquals(0x102030, core(portal));
    }

    @Test
    void theColorizerReceivesABlackCoreAsSent() {
        ItemStack stack = gun(0);
        PortalFluidColorizerBlockEntity colorizer = new PortalFluidColorizerBlockEntity();
        colorizer.setGun(stack);
        BlockPos pos = new BlockPos(2, 0, 2);
        game.level.setBlockEntity(pos, colorizer);
        // The lambda supplies the sending player. The black core must be stored as 0x000000 and
        // not treated as absent.
        C2SColorizeFluidPacket.handle(new C2SColorizeFluidPacket(pos, 0x8A2BE2, 0x000000), () -> game.player);
        assertEquals(0x8A2BE2, PortalGunItem.getFluidColor(stack));
        assertEquals(0x000000, PortalGunItem.getCoreColor(stack));
    }
}
