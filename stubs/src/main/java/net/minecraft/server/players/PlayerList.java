// Stand-in for Minecraft's list of online players.
package net.minecraft.server.players;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public record PlayerList(List<ServerPlayer> getPlayers) {
    public ServerPlayer getPlayerByName(String name) {
        return getPlayers.stream().filter(player -> player.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
