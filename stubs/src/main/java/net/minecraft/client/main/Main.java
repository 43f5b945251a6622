// Stands in for Minecraft with Fabric Loader: a single-player game that loads mods through fabric.mod.json and plays typed actions.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Main {
    private static final int MAX_Y = 319;
    // Entrypoint class names by kind, from every fabric.mod.json.
    private static final Map<String, List<String>> ENTRYPOINTS = new HashMap<>();
    private static final List<ModMenuApi> MOD_MENUS = new ArrayList<>();
    private static boolean loaded;

    private final PrintStream out;
    private final MinecraftServer server;
    private final ServerLevel overworld;
    private final ServerPlayer player;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private double speed;

    // Options: --world NAME (default world), --datagen.
    public static void main(String[] args) throws IOException {
        List<String> options = List.of(args);
        int world = options.indexOf("--world");
        loadMods();
        if (options.contains("--datagen")) {
            List<DataGeneratorEntrypoint> generators = create("fabric-datagen", DataGeneratorEntrypoint.class);
            // Each generator only gets an empty FabricDataGenerator and nothing is written, where
            // Fabric API also runs the providers a generator adds and writes their output.
            generators.forEach(g -> g.onInitializeDataGenerator(new FabricDataGenerator()));
            System.out.println("[datagen] Ran " + generators.size() + " data generator(s)");
            return;
        }
        Main game = new Main(world >= 0 ? args[world + 1] : "world", System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) game.act(line);
        }
        game.quit();
    }

    // Reads each fabric.mod.json on the classpath, loads the languages and starts the main and client entrypoints.
    // Once per JVM: Fabric's events are static, so a second start would register the mods twice.
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        try {
            readLanguage("minecraft");
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject mod;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                readLanguage(mod.get("id").getAsString());
                if (!mod.has("entrypoints")) continue;
                // Each entrypoint must be a plain string here; Fabric Loader also accepts an
                // object naming a language adapter and a value.
                mod.getAsJsonObject("entrypoints").entrySet().forEach(kind -> kind.getValue().getAsJsonArray().forEach(
                        name -> ENTRYPOINTS.computeIfAbsent(kind.getKey(), k -> new ArrayList<>()).add(name.getAsString())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        create("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        create("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        MOD_MENUS.addAll(create("modmenu", ModMenuApi.class));
    }

    private static void readLanguage(String namespace) throws IOException {
        InputStream in = Main.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    private static <T> List<T> create(String kind, Class<T> type) {
        List<T> created = new ArrayList<>();
        for (String name : ENTRYPOINTS.getOrDefault(kind, List.of())) {
            try {
                // Only a class with a no-argument constructor works here, where Fabric Loader's
                // default adapter also accepts Class::field and Class::method references.
                created.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the " + kind + " entrypoint " + name, e);
            }
        }
        return created;
    }

    // Opens the world: its two flat levels, the commands, the level loads, then the player on the grass.
    public Main(String levelName, PrintStream out) {
        loadMods();
        this.out = out;
        server = new MinecraftServer(levelName, out);
        overworld = server.addLevel(Identifier.fromNamespaceAndPath("minecraft", "overworld"));
        server.addLevel(Identifier.fromNamespaceAndPath("minecraft", "the_nether"));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(), Commands.CommandSelection.INTEGRATED);
        // No SERVER_STARTING or SERVER_STARTED event fires here, although Fabric API fires both
        // when a server starts.
        for (ServerLevel level : server.getAllLevels()) ServerLevelEvents.LOAD.invoker().onLevelLoad(server, level);
        player = new ServerPlayer(overworld, "Player");
        player.x = 0.5;
        player.y = 64;
        player.z = 0.5;
        overworld.players().add(player);
        speed = player.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
        out.println("[game] Opened world \"" + levelName + "\"; the player stands at 0.5 64 0.5");
    }

    // Runs one action, then one server tick.
    public void act(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "walk" -> walk(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "jump" -> jump();
                case "sneak" -> player.shiftKeyDown = !player.shiftKeyDown;
                case "look" -> look(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                case "setblock" -> setBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])), words[4]);
                case "tick" -> {
                    for (int i = 1; i < Integer.parseInt(words[1]); i++) tick();
                }
                case "tab" -> showTab();
                case "config" -> config(words);
                default -> {
                    if (!words[0].startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line.trim());
                    dispatcher.execute(line.trim().substring(1), new CommandSourceStack(player));
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            out.println("[error] " + e.getMessage());
        }
        tick();
    }

    // Fires SERVER_STOPPING, then unloads each level.
    public void quit() {
        // SERVER_STOPPED never fires here, unlike Fabric API, which fires it once the server has
        // shut down.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (ServerLevel level : server.getAllLevels()) ServerLevelEvents.UNLOAD.invoker().onLevelUnload(server, level);
        out.println("[game] Stopped");
    }

    // One server tick; a change of the player's movement speed is printed.
    private void tick() {
        server.tick();
        double now = player.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
        if (now != speed) out.println("[speed] " + (float) speed + " -> " + (float) now);
        speed = now;
    }

    // Steps onto the column, feet on the top of its highest block that has a collision shape.
    private void walk(int x, int z) {
        // The player is placed at once, with no path walked and no collision on the way.
        double feet = overworld.getMinY();
        for (int y = MAX_Y; y >= overworld.getMinY(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            VoxelShape shape = overworld.getBlockState(pos).getCollisionShape(overworld, pos);
            if (!shape.isEmpty()) {
                feet = y + shape.max(Direction.Axis.Y);
                break;
            }
        }
        player.x = x + 0.5;
        player.y = feet;
        player.z = z + 0.5;
        player.onGround = true;
        player.deltaMovement = Vec3.ZERO;
    }

    // One tick in the air going up, then landing back where the player stood.
    private void jump() {
        double feet = player.y;
        player.onGround = false;
        player.deltaMovement = new Vec3(0, 0.42, 0);
        // The jump lasts one tick here, where vanilla gravity keeps a player airborne for several
        // ticks.
        player.y = feet + 0.42;
        tick();
        player.y = feet;
        player.onGround = true;
        player.deltaMovement = Vec3.ZERO;
    }

    // Turns the eyes to the centre of the block.
    private void look(int x, int y, int z) {
        // Uses the standing eye height even while sneaking, where Minecraft lowers the eyes to
        // 1.27 blocks.
        double dx = x + 0.5 - player.x, dy = y + 0.5 - player.y - ServerPlayer.EYE_HEIGHT, dz = z + 0.5 - player.z;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        player.lookAngle = new Vec3(dx / length, dy / length, dz / length);
    }

    private void setBlock(BlockPos pos, String id) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null) throw new IllegalArgumentException("Unknown block: " + id);
        overworld.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    // The Natural Blocks tab: its vanilla entries, as ItemGroupEvents' listeners leave them.
    private void showTab() {
        // Only three vanilla entries start the tab here; Minecraft's Natural Blocks tab holds many
        // more.
        FabricItemGroupEntries entries = new FabricItemGroupEntries(List.of(Blocks.GRASS_BLOCK.asItem(), Blocks.DIRT.asItem(), Blocks.DIRT_PATH.asItem()));
        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.NATURAL_BLOCKS).invoker().modifyEntries(entries);
        out.println("[tab] Natural Blocks: " + entries.getItems().stream()
                .map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).collect(Collectors.joining(", ")));
    }

    // Opens the config screen through the modmenu entrypoint; shows it, or sets entry N to a value and presses Save.
    private void config(String[] words) {
        if (MOD_MENUS.isEmpty()) throw new IllegalStateException("No mod has a config screen");
        Screen screen = MOD_MENUS.get(0).getModConfigScreenFactory().create(new Screen(Component.literal("Mods")));
        ClothConfigScreen config = (ClothConfigScreen) screen;
        if (words.length > 2) {
            config.getEntries().get(Integer.parseInt(words[1]) - 1).setValue(words[2]);
            String refusal = config.save();
            out.println(refusal == null ? "[config] Saved" : "[config] Not saved: " + refusal);
            return;
        }
        out.println("[config] " + config.getTitle().getString());
        int n = 0;
        for (ConfigCategory category : config.getCategories()) {
            out.println("[config] " + category.getName().getString());
            for (ConfigEntry<?> entry : category.getEntries()) {
                out.printf("[config] %d. %s: %s (%s)%n", ++n, entry.getLabel().getString(), entry.getText().getString(), entry.getTooltip().getString());
            }
        }
    }
}
