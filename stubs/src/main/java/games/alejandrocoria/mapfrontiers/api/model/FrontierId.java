// Stand-in for the MapFrontiers mod's frontier id.
package games.alejandrocoria.mapfrontiers.api.model;

import java.util.UUID;

public record FrontierId(UUID value) {
}
