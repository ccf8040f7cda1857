// Stand-in for Minecraft's level: only its dimension key, whose location reads e.g. minecraft:overworld.
package net.minecraft.server.level;

public record ServerLevel(ResourceKey dimension) {
    public record ResourceKey(String location) {
    }
}
