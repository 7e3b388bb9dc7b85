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

import org.ExtraTortik.ricks_stuff.client.overlay.PortalGunHudOverlay;
import org.ExtraTortik.ricks_stuff.client.renderer.PortalEntityRenderer;
import org.ExtraTortik.ricks_stuff.client.renderer.PortalProjectileRenderer;
import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.network.packet.C2SColorizeFluidPacket;
import org.ExtraTortik.ricks_stuff.portal.PortalManager;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.ClassInfo;

class ModLoadTest {
    @Test
    void theModLogsItsLoadAndEveryMixinOfItsConfigApplies() throws IOException {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            new SellaRaPortalColorFix();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("synchronization addon loaded"), log.toString());

        // Loading the targets applies the mixins; one that fails to apply stops the game
        assertEquals(8, List.of(PortalEntity.class, PortalProjectileEntity.class, PortalGunItem.class,
                PortalManager.class, C2SColorizeFluidPacket.class, PortalEntityRenderer.class,
                PortalProjectileRenderer.class, PortalGunHudOverlay.class).size());
        String config = new String(getClass().getResourceAsStream("/ricks_stuff_portal_color_fix.mixins.json")
                .readAllBytes(), StandardCharsets.UTF_8);
        Matcher mixin = Pattern.compile("\"(\\w+Mixin)\"").matcher(config);
        int mixins = 0;
        while (mixin.find()) {
            String name = "dev.sellara.portalcolorfix.mixin." + mixin.group(1);
            assertFalse(ClassInfo.forName(name).getAppliedMixins().isEmpty(), name);
            mixins++;
        }
        assertEquals(9, mixins);
    }
}
