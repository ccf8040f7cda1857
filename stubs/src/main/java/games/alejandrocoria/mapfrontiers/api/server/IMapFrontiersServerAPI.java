// Stand-in for the MapFrontiers mod's server API, as handed to a plugin.
package games.alejandrocoria.mapfrontiers.api.server;

@FunctionalInterface
public interface IMapFrontiersServerAPI {
    FrontierService frontiers();
}
