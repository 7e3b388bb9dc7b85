/*
 * Keeps live projectiles and portals in step with the current colors of the portal guns that
 * players carry. Every fifth server tick it walks each online player's offhand and main inventory.
 * It turns each gun stack into a PortalColorState, records that state per gun id in
 * DESIRED_COLORS, and pushes it to the player's active projectile and to that gun's portals.
 * Portals that join a server level later take the recorded state when they appear. Entries in
 * DESIRED_COLORS are only added or replaced in this class.
 */
package dev.sellara.portalcolorfix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.portal.PortalManager;

public final class PortalColorSynchronizer {
    private static final int SCAN_INTERVAL_TICKS = 5;
    /**
     * Holds the last seen state per gun id, overwritten on each scan that finds the gun.
     */
    private static final Map<Integer, PortalColorState> DESIRED_COLORS = new HashMap<>();
    private static int ticksSinceLastScan;

    private PortalColorSynchronizer() {
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        // With an interval of 5, ticks one to four return early, and the fifth resets the counter
        // and scans, giving one scan per five ticks.
        if (++ticksSinceLastScan < SCAN_INTERVAL_TICKS) {
            return;
        }
        ticksSinceLastScan = 0;
        scanPlayers(event.getServer());
    }

    private static void scanPlayers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The set is fresh for each player, so a gun id found twice in one player's slots is
            // handled once, with the offhand copy taking precedence.
            Set<Integer> processedGunIds = new HashSet<>();
            synchronize(server, player, player.getOffhandItem(), processedGunIds);
            for (ItemStack stack : player.getInventory().items) {
                synchronize(server, player, stack, processedGunIds);
            }
        }
    }

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel)
                || !(event.getEntity() instanceof PortalEntity portal)
                || portal.isRemoved()) {
            return;
        }

        // Portals whose gun has not been scanned yet keep their existing colors.
        PortalColorState state = DESIRED_COLORS.get(portal.getOwnerGunId());
        if (state != null) {
            PortalColorSupport.applyPortal(portal, state);
        }
    }

    public static int synchronize(MinecraftServer server, Player player, ItemStack gunStack) {
        // The public entry uses an empty dedupe set, so the gun is always processed unless its id
        // is 0 or the stack is not a gun. It returns the number of entities changed.
        return synchronize(server, player, gunStack, new HashSet<>());
    }

    private static int synchronize(
            MinecraftServer server,
            Player player,
            ItemStack gunStack,
            Set<Integer> processedGunIds
    ) {
        if (server == null
                || player == null
                || gunStack == null
                || gunStack.isEmpty()
                || !(gunStack.getItem() instanceof PortalGunItem gun)) {
            return 0;
        }

        int gunId = PortalGunItem.getGunId(gunStack);
        // Id 0 is skipped, and Set.add returns false for an id already handled in this pass.
        if (gunId == 0 || !processedGunIds.add(gunId)) {
            return 0;
        }

        PortalColorState state = PortalColorState.fromGun(gun, gunStack);
        // The state is stored before any entity is touched, so portals spawning afterwards pick it
        // up in onEntityJoinLevel.
        DESIRED_COLORS.put(gunId, state);

        int changed = 0;
        // Only the player's own active projectile is checked, and only when it was fired from this
        // same gun id.
        PortalProjectileEntity projectile = PortalManager.getActiveProjectile(player);
        if (projectile != null
                && projectile.isAlive()
                && !projectile.isRemoved()
                && projectile.getGunId() == gunId
                && PortalColorSupport.applyProjectile(projectile, state)) {
            changed++;
        }

        for (PortalEntity portal : PortalManager.getPortalsForGun(server, gunId)) {
            // Closing or removed portals are skipped, and the owner id is rechecked on each portal
            // returned.
            if (portal != null
                    && portal.getOwnerGunId() == gunId
                    && !portal.isRemoved()
                    && !portal.isClosing()
                    && PortalColorSupport.applyPortal(portal, state)) {
                changed++;
            }
        }

        // It logs only when something changed, which keeps the repeating scan quiet when colors
        // are already in step.
        if (changed > 0) {
            SellaRaPortalColorFix.LOGGER.debug(
                    "Synchronized {} portal/projectile object(s) to the current color of gun {}",
                    changed,
                    gunId
            );
        }
        return changed;
    }
}
