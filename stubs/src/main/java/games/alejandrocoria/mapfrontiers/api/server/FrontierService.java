// Stand-in for the MapFrontiers mod's global frontiers, kept in memory; what it creates carries its plugin's id.
package games.alejandrocoria.mapfrontiers.api.server;

import games.alejandrocoria.mapfrontiers.api.model.DimensionId;
import games.alejandrocoria.mapfrontiers.api.model.FrontierCreateRequest;
import games.alejandrocoria.mapfrontiers.api.model.FrontierId;
import games.alejandrocoria.mapfrontiers.api.model.FrontierView;
import games.alejandrocoria.mapfrontiers.api.model.UserRef;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class FrontierService {
    private final Map<FrontierId, FrontierView> frontiers;
    private final String pluginId;

    public FrontierService(Map<FrontierId, FrontierView> frontiers, String pluginId) {
        this.frontiers = frontiers;
        this.pluginId = pluginId;
    }

    public Optional<FrontierView> getFrontier(FrontierId id) {
        return Optional.ofNullable(frontiers.get(id));
    }

    public List<FrontierView> listGlobalFrontiers(DimensionId dimension) {
        return frontiers.values().stream().filter(frontier -> frontier.dimension().equals(dimension)).toList();
    }

    public FrontierView createGlobalFrontier(UserRef owner, FrontierCreateRequest request) {
        return create(owner, List.of(), request);
    }

    public boolean deleteGlobalFrontier(FrontierId id) {
        return frontiers.remove(id) != null;
    }

    /** Host side: a frontier as a player draws it (a service of no plugin) or a plugin makes it. */
    public FrontierView create(UserRef owner, List<UserRef> sharedUsers, FrontierCreateRequest request) {
        FrontierView frontier = new FrontierView(new FrontierId(UUID.randomUUID()), owner,
                Optional.ofNullable(pluginId), sharedUsers, request.dimension(), request.shape(),
                request.name1(), request.name2(), request.color(), request.visibility(), request.banner(),
                Optional.ofNullable(request.pathStyle()), Optional.ofNullable(request.collection()));
        frontiers.put(frontier.id(), frontier);
        return frontier;
    }
}
