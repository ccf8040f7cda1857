// The example: plays the host's part (a small Minecraft server with NeoForge and MapFrontiers) around the mod.
package example;

import com.lanvotia.mapfrontierstransfer.MapFrontiersTransfer;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import games.alejandrocoria.mapfrontiers.api.MapFrontiersAPI;
import games.alejandrocoria.mapfrontiers.api.model.DimensionId;
import games.alejandrocoria.mapfrontiers.api.model.FrontierCreateRequest;
import games.alejandrocoria.mapfrontiers.api.model.FrontierId;
import games.alejandrocoria.mapfrontiers.api.model.FrontierView;
import games.alejandrocoria.mapfrontiers.api.model.UserRef;
import games.alejandrocoria.mapfrontiers.api.server.FrontierService;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ExampleServer {
    private static final DimensionId OVERWORLD = new DimensionId("minecraft:overworld");
    private static final DimensionId NETHER = new DimensionId("minecraft:the_nether");

    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final Map<FrontierId, FrontierView> frontiers = new LinkedHashMap<>();
    public final MinecraftServer server;

    public ExampleServer() throws IOException {
        Path world = Files.createTempDirectory("world");
        Files.createDirectories(world.resolve("playerdata"));
        // Only Notch gets a player data file; Herobrine is in the profile cache without one.
        Files.createFile(world.resolve("playerdata/" + uuid("Notch") + ".dat"));
        server = new MinecraftServer(world,
                new PlayerList(List.of(new ServerPlayer(uuid("Steve"), "Steve"), new ServerPlayer(uuid("Alex"), "Alex"))),
                new GameProfileCache(List.of(profile("Steve"), profile("Alex"), profile("Notch"), profile("Herobrine"))),
                List.of(level(OVERWORLD), level(NETHER)));

        new MapFrontiersTransfer();
        MapFrontiersAPI.setServerAPI(pluginId -> new FrontierService(frontiers, pluginId));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        FrontierService drawn = new FrontierService(frontiers, null);
        drawn.create(user("Alex"), List.of(), request(OVERWORLD, "Home", "Base", 0xE53935)
                .banner("red_banner").pathStyle("dashed").collection(uuid("Bases")).build());
        drawn.create(user("Steve"), List.of(user("Alex")), request(OVERWORLD, "Spawn Town", "", 0x1E88E5).build());
        new FrontierService(frontiers, "otherplugin").createGlobalFrontier(user("Notch"),
                request(OVERWORLD, "Market", "", 0xFDD835).build());
        drawn.create(user("Alex"), List.of(), request(OVERWORLD, "Farm", "", 0x43A047).build());
        drawn.create(user("Alex"), List.of(), request(NETHER, "Farm", "", 0x6D4C41).build());
    }

    public static void main(String[] args) throws IOException {
        ExampleServer example = new ExampleServer();
        example.print();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            int colon = line.indexOf(':');
            CommandSourceStack source = example.source(line.substring(0, Math.max(colon, 0)).trim(),
                    message -> System.out.println(message.getString()));
            String command = line.substring(colon + 1).stripLeading().replaceFirst("^/", "");
            System.out.println("> " + line.strip());
            try {
                if (command.endsWith("\t")) {
                    System.out.println("Completions: " + example.dispatcher.complete(command.substring(0, command.length() - 1), source));
                } else {
                    example.dispatcher.execute(command, source);
                }
            } catch (CommandSyntaxException error) {
                System.out.println(error.getMessage());
            }
        }
        example.print();
    }

    /** console and Steve are operators (permission 4); Alex is not. */
    public CommandSourceStack source(String sender, Consumer<Component> output) {
        // Permission here comes from the sender's name alone, not from an operator list as on a
        // real server. A name with no online player, such as console, gives a null player.
        int permission = sender.equals("console") || sender.equals("Steve") ? 4 : 0;
        return new CommandSourceStack(permission, server.getPlayerList().getPlayerByName(sender), server, output);
    }

    private void print() {
        System.out.println("Global frontiers:");
        for (FrontierView frontier : frontiers.values()) {
            System.out.println("  " + frontier.id().value() + "  " + frontier.dimension().value() + "  "
                    + (frontier.name1() + " " + frontier.name2()).trim() + "  owner " + frontier.owner().name());
        }
    }

    private static FrontierCreateRequest.Builder request(DimensionId dimension, String name1, String name2, int color) {
        List<Integer> shape = List.of(0, 0, color % 64, 0, color % 64, 48, 0, 48);
        return FrontierCreateRequest.builder(dimension, shape).names(name1, name2).color(color).visibility("everyone");
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static UserRef user(String name) {
        return new UserRef(uuid(name), name);
    }

    private static GameProfile profile(String name) {
        return new GameProfile(uuid(name), name);
    }

    private static ServerLevel level(DimensionId dimension) {
        return new ServerLevel(new ServerLevel.ResourceKey(dimension.value()));
    }
}
