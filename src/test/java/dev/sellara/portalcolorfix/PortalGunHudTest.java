/*
 * Checks the colours used by the portal gun's HUD charge bar, read back from the text and fills
 * that GuiGraphics records. An RGB gun draws its mode text in the core colour, and its charge text
 * and tube fill in the fluid colour. A plain gun keeps the default green for both.
 */
package dev.sellara.portalcolorfix;

import static dev.sellara.portalcolorfix.TestGame.gun;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.ExtraTortik.ricks_stuff.client.overlay.PortalGunHudOverlay;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.portal.PortalMode;
import org.junit.jupiter.api.Test;

class PortalGunHudTest {
    private final GuiGraphics graphics = new GuiGraphics();

    // The tube sits at (110, 200), 100 by 8; half charged it fills 49 pixels
    private void draw(ItemStack stack, boolean infinite) {
        stack.getTag().putInt("Charge", 50);
        PortalGunHudOverlay.renderChargeBar(graphics, new Font(), 320, 240, stack,
                (PortalGunItem) stack.getItem(), 100, PortalMode.BLOCK, infinite);
    }

    private List<Integer> textColors() {
        return graphics.texts.stream().map(GuiGraphics.Text::color).toList();
    }

    @Test
    void modeTextTakesTheCoreColourOtherTextsAndTheTubeTheFluidColour() {
        draw(gun(0xFF8800, 0x33AAFF), false);
        // With the infinite flag set, the infinity sign replaces the percent text.
        draw(gun(0xFF8800, 0x33AAFF), true);
        assertEquals(List.of("BLOCK", "50%", "BLOCK", "\u221E"), graphics.texts.stream().map(GuiGraphics.Text::text).toList());
        assertEquals(List.of(0xFF33AAFF, 0xFFFF8800, 0xFF33AAFF, 0xFFFF8800), textColors());
        // The inner width runs from 111 to 209, which is 98 pixels, so 50 percent fills from 111
        // to 111 + 49 = 160.
        assertTrue(graphics.fills.contains(new GuiGraphics.Fill(111, 201, 160, 207, 0xFFFF8800)));
    }

    @Test
    void tooDarkColoursAreLightenedForText() {
        draw(gun(0x101010, 0x000000), false);
        // The mode text comes first: the black core is drawn as 0x8C8C8C and the 0x101010 fluid as
        // 0x939393.
        assertEquals(List.of(0xFF8C8C8C, 0xFF939393), textColors());
    }

    @Test
    void aPlainGunKeepsTheOriginalColours() {
        draw(gun(0), false);
        // 0xFF0D1710 is the tube background over the whole 100 by 8 box, drawn before the fill.
        assertEquals(List.of(0xFF3DE665, 0xFF3DE665), textColors());
        assertEquals(List.of(new GuiGraphics.Fill(110, 200, 210, 208, 0xFF0D1710),
                new GuiGraphics.Fill(111, 201, 160, 207, 0xFF3DE665)), graphics.fills);
    }
}
