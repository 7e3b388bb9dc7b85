/*
 * Moves color state from guns to projectiles, from projectiles to portals, and between paired
 * portals, by casting entities to PortalColorData and comparing them with a PortalColorState. Gun
 * colors reach a projectile through configureProjectileFromGun, and the projectile's colors reach
 * a portal through configurePortalFromProjectile. copyPortalColors spreads custom colors across a
 * portal pair. applyProjectile and applyPortal write only when a field differs, and they report
 * whether they wrote.
 */
package dev.sellara.portalcolorfix;

import net.minecraft.world.item.ItemStack;

import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;

public final class PortalColorSupport {
    private static final int DEFAULT_GREEN = 0x23F641;

    private PortalColorSupport() {
    }

    public static void configureProjectileFromGun(PortalProjectileEntity projectile, ItemStack gunStack) {
        // Stacks holding anything other than a portal gun are ignored, and the projectile is left
        // untouched.
        if (projectile != null && gunStack != null && gunStack.getItem() instanceof PortalGunItem gun) {
            applyProjectile(projectile, PortalColorState.fromGun(gun, gunStack));
        }
    }

    public static void configurePortalFromProjectile(PortalEntity portal, PortalProjectileEntity projectile) {
        if (portal == null || projectile == null) {
            return;
        }

        PortalColorData projectileData = (PortalColorData) projectile;
        // A projectile that has a fluid RGB but no core RGB reuses the fluid RGB for the core, so
        // both bands get the same color.
        PortalColorState state = projectileData.sellara_portalcolorfix$hasCustomRgb()
                ? new PortalColorState(
                projectile.getColor(),
                projectileData.sellara_portalcolorfix$getCustomRgb(),
                projectileData.sellara_portalcolorfix$hasCustomCoreRgb()
                        ? projectileData.sellara_portalcolorfix$getCoreRgb()
                        : projectileData.sellara_portalcolorfix$getCustomRgb(),
                true
        )
                : new PortalColorState(projectile.getColor(), DEFAULT_GREEN, DEFAULT_GREEN, false);
        applyPortal(portal, state);
    }

    public static void copyPortalColors(PortalEntity source, PortalEntity target) {
        if (source == null || target == null) {
            return;
        }

        PortalColorData sourceData = (PortalColorData) source;
        // Whichever side carries custom RGB wins. The source is checked first, so if both are
        // custom, the target is overwritten with the source's colors.
        if (sourceData.sellara_portalcolorfix$hasCustomRgb()) {
            applyPortal(target, fromPortal(source));
            return;
        }

        PortalColorData targetData = (PortalColorData) target;
        if (targetData.sellara_portalcolorfix$hasCustomRgb()) {
            applyPortal(source, fromPortal(target));
            return;
        }

        // When neither portal is custom, the target takes the source's base color with default
        // green.
        applyPortal(target, new PortalColorState(source.getColor(), DEFAULT_GREEN, DEFAULT_GREEN, false));
    }

    public static boolean applyProjectile(PortalProjectileEntity projectile, PortalColorState state) {
        PortalColorData data = (PortalColorData) projectile;
        // With custom colors, the entity's plain color field receives the fluid RGB itself rather
        // than a 0 to 2 index; otherwise it receives the state's base index.
        int expectedBase = state.custom() ? state.fluidRgb() : state.baseColor();
        // The test covers every field the write below sets. Because && binds tighter than ||, the
        // two RGB equality checks count only for custom states.
        boolean changed = projectile.getColor() != expectedBase
                || data.sellara_portalcolorfix$hasCustomRgb() != state.custom()
                || state.custom()
                && data.sellara_portalcolorfix$getCustomRgb() != state.fluidRgb()
                || data.sellara_portalcolorfix$hasCustomCoreRgb() != state.custom()
                || state.custom()
                && data.sellara_portalcolorfix$getCoreRgb() != state.coreRgb();

        if (changed) {
            projectile.setColor(expectedBase);
            // Non-custom states store -1 in both RGB slots, a value outside the masked 0 to
            // 0xFFFFFF range.
            data.sellara_portalcolorfix$setCustomRgb(state.custom() ? state.fluidRgb() : -1);
            data.sellara_portalcolorfix$setCoreRgb(state.custom() ? state.coreRgb() : -1);
        }
        return changed;
    }

    public static boolean applyPortal(PortalEntity portal, PortalColorState state) {
        PortalColorData data = (PortalColorData) portal;
        // This follows the same rules as applyProjectile. The boolean lets callers count how many
        // entities actually changed.
        int expectedBase = state.custom() ? state.fluidRgb() : state.baseColor();
        boolean changed = portal.getColor() != expectedBase
                || data.sellara_portalcolorfix$hasCustomRgb() != state.custom()
                || state.custom()
                && data.sellara_portalcolorfix$getCustomRgb() != state.fluidRgb()
                || data.sellara_portalcolorfix$hasCustomCoreRgb() != state.custom()
                || state.custom()
                && data.sellara_portalcolorfix$getCoreRgb() != state.coreRgb();

        if (changed) {
            portal.setColor(expectedBase);
            data.sellara_portalcolorfix$setCustomRgb(state.custom() ? state.fluidRgb() : -1);
            data.sellara_portalcolorfix$setCoreRgb(state.custom() ? state.coreRgb() : -1);
        }
        return changed;
    }

    public static PortalColorState fromPortal(PortalEntity portal) {
        PortalColorData data = (PortalColorData) portal;
        if (!data.sellara_portalcolorfix$hasCustomRgb()) {
            return new PortalColorState(portal.getColor(), DEFAULT_GREEN, DEFAULT_GREEN, false);
        }

        int fluid = data.sellara_portalcolorfix$getCustomRgb();
        int core = data.sellara_portalcolorfix$hasCustomCoreRgb()
                ? data.sellara_portalcolorfix$getCoreRgb()
                : fluid;
        // After applyPortal, a custom portal's getColor holds the fluid RGB, so the constructor
        // turns it into base 0; for example, 0x3366FF is above 2 and becomes 0.
        return new PortalColorState(portal.getColor(), fluid, core, true);
    }
}
