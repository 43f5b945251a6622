/*
 * Saves and loads each level's step counts as JSON under config/tracks, in one file per world name
 * and dimension. Each key is the block position packed into a long and written as a decimal
 * string, since JSON object keys must be strings. loadForWorld fills a map supplied by the caller,
 * and saveForWorld rewrites the whole file from a map. Errors are logged and not rethrown.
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
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

// Persists per-dimension step data as JSON: config/tracks/<world>__<namespace>_<dimension>_tracks.json
public class TracksState {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path BASE_DIR = Paths.get("config", "tracks");
    private static final Type MAP_TYPE = new TypeToken<Map<String, Integer>>(){}.getType();

    private static String sanitize(String s) {
        // Replaces every character outside letters, digits, dot, underscore and hyphen with an
        // underscore, so "My World" becomes "My_World".
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static Path fileFor(ServerLevel world) {
        String levelName = sanitize(world.getServer().getWorldData().getLevelName());
        // minecraft and overworld give "minecraft_overworld", so each dimension gets its own file.
        String dimension = sanitize(world.dimension().identifier().getNamespace() + "_" + world.dimension().identifier().getPath());
        return BASE_DIR.resolve(levelName + "__" + dimension + "_tracks.json");
    }

    public static void loadForWorld(ServerLevel world, Map<BlockPos, Integer> target) {
        try {
            Files.createDirectories(BASE_DIR);
            Path file = fileFor(world);
            // A missing file leaves the target untouched.
            if (!Files.exists(file)) return;

            try (Reader reader = Files.newBufferedReader(file)) {
                Map<String, Integer> raw = GSON.fromJson(reader, MAP_TYPE);
                if (raw == null) return;
                // The target is cleared only after a non-null parse. If a key later fails to
                // parse, the entries added before it remain.
                target.clear();
                raw.forEach((k, v) -> {
                    // Null and non-positive counts are dropped.
                    if (v != null && v > 0) {
                        long packed = Long.parseLong(k);
                        target.put(BlockPos.of(packed), v);
                    }
                });
            }
        } catch (IOException | JsonSyntaxException | NumberFormatException e) {
            Tracks.LOGGER.error("Failed loading track state for world {}", world.dimension().identifier(), e);
        }
    }

    public static void saveForWorld(ServerLevel world, Map<BlockPos, Integer> counts) {
        try {
            Files.createDirectories(BASE_DIR);
            Path file = fileFor(world);
            try (Writer writer = Files.newBufferedWriter(file)) {
                Map<String, Integer> raw = new HashMap<>();
                // Writes every entry without filtering, so the whole map goes to the file.
                counts.forEach((pos, v) -> raw.put(Long.toString(pos.asLong()), v));
                GSON.toJson(raw, MAP_TYPE, writer);
            }
        } catch (IOException e) {
            Tracks.LOGGER.error("Failed saving track state for world {}", world.dimension().identifier(), e);
        }
    }
}
