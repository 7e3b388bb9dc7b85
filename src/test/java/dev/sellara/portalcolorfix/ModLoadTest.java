/*
 * Checks that building the mod's entry class prints its load message to standard error, and that
 * every mixin named in the mod's mixin config has been applied. System.err is redirected to a
 * buffer only around the constructor. It is restored in finally, so a throwing constructor cannot
 * leave it redirected. The target classes are loaded before the check because their mixins are
 * applied when they load.
 */
package dev.sellara.portalcolorfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.ClassInfo;

class ModLoadTest {
    @Test
    void theModLogsItsLoadAndEveryMixinOfItsConfigApplies() throws IOException, ClassNotFoundException {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            new SellaRaPortalColorFix();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("synchronization addon loaded"), log.toString());

        // Loading a target applies its mixins; one that fails to apply stops the game
        for (String target : List.of("entity.PortalEntity", "entity.PortalProjectileEntity", "item.PortalGunItem",
                "portal.PortalManager", "network.packet.C2SColorizeFluidPacket", "client.renderer.PortalEntityRenderer",
                "client.renderer.PortalProjectileRenderer", "client.overlay.PortalGunHudOverlay")) {
            Class.forName("org.ExtraTortik.ricks_stuff." + target);
        }
        String config = new String(getClass().getResourceAsStream("/ricks_stuff_portal_color_fix.mixins.json")
                .readAllBytes(), StandardCharsets.UTF_8);
        // Matches each quoted word that ends in Mixin in the raw JSON text; a quoted word without
        // that suffix is not counted.
        Matcher mixin = Pattern.compile("\"(\\w+Mixin)\"").matcher(config);
        int mixins = 0;
        while (mixin.find()) {
            String name = "dev.sellara.portalcolorfix.mixin." + mixin.group(1);
            assertFalse(ClassInfo.forName(name).getAppliedMixins().isEmpty(), name);
            mixins++;
        }
        // The count pins the config at nine mixins, so adding or removing one in the JSON must
        // also change this number.
        assertEquals(9, mixins);
    }
}
