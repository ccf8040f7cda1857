/*
 * Mod entry point whose constructor registers a MapFrontiers server plugin, whose initialize
 * callback stores the server API, and hooks command registration so TransferCommand adds its
 * commands to the dispatcher each RegisterCommandsEvent supplies. Other classes in the package
 * read the stored API through api().
 */
package com.lanvotia.mapfrontierstransfer;

import games.alejandrocoria.mapfrontiers.api.MapFrontiersAPI;
import games.alejandrocoria.mapfrontiers.api.plugin.IMapFrontiersServerPlugin;
import games.alejandrocoria.mapfrontiers.api.server.IMapFrontiersServerAPI;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod(MapFrontiersTransfer.MOD_ID)
public final class MapFrontiersTransfer {
    static final String MOD_ID = "mapfrontierstransfer";

    /**
     * Volatile so that the value written by the plugin callback is seen by code that reads it on
     * another thread.
     */
    private static volatile IMapFrontiersServerAPI api;

    public MapFrontiersTransfer() {
        MapFrontiersAPI.registerServerPlugin(new IMapFrontiersServerPlugin() {
            @Override
            public String getModId() {
                return MOD_ID;
            }

            @Override
            public void initialize(IMapFrontiersServerAPI serverApi) {
                api = serverApi;
            }
        });
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class,
                event -> TransferCommand.register(event.getDispatcher()));
    }

    /**
     * Returns null until MapFrontiers has called initialize, so callers must handle a missing API.
     */
    static IMapFrontiersServerAPI api() {
        return api;
    }
}
