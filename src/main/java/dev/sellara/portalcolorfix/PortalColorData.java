/*
 * Extra color fields that portal and projectile entities are cast to: a custom fluid RGB and a
 * core RGB, each with its own presence check.
 */
package dev.sellara.portalcolorfix;

public interface PortalColorData {
    boolean sellara_portalcolorfix$hasCustomRgb();

    int sellara_portalcolorfix$getCustomRgb();

    void sellara_portalcolorfix$setCustomRgb(int customRgb);

    boolean sellara_portalcolorfix$hasCustomCoreRgb();

    int sellara_portalcolorfix$getCoreRgb();

    void sellara_portalcolorfix$setCoreRgb(int coreRgb);
}
