/*
 * Gives each portal entity two synced RGB slots, one for the fluid and one for the core, with -1
 * meaning no custom colour. The slots are set whenever setColor runs, and they are written to and
 * read from the entity's save data. The renderer and PortalParticleTinting read them back through
 * the PortalColorData methods, and every addParticle call in tick is routed to
 * PortalParticleTinting. Because the slots live in SynchedEntityData, values set on the server are
 * sent to clients tracking the entity.
 */
package dev.sellara.portalcolorfix.mixin;

import dev.sellara.portalcolorfix.PortalColorData;
import dev.sellara.portalcolorfix.client.PortalParticleTinting;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PortalEntity.class)
public abstract class PortalEntityMixin extends Entity implements PortalColorData {
    /**
     * Registered against PortalEntity.class, so the id belongs to the portal's own synced data
     * set. Its default comes from defineRgbData.
     */
    @Unique
    @Final
    private static final EntityDataAccessor<Integer> DATA_CUSTOM_RGB =
            SynchedEntityData.defineId(PortalEntity.class, EntityDataSerializers.INT);

    @Unique
    @Final
    private static final EntityDataAccessor<Integer> DATA_CORE_RGB =
            SynchedEntityData.defineId(PortalEntity.class, EntityDataSerializers.INT);

    private PortalEntityMixin(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Inject(method = "defineSynchedData", at = @At("RETURN"), remap = false)
    private void sellara_portalcolorfix$defineRgbData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Both slots default to -1, so a fresh portal has no custom colour until setColor or its
        // save data supplies one.
        builder.define(DATA_CUSTOM_RGB, -1);
        builder.define(DATA_CORE_RGB, -1);
    }

    @Inject(method = "setColor", at = @At("RETURN"), remap = false)
    private void sellara_portalcolorfix$updateRgbData(int color, CallbackInfo ci) {
        // Values up to 2 are the built-in color IDs, not RGB, so they clear the custom RGB.
        int rgb = color > 2 ? color : -1;
        // Fluid and core get the same value here. For example, setColor(0x3366FF) stores 0x3366FF
        // in both, and setColor(1) stores -1 in both.
        sellara_portalcolorfix$setCustomRgb(rgb);
        sellara_portalcolorfix$setCoreRgb(rgb);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("RETURN"), remap = false)
    private void sellara_portalcolorfix$saveRgbData(CompoundTag tag, CallbackInfo ci) {
        // Keys are written only for non-negative values, so an absent key on load means no custom
        // colour.
        if (sellara_portalcolorfix$hasCustomRgb()) {
            tag.putInt("CustomRgb", sellara_portalcolorfix$getCustomRgb());
        }
        if (sellara_portalcolorfix$hasCustomCoreRgb()) {
            tag.putInt("CoreRgb", sellara_portalcolorfix$getCoreRgb());
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("RETURN"), remap = false)
    private void sellara_portalcolorfix$loadRgbData(CompoundTag tag, CallbackInfo ci) {
        if (tag.contains("CustomRgb")) {
            // Example: a tag holding only CustomRgb = 0x3366FF also loads a core of 0x3366FF,
            // since the core falls back to the fluid colour.
            int fluidRgb = tag.getInt("CustomRgb");
            sellara_portalcolorfix$setCustomRgb(fluidRgb);
            sellara_portalcolorfix$setCoreRgb(tag.contains("CoreRgb") ? tag.getInt("CoreRgb") : fluidRgb);
        } else {
            // Without CustomRgb both slots are cleared, even if CoreRgb is present, so a loaded
            // core colour never stands alone.
            sellara_portalcolorfix$setCustomRgb(-1);
            sellara_portalcolorfix$setCoreRgb(-1);
        }
    }

    /**
     * No ordinal is set, so every addParticle call in tick is redirected and each particle the
     * portal emits goes through the tinting check.
     */
    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"
            ),
            remap = false
    )
    private void sellara_portalcolorfix$tintParticle(
            Level level, ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz
    ) {
        PortalParticleTinting.tintOrSpawn(this, level, particle, x, y, z, dx, dy, dz);
    }

    @Override
    public boolean sellara_portalcolorfix$hasCustomRgb() {
        // Any negative value, not only -1, reads as no custom colour.
        return entityData.get(DATA_CUSTOM_RGB) >= 0;
    }

    @Override
    public int sellara_portalcolorfix$getCustomRgb() {
        return entityData.get(DATA_CUSTOM_RGB);
    }

    @Override
    public void sellara_portalcolorfix$setCustomRgb(int rgb) {
        entityData.set(DATA_CUSTOM_RGB, rgb);
    }

    @Override
    public boolean sellara_portalcolorfix$hasCustomCoreRgb() {
        // The core slot follows the same rule; when it is negative, the renderer falls back to the
        // fluid colour.
        return entityData.get(DATA_CORE_RGB) >= 0;
    }

    @Override
    public int sellara_portalcolorfix$getCoreRgb() {
        return entityData.get(DATA_CORE_RGB);
    }

    @Override
    public void sellara_portalcolorfix$setCoreRgb(int rgb) {
        entityData.set(DATA_CORE_RGB, rgb);
    }
}
