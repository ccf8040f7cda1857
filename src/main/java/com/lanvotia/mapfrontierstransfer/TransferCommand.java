/*
 * Registers a chat command that moves a MapFrontiers global frontier to another player: it builds
 * a copy owned by the target, checks the copy, and then deletes the original. Brigadier sends both
 * command literals to execute. execute resolves the target name through online players, then
 * players with playerdata files, then (for permission level 2) the server profile cache. transfer
 * then finds the frontier by UUID or by exact name and runs the ownership, plugin and sharing
 * checks. MapFrontiers model objects and several server methods are reached only through
 * reflection by class and method name, so they are held as plain Object. The replacement is always
 * created and verified before the original is deleted, and any failure after creation deletes the
 * replacement again.
 */
package com.lanvotia.mapfrontierstransfer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import games.alejandrocoria.mapfrontiers.api.server.IMapFrontiersServerAPI;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

final class TransferCommand {
    /**
     * Fully qualified names given to Class.forName at call time. If a class is renamed, the
     * ClassNotFoundException only appears when the command runs, and execute turns it into a
     * failure message.
     */
    private static final String FRONTIER_ID = "games.alejandrocoria.mapfrontiers.api.model.FrontierId";
    private static final String USER_REF = "games.alejandrocoria.mapfrontiers.api.model.UserRef";
    private static final String CREATE_REQUEST = "games.alejandrocoria.mapfrontiers.api.model.FrontierCreateRequest";
    private static final String DIMENSION_ID = "games.alejandrocoria.mapfrontiers.api.model.DimensionId";
    private static final String LEVEL_RESOURCE = "net.minecraft.world.level.storage.LevelResource";

    private TransferCommand() {
    }

    /**
     * Both literals are built by the same command method, so the two spellings accept the same
     * arguments and run the same code.
     */
    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(command("frontiertransfer"));
        dispatcher.register(command("mftransfer"));
    }

    /**
     * The frontier argument uses string(), so it takes one word or a quoted phrase, such as
     * /mftransfer "North Keep" Alex or a bare UUID. The player argument is a single word. Only the
     * full three-part form has an executor.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> command(String name) {
        return Commands.literal(name)
                .then(Commands.argument("frontier",
                        StringArgumentType.string())
                        .then(Commands.argument("player",
                                        StringArgumentType.word())
                                .suggests(TransferCommand::suggestKnownPlayers)
                                .executes(context -> execute(context.getSource(),
                                        StringArgumentType.getString(context, "frontier"),
                                        StringArgumentType.getString(context, "player")))));
    }

    /**
     * Builds tab suggestions by matching the typed prefix without regard to case, so "al" offers
     * both "Alex" and "ALBERT". If knownPlayers throws, the error is logged and the suggestions
     * already added are still returned.
     */
    private static CompletableFuture<Suggestions> suggestKnownPlayers(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder) {
        try {
            String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
            for (TargetIdentity target : knownPlayers(context.getSource())) {
                if (target.name().toLowerCase(Locale.ROOT).startsWith(typed)) {
                    builder.suggest(target.name());
                }
            }
        } catch (Throwable error) {
            Log.LOGGER.warn("Could not build known-player tab suggestions", unwrap(error));
        }
        return builder.buildFuture();
    }

    /**
     * Returns 1 on success and 0 on every failure. Permission level 2 is checked here only to
     * decide whether players the server has never seen may be targets. Exceptions from both phases
     * are unwrapped first, so the chat message names the real exception rather than the reflection
     * wrapper.
     */
    private static int execute(CommandSourceStack source, String frontierArg, String playerArg) {
        IMapFrontiersServerAPI api = MapFrontiersTransfer.api();
        // Without the API object no MapFrontiers call can be made, so the command stops before
        // resolving anything.
        if (api == null) {
            fail(source, "MapFrontiers API is not ready yet.");
            return 0;
        }

        boolean canSearchOfflineTargets = source.hasPermission(2);
        TargetIdentity target;
        try {
            target = resolveTarget(source, playerArg, canSearchOfflineTargets);
        } catch (Throwable error) {
            Throwable cause = unwrap(error);
            fail(source, "Could not resolve target player safely. "
                    + cause.getClass().getSimpleName() + ": " + safeMessage(cause));
            Log.LOGGER.error("Target player resolution failed", cause);
            return 0;
        }
        // resolveTarget returns null only after it has already sent the reason to the source.
        if (target == null) {
            return 0;
        }

        try {
            return transfer(source, api, frontierArg, target);
        } catch (Throwable error) {
            Throwable cause = unwrap(error);
            fail(source, "Transfer failed safely; the original frontier was not intentionally removed. "
                    + cause.getClass().getSimpleName() + ": " + safeMessage(cause));
            Log.LOGGER.error("Frontier transfer failed", cause);
            return 0;
        }
    }

    /**
     * Steps run in a fixed order: resolve the frontier, run the ownership, same-owner, plugin and
     * shared-user checks, build and create the copy, verify it, and only then delete the original.
     * Every refusal before creation leaves MapFrontiers data unchanged.
     */
    private static int transfer(
            CommandSourceStack source,
            IMapFrontiersServerAPI api,
            String frontierArg,
            TargetIdentity target) throws ReflectiveOperationException {
        // Frontier service object returned by the API's frontiers() method. Every later create,
        // list, get and delete call goes through it.
        Object frontiers = ReflectionUtil.invoke(api, "frontiers");
        ResolvedFrontier resolved = resolveFrontier(source, frontiers, frontierArg);
        if (resolved == null) {
            return 0;
        }

        Object id = resolved.id();
        Object frontier = resolved.frontier();
        String previousId = idText(id);
        Object oldOwnerRef = ReflectionUtil.invoke(frontier, "owner");
        // Null only when the frontier has no owner reference. If an owner reference exists but
        // holds no readable UUID, uuidFromUserRef throws instead.
        UUID oldOwnerId = uuidFromUserRef(oldOwnerRef);
        String oldOwnerName = nameFromUserRef(oldOwnerRef);

        boolean opCanSkipOwnershipCheck = source.hasPermission(2);
        ServerPlayer callerPlayer = source.getPlayer();
        // A source below level 2 passes only if it is a player whose UUID equals the current
        // owner's. An ownerless frontier therefore blocks every non-OP.
        if (!opCanSkipOwnershipCheck
                && (callerPlayer == null || oldOwnerId == null
                || !callerPlayer.getUUID().equals(oldOwnerId))) {
            fail(source, "You can only transfer frontiers that you own. OPs can transfer any frontier.");
            return 0;
        }
        // Giving a frontier to its current owner would recreate and delete it for no change, so it
        // is refused.
        if (oldOwnerId != null && oldOwnerId.equals(target.uuid())) {
            fail(source, "That frontier is already owned by " + target.name() + ".");
            return 0;
        }
        // sourcePluginId may come back as an Optional and is unwrapped. An absent value, or one
        // equal to this mod's MOD_ID, lets the transfer continue.
        Object sourcePluginValue = optionalValue(
                ReflectionUtil.invoke(frontier, "sourcePluginId"));
        if (sourcePluginValue != null && !MapFrontiersTransfer.MOD_ID.equals(String.valueOf(sourcePluginValue))) {
            fail(source, "This frontier is managed by another plugin (" + sourcePluginValue
                    + "), so this beta will not transfer it.");
            return 0;
        }
        // The copy carries no shared users, so any non-empty collection is refused. A result that
        // is not a Collection does not block the transfer.
        if (ReflectionUtil.invoke(frontier, "sharedUsers") instanceof Collection<?> sharedUsers
                && !sharedUsers.isEmpty()) {
            fail(source, "This frontier has shared users. Transfer is blocked so their permissions are not lost.");
            return 0;
        }

        // The request copies the original's geometry and appearance. Owner and shared users are
        // not part of it; the owner is passed separately below.
        Object request = copyCreateRequest(frontier);
        Class<?> userRefClass = Class.forName(USER_REF);
        Object newOwner = ReflectionUtil.construct(userRefClass, target.uuid(), target.name());
        // A null result is treated as MapFrontiers refusing to create the frontier. Nothing has
        // been deleted at this point.
        Object created = ReflectionUtil.invoke(frontiers, "createGlobalFrontier", newOwner, request);
        if (created == null) {
            fail(source, "MapFrontiers did not create the replacement frontier. Original frontier is untouched.");
            return 0;
        }

        // The new id is read before verification so that rollback can delete the replacement if
        // the check fails.
        Object newId = ReflectionUtil.invoke(created, "id");
        try {
            // On a mismatch the replacement is deleted and the outcome reported. The error is then
            // rethrown, so execute also logs it and sends its general failure message.
            verifyCopy(frontier, created, target.uuid());
        } catch (ReflectiveOperationException | RuntimeException error) {
            boolean rolledBack = delete(frontiers, newId);
            fail(source, rolledBack
                    ? "The replacement did not verify correctly, so it was rolled back. Original frontier is untouched."
                    : "CRITICAL: replacement verification failed and rollback also failed. Both frontiers may exist; check the server log.");
            throw error;
        }

        // The original is removed only after the copy is verified. If that removal is refused, the
        // replacement is deleted so that only one frontier exists.
        boolean removedOriginal = delete(frontiers, id);
        if (!removedOriginal) {
            boolean rolledBack = delete(frontiers, newId);
            fail(source, rolledBack
                    ? "MapFrontiers refused to delete the original, so the replacement was rolled back. Nothing changed."
                    : "CRITICAL: the original could not be deleted and rollback failed. Both frontiers may exist; check the server log.");
            return 0;
        }

        // The name comes from the original object, which is still held after its deletion, so the
        // message shows the frontier's old name.
        String name = frontierName(frontier);
        String newIdText = idText(newId);
        Log.LOGGER.info("Transferred frontier " + previousId + " -> " + newIdText
                + " from " + oldOwnerName + " to " + target.name());
        ok(source, "Transferred " + name + " from " + oldOwnerName + " to " + target.name()
                + ". New frontier UUID: " + newIdText);
        return 1;
    }

    /**
     * Tries, in order: an exact-name online player, a case-insensitive match among known players,
     * and, only when unknown targets are allowed, a name lookup in the server profile cache.
     */
    private static TargetIdentity resolveTarget(
            CommandSourceStack source,
            String targetInput,
            boolean allowUnknownTarget) throws ReflectiveOperationException {
        String requested = targetInput == null ? "" : targetInput.trim();
        // The input is trimmed first. "Steve_01" passes, while "Steve-01", an empty string or a
        // 17-character name is refused before any lookup.
        if (!requested.matches("[A-Za-z0-9_]{1,16}")) {
            fail(source, "Target must be a valid Minecraft username (1-16 letters, numbers, or underscores).");
            return null;
        }

        // When the player is online, the returned identity uses the player's own name spelling,
        // not the typed one.
        ServerPlayer online = source.getServer().getPlayerList().getPlayerByName(requested);
        if (online != null) {
            return new TargetIdentity(online.getUUID(), online.getName().getString(), true, true);
        }

        // knownPlayers includes online players and offline players with a cached profile, so
        // "alex" matches a stored "Alex".
        for (TargetIdentity known : knownPlayers(source)) {
            if (known.name().equalsIgnoreCase(requested)) {
                return known;
            }
        }

        if (!allowUnknownTarget) {
            fail(source, "Target player \"" + requested + "\" has never joined this server. "
                    + "Only OPs can transfer a frontier to an unknown player.");
            return null;
        }

        // The profile cache lookup by name may return an Optional. It is unwrapped, and an empty
        // result becomes null.
        Object profileCache = ReflectionUtil.invoke(source.getServer(), "getProfileCache");
        Object profile = optionalValue(ReflectionUtil.invoke(profileCache, "get", requested));
        if (profile == null) {
            fail(source, "No Minecraft profile could be resolved for \"" + requested + "\".");
            return null;
        }

        // profileUuid throws when the profile has no UUID, so a target without a UUID never
        // reaches transfer.
        UUID uuid = profileUuid(profile);
        String name = profileName(profile, requested);
        return new TargetIdentity(uuid, name, false, false);
    }

    /**
     * Entries are keyed by UUID, and online players are added first, so a player who is online and
     * also has a playerdata file appears once with online data. The result is sorted by name
     * without regard to case.
     */
    private static List<TargetIdentity> knownPlayers(CommandSourceStack source)
            throws ReflectiveOperationException {
        Map<UUID, TargetIdentity> known = new LinkedHashMap<>();

        Object online = ReflectionUtil.invoke(source.getServer().getPlayerList(), "getPlayers");
        if (online instanceof Iterable<?> players) {
            for (Object entry : players) {
                if (entry instanceof ServerPlayer player) {
                    known.put(player.getUUID(), new TargetIdentity(
                            player.getUUID(), player.getName().getString(), true, true));
                }
            }
        }

        // playerDataDirectory throws rather than returning null in the cases it checks, so a
        // missing directory is the usual reason to skip the scan.
        Path playerData = playerDataDirectory(source);
        if (playerData != null && Files.isDirectory(playerData)) {
            Object profileCache = ReflectionUtil.invoke(source.getServer(), "getProfileCache");
            // The glob guarantees the ".dat" suffix, so dropping the last four characters leaves
            // the UUID text: "123e4567-e89b-12d3-a456-426614174000.dat" gives
            // "123e4567-e89b-12d3-a456-426614174000". Names that do not parse as a UUID are
            // skipped.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(playerData, "*.dat")) {
                for (Path dataFile : stream) {
                    String fileName = dataFile.getFileName().toString();
                    String uuidText = fileName.substring(0, fileName.length() - 4);
                    UUID uuid;
                    try {
                        uuid = UUID.fromString(uuidText);
                    } catch (IllegalArgumentException ignored) {
                        continue;
                    }
                    if (known.containsKey(uuid)) {
                        continue;
                    }
                    // Only players with a cached, non-blank name are added. Playerdata files for
                    // players missing from the profile cache are not offered.
                    Object profile = optionalValue(ReflectionUtil.invoke(profileCache, "get", uuid));
                    if (profile == null) {
                        continue;
                    }
                    String cachedName = profileName(profile, "");
                    if (!cachedName.isBlank()) {
                        known.put(uuid, new TargetIdentity(uuid, cachedName, false, true));
                    }
                }
            } catch (IOException error) {
                // Only IOException from the directory scan is absorbed here. Reflective errors
                // still propagate to the caller.
                Log.LOGGER.warn("Could not scan playerdata for known-player suggestions", error);
            }
        }

        List<TargetIdentity> sorted = new ArrayList<>(known.values());
        sorted.sort(Comparator.comparing(TargetIdentity::name, String.CASE_INSENSITIVE_ORDER));
        return sorted;
    }

    /**
     * Reads the static PLAYER_DATA_DIR constant reflectively and passes it to getWorldPath. The
     * static check is needed because field.get(null) only works on a static field.
     */
    private static Path playerDataDirectory(CommandSourceStack source)
            throws ReflectiveOperationException {
        Class<?> levelResource = Class.forName(LEVEL_RESOURCE);
        Field field = levelResource.getField("PLAYER_DATA_DIR");
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isStatic(field.getModifiers())) {
            throw new IllegalStateException("LevelResource.PLAYER_DATA_DIR is not public static");
        }
        Object resource = field.get(null);
        Object path = ReflectionUtil.invoke(source.getServer(), "getWorldPath", resource);
        if (path instanceof Path result) {
            return result;
        }
        throw new IllegalStateException("MinecraftServer.getWorldPath did not return a Path");
    }

    /**
     * Throws instead of returning null, so a profile without a UUID cannot become a frontier
     * owner.
     */
    private static UUID profileUuid(Object gameProfile) throws ReflectiveOperationException {
        Object id = ReflectionUtil.invoke(gameProfile, "getId");
        if (id instanceof UUID uuid) {
            return uuid;
        }
        throw new IllegalStateException("Resolved GameProfile did not contain a UUID");
    }

    /**
     * A null or whitespace-only name gives the fallback, and other names are trimmed, so "  Alex "
     * becomes "Alex".
     */
    private static String profileName(Object gameProfile, String fallback)
            throws ReflectiveOperationException {
        String name = Objects.toString(ReflectionUtil.invoke(gameProfile, "getName"), fallback).trim();
        return name.isEmpty() ? fallback : name;
    }

    /**
     * Identities are created in three ways: online players get true/true, playerdata entries get
     * false/true, and profile-cache lookups for unknown players get false/false.
     */
    private record TargetIdentity(UUID uuid, String name, boolean online, boolean knownToServer) {
    }

    /**
     * The reference is tried as a UUID first. Otherwise every loaded level's global frontiers are
     * searched by display name, and exactly one match is required.
     */
    private static ResolvedFrontier resolveFrontier(
            CommandSourceStack source,
            Object frontiers,
            String reference) throws ReflectiveOperationException {
        try {
            // Text that is not a UUID makes fromString throw IllegalArgumentException, which sends
            // control to the name search below.
            UUID uuid = UUID.fromString(reference);
            Object id = ReflectionUtil.construct(Class.forName(FRONTIER_ID), uuid);
            Object frontier = optionalValue(ReflectionUtil.invoke(frontiers, "getFrontier", id));
            if (frontier == null) {
                fail(source, "No global frontier exists with UUID " + uuid + ".");
                return null;
            }
            return new ResolvedFrontier(id, frontier);
        } catch (IllegalArgumentException ignored) {
            // Not a UUID, so treat the argument as a frontier name.
        }

        // Whitespace runs collapse to one space, so "  North   Keep " is searched as "North Keep".
        String requestedName = normalizeName(reference);
        if (requestedName.isEmpty()) {
            fail(source, "Frontier name cannot be empty.");
            return null;
        }

        List<ResolvedFrontier> matches = new ArrayList<>();
        // matchedIds keeps a frontier counted once even if it is listed for more than one level,
        // so duplicates cannot cause a false ambiguity.
        Set<String> matchedIds = new HashSet<>();
        Class<?> dimensionIdClass = Class.forName(DIMENSION_ID);
        Object levels = ReflectionUtil.invoke(source.getServer(), "getAllLevels");
        if (!(levels instanceof Iterable<?> levelIterable)) {
            throw new IllegalStateException("MinecraftServer.getAllLevels() was not iterable");
        }

        for (Object level : levelIterable) {
            Object dimensionType = ReflectionUtil.invoke(level, "dimension");
            Object dimensionLocation = ReflectionUtil.invoke(dimensionType, "location");
            // Builds a DimensionId from the level's resource location text, for example
            // "minecraft:overworld", to ask for that dimension's frontiers.
            Object dimension = ReflectionUtil.construct(dimensionIdClass, String.valueOf(dimensionLocation));
            Object listed = ReflectionUtil.invoke(frontiers, "listGlobalFrontiers", dimension);
            if (!(listed instanceof Iterable<?> frontierIterable)) {
                continue;
            }
            for (Object frontier : frontierIterable) {
                // Both sides are normalized and compared without regard to case: name1 "North" and
                // name2 "Keep" match the input "north  keep".
                if (!normalizeName(frontierDisplayName(frontier)).equalsIgnoreCase(requestedName)) {
                    continue;
                }
                Object id = ReflectionUtil.invoke(frontier, "id");
                String idText = idText(id);
                if (matchedIds.add(idText)) {
                    matches.add(new ResolvedFrontier(id, frontier));
                }
            }
        }

        if (matches.isEmpty()) {
            fail(source, "No global frontier named \"" + reference + "\" was found. Names must match exactly.");
            return null;
        }
        // Two distinct frontiers with the same name are refused rather than guessed between; the
        // user must give a UUID instead.
        if (matches.size() > 1) {
            fail(source, "More than one global frontier is named \"" + reference
                    + "\". Use its UUID instead so the mod cannot transfer the wrong one.");
            return null;
        }
        return matches.get(0);
    }

    /**
     * Blank parts drop out through the final trim: name1 "Keep" with an empty name2 gives "Keep",
     * not "Keep ".
     */
    private static String frontierDisplayName(Object source) throws ReflectiveOperationException {
        String first = Objects.toString(ReflectionUtil.invoke(source, "name1"), "").trim();
        String second = Objects.toString(ReflectionUtil.invoke(source, "name2"), "").trim();
        return (first + " " + second).trim();
    }

    private static String normalizeName(String value) {
        return value == null ? "" : value.trim().replaceAll("\\s+", " ");
    }

    private record ResolvedFrontier(Object id, Object frontier) {
    }

    /**
     * The builder needs dimension and shape up front. Names, color and visibility are always set;
     * banner, path style and collection are set only when present, and pathStyle and collectionId
     * are unwrapped from Optionals first.
     */
    private static Object copyCreateRequest(Object source) throws ReflectiveOperationException {
        Object dimension = ReflectionUtil.invoke(source, "dimension");
        Object shape = ReflectionUtil.invoke(source, "shape");
        Class<?> requestClass = Class.forName(CREATE_REQUEST);
        Object builder = ReflectionUtil.invokeStatic(requestClass, "builder", dimension, shape);

        Object name1 = ReflectionUtil.invoke(source, "name1");
        Object name2 = ReflectionUtil.invoke(source, "name2");
        Object color = ReflectionUtil.invoke(source, "color");
        Object visibility = ReflectionUtil.invoke(source, "visibility");
        Object banner = ReflectionUtil.invoke(source, "banner");
        Object pathStyle = ReflectionUtil.invoke(source, "pathStyle");
        Object collectionId = ReflectionUtil.invoke(source, "collectionId");

        ReflectionUtil.invoke(builder, "names", name1, name2);
        ReflectionUtil.invoke(builder, "color", color);
        // A missing visibility setter is rethrown with the builder's method names appended, so the
        // log shows which setters are available.
        try {
            ReflectionUtil.invoke(builder, "visibility", visibility);
        } catch (NoSuchMethodException error) {
            throw new NoSuchMethodException(error.getMessage()
                    + "; builder methods: " + ReflectionUtil.methodNames(builder));
        }
        if (banner != null) {
            ReflectionUtil.invoke(builder, "banner", banner);
        }
        Object actualPathStyle = optionalValue(pathStyle);
        if (actualPathStyle != null) {
            ReflectionUtil.invoke(builder, "pathStyle", actualPathStyle);
        }
        Object actualCollectionId = optionalValue(collectionId);
        if (actualCollectionId != null) {
            ReflectionUtil.invoke(builder, "collection", actualCollectionId);
        }
        return ReflectionUtil.invoke(builder, "build");
    }

    /**
     * Checks that the new owner's UUID is the target's, then compares nine fields with
     * Objects.equals. Any difference throws IllegalStateException, which transfer turns into a
     * rollback.
     */
    private static void verifyCopy(Object original, Object replacement, UUID expectedOwner)
            throws ReflectiveOperationException {
        UUID replacementOwner = uuidFromUserRef(ReflectionUtil.invoke(replacement, "owner"));
        if (!expectedOwner.equals(replacementOwner)) {
            throw new IllegalStateException("New owner UUID did not match target");
        }
        for (String field : new String[] {
                "dimension", "color", "name1", "name2", "shape", "visibility",
                "banner", "pathStyle", "collectionId"
        }) {
            Object before = ReflectionUtil.invoke(original, field);
            Object after = ReflectionUtil.invoke(replacement, field);
            if (!Objects.equals(before, after)) {
                throw new IllegalStateException("Copied frontier field changed: " + field);
            }
        }
    }

    /**
     * Only a Boolean.TRUE result counts as deleted; false, null or any other value is a failure.
     * Reflective errors are logged and reported as false, while runtime exceptions propagate.
     */
    private static boolean delete(Object frontiers, Object id) {
        try {
            Object result = ReflectionUtil.invoke(frontiers, "deleteGlobalFrontier", id);
            return Boolean.TRUE.equals(result);
        } catch (ReflectiveOperationException error) {
            Log.LOGGER.error("MapFrontiers delete call failed during transfer/rollback", error);
            return false;
        }
    }

    /**
     * Unwraps java.util.Optional values; anything else is returned unchanged.
     */
    private static Object optionalValue(Object value) {
        if (value instanceof Optional<?> optional) {
            return optional.orElse(null);
        }
        return value;
    }

    /**
     * For a record, the first UUID-typed component is used. Otherwise the accessors uuid, id and
     * userId are tried in turn, skipping any that do not exist. If none yields a UUID, the method
     * throws.
     */
    private static UUID uuidFromUserRef(Object userRef) throws ReflectiveOperationException {
        if (userRef == null) {
            return null;
        }
        if (userRef.getClass().isRecord()) {
            for (RecordComponent component : userRef.getClass().getRecordComponents()) {
                if (component.getType() == UUID.class) {
                    return (UUID) component.getAccessor().invoke(userRef);
                }
            }
        }
        for (String method : new String[] {"uuid", "id", "userId"}) {
            try {
                Object result = ReflectionUtil.invoke(userRef, method);
                if (result instanceof UUID uuid) {
                    return uuid;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalStateException("Could not read owner UUID from MapFrontiers UserRef");
    }

    /**
     * Returns the first non-blank String component of a record reference. Non-record references
     * and records without such a component give "Unknown".
     */
    private static String nameFromUserRef(Object userRef) throws ReflectiveOperationException {
        if (userRef == null) {
            return "Unknown";
        }
        if (userRef.getClass().isRecord()) {
            for (RecordComponent component : userRef.getClass().getRecordComponents()) {
                if (component.getType() == String.class) {
                    Object value = component.getAccessor().invoke(userRef);
                    if (value instanceof String text && !text.isBlank()) {
                        return text;
                    }
                }
            }
        }
        return "Unknown";
    }

    /**
     * Returns a quoted name for chat, such as "\"North Keep\"". When both parts are blank it
     * returns the bare word frontier.
     */
    private static String frontierName(Object frontier) throws ReflectiveOperationException {
        String first = Objects.toString(ReflectionUtil.invoke(frontier, "name1"), "").trim();
        String second = Objects.toString(ReflectionUtil.invoke(frontier, "name2"), "").trim();
        String name = (first + " " + second).trim();
        return name.isEmpty() ? "frontier" : "\"" + name + "\"";
    }

    /**
     * Prefers the id's value() result. If that method does not exist, it falls back to the id's
     * own string form.
     */
    private static String idText(Object id) {
        try {
            return String.valueOf(ReflectionUtil.invoke(id, "value"));
        } catch (ReflectiveOperationException ignored) {
            return String.valueOf(id);
        }
    }

    /**
     * Reflective calls can nest, so every InvocationTargetException layer is peeled off until one
     * has no cause.
     */
    private static Throwable unwrap(Throwable error) {
        Throwable current = error;
        while (current instanceof InvocationTargetException invocation && invocation.getCause() != null) {
            current = invocation.getCause();
        }
        return current;
    }

    /**
     * Supplies fixed text when an exception has no usable message, so chat output never ends in
     * "null" or a blank.
     */
    private static String safeMessage(Throwable error) {
        String message = error.getMessage();
        return message == null || message.isBlank() ? "no additional details" : message;
    }

    /**
     * Sends a prefixed system message back to whoever ran the command.
     */
    private static void ok(CommandSourceStack source, String message) {
        source.sendSystemMessage(Component.literal("[MapFrontiers Transfer] " + message));
    }

    /**
     * Failure messages go out with the same prefix and channel as success messages.
     */
    private static void fail(CommandSourceStack source, String message) {
        source.sendSystemMessage(Component.literal("[MapFrontiers Transfer] " + message));
    }
}
