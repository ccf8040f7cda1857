/*
 * Exercises the two transfer commands against a fresh ExampleServer per test. Each test runs
 * command lines as a named sender through the dispatcher, collects the text sent back, and checks
 * the frontier map afterwards. A refused or rolled-back transfer must leave the map equal to the
 * snapshot taken at start. A successful one replaces the frontier with a copy under the new owner.
 */
package com.lanvotia.mapfrontierstransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleServer;
import games.alejandrocoria.mapfrontiers.api.MapFrontiersAPI;
import games.alejandrocoria.mapfrontiers.api.model.FrontierCreateRequest;
import games.alejandrocoria.mapfrontiers.api.model.FrontierId;
import games.alejandrocoria.mapfrontiers.api.model.FrontierView;
import games.alejandrocoria.mapfrontiers.api.model.UserRef;
import games.alejandrocoria.mapfrontiers.api.server.FrontierService;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TransferCommandTest {
    private ExampleServer world;
    /**
     * A copy of the frontier map taken before any command runs, so a refusal or rollback can be
     * proved to change nothing.
     */
    private Map<FrontierId, FrontierView> before;

    @BeforeEach
    void startServer() throws Exception {
        world = new ExampleServer();
        before = Map.copyOf(world.frontiers);
    }

    /**
     * Joins the text of every message the command sends to this source, so a test can search the
     * reply. A syntax error is thrown to the test, not returned as text.
     */
    private String run(String sender, String command) throws Exception {
        StringBuilder told = new StringBuilder();
        world.dispatcher.execute(command, world.source(sender, message -> told.append(message.getString())));
        return told.toString();
    }

    /**
     * Finds the frontier by its first name, not by id, because a transfer replaces it with a copy
     * under a new id. orElseThrow fails the test if no such frontier is left.
     */
    private FrontierView homeBase() {
        return world.frontiers.values().stream().filter(f -> f.name1().equals("Home")).findFirst().orElseThrow();
    }

    /**
     * Builds the expected owner from the id the profile cache holds for that name.
     */
    private UserRef user(String name) {
        return new UserRef(world.server.getProfileCache().get(name).orElseThrow().getId(), name);
    }

    @Test
    void startRegistersBothCommands() throws Exception {
        // Completing an empty line lists the root's children, so both command names must be
        // registered.
        assertEquals(List.of("frontiertransfer", "mftransfer"), world.dispatcher.complete("", world.source("console", m -> { })));
    }

    @Test
    void transfersByNameToOnlinePlayerKeepingEveryField() throws Exception {
        FrontierView original = homeBase();
        String told = run("console", "frontiertransfer \"Home Base\" Steve");
        FrontierView copy = homeBase();
        assertTrue(told.endsWith("New frontier UUID: " + copy.id().value()), told);
        // The copy keeps every drawn field but has no shared users and carries this mod's plugin
        // id, because it is created through the service handed to the mod.
        assertEquals(new FrontierView(copy.id(), user("Steve"), Optional.of("mapfrontierstransfer"), List.of(),
                original.dimension(), original.shape(), "Home", "Base", original.color(), original.visibility(),
                original.banner(), original.pathStyle(), original.collectionId()), copy);
        // The count is unchanged: the original is gone rather than kept beside the copy.
        assertEquals(before.size(), world.frontiers.size());
    }

    @Test
    void transfersByUuidToKnownOfflinePlayer() throws Exception {
        // Notch is offline but has a player data file. Steve sends the command as an operator.
        run("Steve", "mftransfer " + homeBase().id().value() + " Notch");
        assertEquals(user("Notch"), homeBase().owner());
    }

    @Test
    void onlyOperatorsTransferToNeverJoinedProfiles() throws Exception {
        // Herobrine has a cached profile but no player data file, and Alex lacks operator
        // permission. Nobody has no cached profile at all.
        assertTrue(run("Alex", "mftransfer \"Home Base\" Herobrine").contains("has never joined this server"));
        assertTrue(run("Steve", "mftransfer \"Home Base\" Nobody").contains("No Minecraft profile"));
        assertEquals(before, world.frontiers);
        // The same target is accepted from Steve, who has permission level 4.
        run("Steve", "mftransfer \"Home Base\" Herobrine");
        assertEquals(user("Herobrine"), homeBase().owner());
    }

    @Test
    void ownerTransfersOwnFrontierOnly() throws Exception {
        // Spawn Town belongs to Steve, so the non-operator Alex is refused, while Home Base is his
        // own.
        assertTrue(run("Alex", "mftransfer \"Spawn Town\" Alex").contains("only transfer frontiers that you own"));
        run("Alex", "mftransfer \"Home Base\" Steve");
        assertEquals(user("Steve"), homeBase().owner());
    }

    @Test
    void completesKnownPlayersByPrefixIgnoringCase() throws Exception {
        // Herobrine is cached but neither online nor backed by a player data file, and he is not
        // offered. Farm is ambiguous, but completion does not look it up.
        assertEquals(List.of("Alex", "Notch", "Steve"), world.dispatcher.complete("mftransfer Farm ", world.source("Alex", m -> { })));
        // A lowercase prefix still matches Notch.
        assertEquals(List.of("Notch"), world.dispatcher.complete("mftransfer Farm n", world.source("Alex", m -> { })));
    }

    @Test
    void refusesUnsafeTransfersAndChangesNothing() throws Exception {
        // Each pair is an argument line and text its reply must contain. The cases are a
        // 17-character name, an empty quoted name, an unknown id, an unknown name, and Farm in two
        // dimensions. They also cover a target equal to the owner apart from case, a frontier made
        // by another plugin, and one with shared users.
        for (String[] refusal : new String[][] {
                {"\"Home Base\" Seventeen_letters", "valid Minecraft username"},
                {"\"\" Steve", "cannot be empty"},
                {UUID.randomUUID() + " Steve", "No global frontier exists with UUID"},
                {"Castle Steve", "No global frontier named"},
                {"Farm Steve", "More than one global frontier"},
                {"\"Home Base\" alex", "already owned by Alex"},
                {"Market Steve", "managed by another plugin (otherplugin)"},
                {"\"Spawn Town\" Alex", "has shared users"}}) {
            String told = run("console", "mftransfer " + refusal[0]);
            assertTrue(told.contains(refusal[1]), told);
        }
        // The plugin is initialized with a null API here. The next test's ExampleServer sets a
        // real one again.
        MapFrontiersAPI.setServerAPI(null);
        assertTrue(run("console", "mftransfer \"Home Base\" Steve").contains("MapFrontiers API is not ready yet."));
        assertEquals(before, world.frontiers);
    }

    @Test
    void rollsBackWhenDeleteIsRefusedOrCopyDiffers() throws Exception {
        // This service refuses to delete any frontier in the snapshot, so the original survives
        // while the new copy can still be deleted to roll back.
        MapFrontiersAPI.setServerAPI(pluginId -> new FrontierService(world.frontiers, pluginId) {
            @Override
            public boolean deleteGlobalFrontier(FrontierId id) {
                return !before.containsKey(id) && super.deleteGlobalFrontier(id);
            }
        });
        assertTrue(run("console", "mftransfer \"Home Base\" Steve").contains("refused to delete the original"));
        assertEquals(before, world.frontiers);
        // This service renames each created copy to Changed, so the copy no longer matches the
        // original and must be removed.
        MapFrontiersAPI.setServerAPI(pluginId -> new FrontierService(world.frontiers, pluginId) {
            @Override
            public FrontierView createGlobalFrontier(UserRef owner, FrontierCreateRequest r) {
                return super.createGlobalFrontier(owner, new FrontierCreateRequest(r.dimension(), r.shape(), "Changed",
                        r.name2(), r.color(), r.visibility(), r.banner(), r.pathStyle(), r.collection()));
            }
        });
        assertTrue(run("console", "mftransfer \"Home Base\" Steve").contains("did not verify correctly"));
        assertEquals(before, world.frontiers);
    }
}
