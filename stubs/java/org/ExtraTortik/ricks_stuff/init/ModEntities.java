// Stand-in for Rick's Stuff's entity type registry.
package org.ExtraTortik.ricks_stuff.init;

import net.minecraft.world.entity.EntityType;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;

public final class ModEntities {
    public static final EntityType<PortalEntity> PORTAL = new EntityType<>();
    public static final EntityType<PortalProjectileEntity> PORTAL_PROJECTILE = new EntityType<>();

    private ModEntities() {
    }
}
