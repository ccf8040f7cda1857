// Stand-in for the Minecraft server (the host program): its world folder, players, profiles and levels.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public record MinecraftServer(Path worldFolder, PlayerList getPlayerList, GameProfileCache getProfileCache,
        List<ServerLevel> getAllLevels) {
    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.folder());
    }
}
