// Stand-in for the MapFrontiers mod's read-only view of a global frontier.
package games.alejandrocoria.mapfrontiers.api.model;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public record FrontierView(FrontierId id, UserRef owner, Optional<String> sourcePluginId, List<UserRef> sharedUsers,
        DimensionId dimension, List<Integer> shape, String name1, String name2, int color, String visibility,
        String banner, Optional<String> pathStyle, Optional<UUID> collectionId) {
}
