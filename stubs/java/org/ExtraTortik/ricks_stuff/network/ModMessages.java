// Stand-in for Rick's Stuff's network: a packet reaches the players of the level within the radius.
package org.ExtraTortik.ricks_stuff.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ModMessages {
    private ModMessages() {
    }

    public static void sendToNearby(Object packet, ServerLevel level, double x, double y, double z, double radius) {
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(x, y, z) <= radius * radius) {
                player.received.add(packet);
            }
        }
    }
}
