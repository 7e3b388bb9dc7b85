// Stand-in for Rick's Stuff's fluid projectile: colour, gun id, client-side droplets and its hit on an entity.
package org.ExtraTortik.ricks_stuff.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.ExtraTortik.ricks_stuff.init.ModParticles;

public class PortalProjectileEntity extends Entity {
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.defineId(PortalProjectileEntity.class, EntityDataSerializers.INT);
    private int gunId;

    public PortalProjectileEntity(EntityType<? extends PortalProjectileEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_COLOR, 0);
    }

    public int getColor() {
        return entityData.get(DATA_COLOR);
    }

    public void setColor(int color) {
        entityData.set(DATA_COLOR, color);
    }

    public int getGunId() {
        return gunId;
    }

    public void setGunId(int gunId) {
        this.gunId = gunId;
    }

    @Override
    public void tick() {
        if (level().isClientSide) {
            int color = getColor();
            level().addParticle((color == 1 ? ModParticles.BLUE_FLUID_DROPLET
                    : color == 2 ? ModParticles.YELLOW_FLUID_DROPLET
                    : ModParticles.GREEN_FLUID_DROPLET).get(), getX(), getY(), getZ(), 0.0, -0.05, 0.0);
        }
    }

    public void onHitEntity(EntityHitResult result) {
        Entity target = result.entity();
        if (level() instanceof ServerLevel level) {
            // The poison burst at the hit, then a splash on the ground under a target that stands on it
            level.sendParticles(ModParticles.GREEN_FLUID_DROPLET.get(),
                    target.getX(), target.getY() + 1.0, target.getZ(), 20, 0.3, 0.3, 0.3, 0.1);
            if (target.onGround()) {
                level.sendParticles(ModParticles.FLUID_EVAPORATION.get(),
                        target.getX(), target.getY(), target.getZ(), 12, 0.6, 0.0, 0.6, 0.02);
            }
        }
        discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Color", getColor());
        tag.putInt("GunId", gunId);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setColor(tag.getInt("Color"));
        gunId = tag.getInt("GunId");
    }
}
