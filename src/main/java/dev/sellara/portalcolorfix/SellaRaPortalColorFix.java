/*
 * The mod entry point registers PortalColorSynchronizer's server tick and entity-join handlers on
 * the NeoForge event bus when constructed, then logs that the addon loaded.
 */
package dev.sellara.portalcolorfix;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(SellaRaPortalColorFix.MOD_ID)
public final class SellaRaPortalColorFix {
    public static final String MOD_ID = "ricks_stuff_portal_color_fix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SellaRaPortalColorFix() {
        NeoForge.EVENT_BUS.addListener(PortalColorSynchronizer::onServerTick);
        NeoForge.EVENT_BUS.addListener(PortalColorSynchronizer::onEntityJoinLevel);
        LOGGER.info("Rick's Stuff portal RGB synchronization addon loaded");
    }
}
