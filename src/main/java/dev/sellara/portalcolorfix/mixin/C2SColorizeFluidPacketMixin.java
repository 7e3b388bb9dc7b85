/*
 * Replaces the arguments of the first colorize call in the packet's handling lambda with the
 * packet's own fluid and core colours, each cut to 24 bits. The handler's trailing parameters
 * receive the lambda's own arguments, which is how the packet is reached.
 */
package dev.sellara.portalcolorfix.mixin;

import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.ExtraTortik.ricks_stuff.block.entity.PortalFluidColorizerBlockEntity;
import org.ExtraTortik.ricks_stuff.network.packet.C2SColorizeFluidPacket;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(C2SColorizeFluidPacket.class)
public abstract class C2SColorizeFluidPacketMixin {
    private static final int RGB_MASK = 0xFFFFFF;

    @Redirect(
            method = "lambda$handle$0",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/ExtraTortik/ricks_stuff/block/entity/PortalFluidColorizerBlockEntity;colorize(II)Z",
                    ordinal = 0
            ),
            remap = false,
            expect = 1
    )
    private static boolean sellara_portalcolorfix$preserveBlackCoreColor(
            PortalFluidColorizerBlockEntity colorizer,
            int originalFluidRgb,
            int originalCoreRgb,
            IPayloadContext context,
            C2SColorizeFluidPacket packet
    ) {
        // Masking drops the top byte, so a value such as 0xFF000000 becomes 0 (black) instead of a
        // negative int. The arguments the original call site computed are ignored.
        int fluidRgb = packet.fluidColorRgb() & RGB_MASK;
        int coreRgb = packet.coreColorRgb() & RGB_MASK;
        return colorizer.colorize(fluidRgb, coreRgb);
    }
}
