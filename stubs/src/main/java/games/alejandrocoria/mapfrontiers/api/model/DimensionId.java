// Stand-in for the MapFrontiers mod's dimension id, e.g. minecraft:overworld.
package games.alejandrocoria.mapfrontiers.api.model;

public record DimensionId(String value) {
}
