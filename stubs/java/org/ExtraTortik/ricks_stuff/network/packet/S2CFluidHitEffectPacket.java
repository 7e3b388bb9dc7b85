// Stand-in for Rick's Stuff's tinted fluid hit effect packet.
package org.ExtraTortik.ricks_stuff.network.packet;

public record S2CFluidHitEffectPacket(double x, double y, double z, double groundY, boolean hasGroundVfx, int rgb) {
}
