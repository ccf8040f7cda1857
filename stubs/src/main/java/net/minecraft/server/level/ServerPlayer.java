// Stand-in for Minecraft's online player.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public record ServerPlayer(UUID getUUID, String name) {
    public Component getName() {
        return Component.literal(name);
    }
}
