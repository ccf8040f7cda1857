// Stand-in for Minecraft's profile cache (usercache.json and Mojang's sign-in look-up): in memory, no network.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public record GameProfileCache(List<GameProfile> profiles) {
    public Optional<GameProfile> get(String name) {
        return profiles.stream().filter(profile -> profile.getName().equalsIgnoreCase(name)).findFirst();
    }

    public Optional<GameProfile> get(UUID id) {
        return profiles.stream().filter(profile -> profile.getId().equals(id)).findFirst();
    }
}
