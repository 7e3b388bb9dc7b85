package dev.sellara.portalcolorfix;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.portal.PortalManager;

// A server with one player, with the mod constructed once as NeoForge does
final class TestGame {
    static {
        new SellaRaPortalColorFix();
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = new ServerLevel(server);
    final ServerPlayer player = new ServerPlayer(level);

    TestGame() {
        // Registered in the server's player list so that code walking that list, such as hit
        // packets and the colour sync, reaches this player.
        server.getPlayerList().getPlayers().add(player);
    }

    static ItemStack gun(int color) {
        return new ItemStack(new PortalGunItem(color));
    }

    static ItemStack gun(int fluidRgb, int coreRgb) {
        // Starts from colour id 0, then sets both RGB colours on the stack.
        ItemStack stack = gun(0);
        PortalGunItem.setColors(stack, fluidRgb, coreRgb);
        return stack;
    }

    static PortalColorData rgb(Object entity) {
        // This is a plain cast, so it works only on objects that implement PortalColorData, as the
        // entities in these tests do; anything else throws ClassCastException.
        return (PortalColorData) entity;
    }

    PortalProjectileEntity fire(ItemStack stack) {
        // use is called with MAIN_HAND, so the stack is put in that hand first.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        ((PortalGunItem) stack.getItem()).use(level, player, InteractionHand.MAIN_HAND);
        // Returns the projectile the manager tracks as this player's active one, not one looked up
        // in the level.
        return PortalManager.getActiveProjectile(player);
    }

    PortalEntity portalAtBlock(PortalProjectileEntity projectile) {
        // Every call hits the same block, (0, 0, 4), at the same point.
        PortalManager.handlePortalSpawn(level, new BlockHitResult(new Vec3(0, 1, 4), new BlockPos(0, 0, 4)), projectile);
        List<PortalEntity> portals = PortalManager.getPortalsForGun(server, projectile.getGunId());
        // The newest portal for that gun is taken as the last one in the list.
        return portals.get(portals.size() - 1);
    }
}
