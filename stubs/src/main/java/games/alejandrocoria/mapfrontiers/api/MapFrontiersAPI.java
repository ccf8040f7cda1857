// Stand-in for the MapFrontiers mod's API entry point: plugins register here; the host hands them the server API.
package games.alejandrocoria.mapfrontiers.api;

import games.alejandrocoria.mapfrontiers.api.plugin.IMapFrontiersServerPlugin;
import games.alejandrocoria.mapfrontiers.api.server.FrontierService;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class MapFrontiersAPI {
    private static final List<IMapFrontiersServerPlugin> PLUGINS = new ArrayList<>();

    private MapFrontiersAPI() {
    }

    public static void registerServerPlugin(IMapFrontiersServerPlugin plugin) {
        PLUGINS.add(plugin);
    }

    /** Host side: initializes each plugin with the server's frontiers as seen by its mod id (null: no API yet). */
    public static void setServerAPI(Function<String, FrontierService> frontiersFor) {
        for (IMapFrontiersServerPlugin plugin : PLUGINS) {
            plugin.initialize(frontiersFor == null ? null : () -> frontiersFor.apply(plugin.getModId()));
        }
    }
}
