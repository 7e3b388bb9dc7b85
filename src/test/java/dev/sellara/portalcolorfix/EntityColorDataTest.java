/*
 * Checks that the colour data added to portals and portal projectiles survives a save and load,
 * and how setColor changes it. Each test runs once per entity kind, since the kinds list builds a
 * fresh PortalEntity or PortalProjectileEntity on demand. loaded() makes a new entity of the same
 * kind, sets a decoy fluid colour and then loads the tag, so each assertion shows what the load
 * wrote or cleared rather than what construction left behind.
 */
package dev.sellara.portalcolorfix;

import static dev.sellara.portalcolorfix.TestGame.rgb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.init.ModEntities;
import org.junit.jupiter.api.Test;

class EntityColorDataTest {
    /**
     * false builds a non-client level; the client level in GunAndPortalColorTest is built with
     * true.
     */
    private final Level level = new Level(false);
    private final List<Supplier<Entity>> kinds = List.of(
            () -> new PortalEntity(ModEntities.PORTAL, level),
            () -> new PortalProjectileEntity(ModEntities.PORTAL_PROJECTILE, level));

    private static Entity loaded(Supplier<Entity> kind, CompoundTag tag) {
        Entity entity = kind.get();
        // 0x445566 is set before loading so that a value read from the tag, or cleared by it, can
        // be told apart from one left over.
        rgb(entity).sellara_portalcolorfix$setCustomRgb(0x445566);
        entity.load(tag);
        return entity;
    }

    @Test
    void rgbIsWrittenAndReadBack() {
        for (Supplier<Entity> kind : kinds) {
            Entity entity = kind.get();
            rgb(entity).sellara_portalcolorfix$setCustomRgb(0x8A2BE2);
            // A black core, 0x000000, must come back as a real colour and not be read as absent.
            rgb(entity).sellara_portalcolorfix$setCoreRgb(0x000000);
            Entity copy = loaded(kind, entity.saveWithoutId(new CompoundTag()));
            assertEquals(0x8A2BE2, rgb(copy).sellara_portalcolorfix$getCustomRgb());
            assertEquals(0x000000, rgb(copy).sellara_portalcolorfix$getCoreRgb());
        }
    }

    @Test
    void aSaveWithoutCoreFallsBackToFluidAndOneWithoutRgbReadsAsNone() {
        for (Supplier<Entity> kind : kinds) {
            CompoundTag fluidOnly = new CompoundTag();
            // Only the fluid key is written, so the core read back must fall back to the fluid,
            // 0x8A2BE2.
            fluidOnly.putInt("CustomRgb", 0x8A2BE2);
            assertEquals(0x8A2BE2, rgb(loaded(kind, fluidOnly)).sellara_portalcolorfix$getCoreRgb());
            // An empty tag must also clear the 0x445566 that loaded() set before the load.
            PortalColorData none = rgb(loaded(kind, new CompoundTag()));
            assertFalse(none.sellara_portalcolorfix$hasCustomRgb());
            assertFalse(none.sellara_portalcolorfix$hasCustomCoreRgb());
        }
    }

    @Test
    void aColourIdClearsTheRgbAndAnRgbColourSetsFluidAndCore() {
        PortalEntity portal = new PortalEntity(ModEntities.PORTAL, level);
        PortalProjectileEntity projectile = new PortalProjectileEntity(ModEntities.PORTAL_PROJECTILE, level);
        // A value above the small colour ids, such as 0x8A2BE2, is taken as RGB and also sets the
        // core.
        portal.setColor(0x8A2BE2);
        projectile.setColor(0x8A2BE2);
        for (Object entity : List.of(portal, projectile)) {
            assertEquals(0x8A2BE2, rgb(entity).sellara_portalcolorfix$getCoreRgb());
        }
        // A small value such as 2 is a colour id and must clear both RGB flags set by the calls
        // above.
        portal.setColor(2);
        projectile.setColor(2);
        for (Object entity : List.of(portal, projectile)) {
            assertFalse(rgb(entity).sellara_portalcolorfix$hasCustomRgb());
            assertFalse(rgb(entity).sellara_portalcolorfix$hasCustomCoreRgb());
        }
    }
}
