// Stand-in for Rick's Stuff's portal: colour, owning gun, link, closing state, and its client-side particles.
package org.ExtraTortik.ricks_stuff.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.ExtraTortik.ricks_stuff.init.ModParticles;

public class PortalEntity extends Entity {
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.defineId(PortalEntity.class, EntityDataSerializers.INT);
    private int ownerGunId;
    private boolean closing;
    private PortalEntity linkedPortal;

    public PortalEntity(EntityType<? extends PortalEntity> entityType, Level level) {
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

    public int getOwnerGunId() {
        return ownerGunId;
    }

    public void setOwnerGunId(int ownerGunId) {
        this.ownerGunId = ownerGunId;
    }

    public PortalEntity getLinkedPortal() {
        return linkedPortal;
    }

    public void setLinkedPortal(PortalEntity linkedPortal) {
        this.linkedPortal = linkedPortal;
    }

    public boolean isClosing() {
        return closing;
    }

    public void startClosing() {
        closing = true;
    }

    @Override
    public void tick() {
        if (level().isClientSide) {
            int color = getColor();
            level().addParticle((color == 1 ? ModParticles.BLUE_DIMENSIONAL_SPARK
                    : color == 2 ? ModParticles.YELLOW_DIMENSIONAL_SPARK
                    : ModParticles.GREEN_DIMENSIONAL_SPARK).get(), getX(), getY() + 1.0, getZ(), 0.0, 0.05, 0.0);
            level().addParticle((color == 1 ? ModParticles.BLUE_VORTEX_BEAM
                    : color == 2 ? ModParticles.YELLOW_VORTEX_BEAM
                    : ModParticles.GREEN_VORTEX_BEAM).get(), getX(), getY(), getZ(), 0.0, 0.2, 0.0);
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Color", getColor());
        tag.putInt("OwnerGunId", ownerGunId);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setColor(tag.getInt("Color"));
        ownerGunId = tag.getInt("OwnerGunId");
    }
}
