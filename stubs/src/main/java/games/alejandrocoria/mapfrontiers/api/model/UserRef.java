// Stand-in for the MapFrontiers mod's reference to a player.
package games.alejandrocoria.mapfrontiers.api.model;

import java.util.UUID;

public record UserRef(UUID uuid, String name) {
}
