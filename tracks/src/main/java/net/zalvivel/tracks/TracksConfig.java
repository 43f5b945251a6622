package net.zalvivel.tracks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

// Runtime-configurable settings for the mod, loaded from config/tracks_config.json.
public class TracksConfig {
    // Lower threshold: number of steps needed to transform grass into a dirt path.
    public int thresholdStage1 = 10;
    // Upper threshold: number of steps needed to harden a dirt path.
    public int thresholdStage2 = 20;

    // Movement speed boost while walking on packed dirt paths.
    public boolean speedBoostEnabled = true;
    /**
     * Stored as a fraction of normal speed, so 0.2 means 20%. The config screen edits it as a
     * whole percent from 0 to 150.
     */
    public double speedBoostMultiplier = 0.2;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = Paths.get("config", "tracks_config.json");

    // Load config file or create with defaults if absent.
    public static TracksConfig load() {
        try {
            // A missing file is written out with defaults so there is a file to edit.
            if (Files.notExists(PATH)) {
                Files.createDirectories(PATH.getParent());
                TracksConfig cfg = new TracksConfig();
                cfg.save();
                return cfg;
            }
            String json = Files.readString(PATH, StandardCharsets.UTF_8);
            TracksConfig cfg = GSON.fromJson(json, TracksConfig.class);
            // Gson returns null for an empty file, so defaults are used instead.
            return cfg != null ? cfg : new TracksConfig();
        } catch (IOException | JsonSyntaxException e) {
            // An unreadable or malformed file is left as it is on disk. The defaults stay in
            // memory only and are not written back.
            Tracks.LOGGER.error("Failed loading tracks config, using defaults", e);
            return new TracksConfig();
        }
    }

    // Persist config to disk.
    public void save() {
        try {
            // Repeated here because save() can run without load() having created the directory.
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Tracks.LOGGER.error("Failed saving tracks config", e);
        }
    }
}
