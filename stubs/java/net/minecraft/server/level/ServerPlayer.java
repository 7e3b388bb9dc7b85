// Stand-in for Minecraft's ServerPlayer: keeps what the server sent to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }
}
