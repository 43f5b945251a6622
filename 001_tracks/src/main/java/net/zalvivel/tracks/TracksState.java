/*
 * Saves and loads each world's step counts as JSON files under config/tracks, with one file per
 * level name and dimension. Block positions become the decimal string of their packed long,
 * because JSON object keys must be strings. Loading changes the caller's map in place rather than
 * returning a new one. Saving rewrites the whole file from the map. I/O and, when loading, JSON
 * syntax errors are logged and do not propagate.
 */
package net.zalvivel.tracks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Handles loading and saving of per-world footstep counts.
 */
public class TracksState {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path BASE_DIR = Paths.get("config", "tracks");
    /**
     * The TypeToken keeps the generic type, so Gson reads the values as Integer.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Integer>>() {}.getType();

    public static void loadForWorld(ServerLevel world, Map<BlockPos, Integer> counts) {
        try {
            Files.createDirectories(BASE_DIR);
            String worldName = world.getServer().getWorldData().getLevelName();
            // Level name "world" in dimension minecraft:overworld gives
            // world_minecraft_overworld_tracks.json, because the colon is replaced.
            Path file = BASE_DIR.resolve(worldName + "_" + world.dimension().location().toString().replace(':', '_') + "_tracks.json");
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    Map<String, Integer> raw = GSON.fromJson(reader, MAP_TYPE);
                    // Leere Datei: bisherige Zählung behalten
                    if (raw == null) return;
                    // Clearing first drops positions that are no longer in the file. An empty file
                    // returns above, before this line, so the map keeps its counts.
                    counts.clear();
                    // BlockPos.of reverses the asLong packing used in saveForWorld, so each key
                    // maps back to the same position.
                    counts.putAll(raw.entrySet().stream()
                            .collect(Collectors.toMap(
                                    e -> BlockPos.of(Long.parseLong(e.getKey())),
                                    Map.Entry::getValue
                            )));
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            Tracks.LOGGER.error("Failed loading track state for world {}", world, e);
        }
    }

    public static void saveForWorld(ServerLevel world, Map<BlockPos, Integer> counts) {
        try {
            Files.createDirectories(BASE_DIR);
            String worldName = world.getServer().getWorldData().getLevelName();
            // The name must be built exactly as in loadForWorld, or saved counts would never be
            // read back.
            Path file = BASE_DIR.resolve(worldName + "_" + world.dimension().location().toString().replace(':', '_') + "_tracks.json");
            // Files.newBufferedWriter truncates an existing file by default, so positions missing
            // from the map disappear from disk.
            try (Writer writer = Files.newBufferedWriter(file)) {
                Map<String, Integer> raw = counts.entrySet().stream()
                        .collect(Collectors.toMap(
                                e -> Long.toString(e.getKey().asLong()),
                                Map.Entry::getValue
                        ));
                GSON.toJson(raw, MAP_TYPE, writer);
            }
        } catch (IOException e) {
            Tracks.LOGGER.error("Failed saving track state for world {}", world, e);
        }
    }
}
