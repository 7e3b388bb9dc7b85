// Stand-in for Rick's Stuff's PortalManager: spawns, tracks and links two portals per gun id; knows each player's live projectile.
package org.ExtraTortik.ricks_stuff.portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.init.ModEntities;

public final class PortalManager {
    private static final Map<Integer, List<PortalEntity>> PORTALS = new HashMap<>();
    private static final Map<Player, PortalProjectileEntity> ACTIVE_PROJECTILES = new HashMap<>();

    private PortalManager() {
    }

    public static void handlePortalSpawn(ServerLevel level, BlockHitResult hitResult, PortalProjectileEntity projectile) {
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL, level);
        portal.setPos(hitResult.location());
        portal.setOwnerGunId(projectile.getGunId());
        portal.setColor(projectile.getColor());
        place(level, portal);
    }

    public static void handleAirPortalSpawn(ServerLevel level, Vec3 hitPos, float yaw, PortalProjectileEntity projectile) {
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL, level);
        portal.setPos(hitPos);
        portal.setOwnerGunId(projectile.getGunId());
        portal.setColor(projectile.getColor());
        place(level, portal);
    }

    // A gun keeps two portals: a third replaces the older one, and the newest links with the other
    private static void place(ServerLevel level, PortalEntity portal) {
        List<PortalEntity> portals = PORTALS.computeIfAbsent(portal.getOwnerGunId(), id -> new ArrayList<>());
        if (portals.size() == 2) {
            portals.remove(0).discard();
        }
        portals.add(portal);
        level.addFreshEntity(portal);
        if (portals.size() == 2) {
            linkPortals(portal, portals.get(0));
        }
    }

    public static void linkPortals(PortalEntity portalA, PortalEntity portalB) {
        portalA.setLinkedPortal(portalB);
        portalB.setLinkedPortal(portalA);
    }

    public static List<PortalEntity> getPortalsForGun(MinecraftServer server, int gunId) {
        return PORTALS.getOrDefault(gunId, List.of());
    }

    public static PortalProjectileEntity getActiveProjectile(Player player) {
        return ACTIVE_PROJECTILES.get(player);
    }

    public static void setActiveProjectile(Player player, PortalProjectileEntity projectile) {
        ACTIVE_PROJECTILES.put(player, projectile);
    }
}
