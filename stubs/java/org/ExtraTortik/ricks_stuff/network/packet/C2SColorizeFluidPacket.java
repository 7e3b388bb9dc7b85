// Stand-in for Rick's Stuff's colorizer packet: the player asks the colorizer at pos to recolour its gun.
package org.ExtraTortik.ricks_stuff.network.packet;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.ExtraTortik.ricks_stuff.block.entity.PortalFluidColorizerBlockEntity;

public record C2SColorizeFluidPacket(BlockPos pos, int fluidColorRgb, int coreColorRgb) {
    public static void handle(C2SColorizeFluidPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player().level().getBlockEntity(packet.pos()) instanceof PortalFluidColorizerBlockEntity colorizer) {
                // A zero core reads as "no core picked" and takes the fluid colour
                int core = packet.coreColorRgb() != 0 ? packet.coreColorRgb() : packet.fluidColorRgb();
                colorizer.colorize(packet.fluidColorRgb(), core);
            }
        });
    }
}
