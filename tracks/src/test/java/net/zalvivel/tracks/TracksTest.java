package net.zalvivel.tracks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Plays the mod in the game stand-in, which starts it through fabric.mod.json once per JVM.
class TracksTest {
    /**
     * Relative to the working directory; STATE holds one count file per world and dimension, e.g.
     * world "It's a World!" and minecraft:overworld give
     * "It_s_a_World___minecraft_overworld_tracks.json".
     */
    private static final Path CONFIG = Path.of("config");
    private static final Path STATE = CONFIG.resolve("tracks");

    // A new server on the world, as a player reopening it; act() returns what the actions printed.
    private static class Game {
        /**
         * The PrintStream over this buffer flushes on each println, so act() sees all output as
         * soon as its actions return.
         */
        private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        private final Main main;

        Game(String world) {
            main = new Main(world, new PrintStream(printed, true, StandardCharsets.UTF_8));
        }

        String act(String... actions) {
            // Cleared first so each call returns only the lines its own actions printed.
            printed.reset();
            for (String action : actions) main.act(action);
            return printed.toString(StandardCharsets.UTF_8);
        }

        // Stops the server and reads the counts it saved for the overworld.
        Map<String, Double> quit(String file) throws IOException {
            main.quit();
            // Gson reads untyped JSON numbers as Double, which is why the tests compare counts
            // with 1.0, 2.0 and 3.0.
            return new Gson().fromJson(Files.readString(STATE.resolve(file)), Map.class);
        }
    }

    /**
     * Count files are keyed by the packed position as a decimal string, e.g. (2, 63, 0) gives 2 <<
     * 38 | 63 = 549755813951.
     */
    private static String key(int x, int y, int z) {
        return Long.toString(new BlockPos(x, y, z).asLong());
    }

    // Each run starts in a new game directory: an earlier run's settings and counts would be loaded again.
    @BeforeAll
    static void newGameDirectory() throws IOException {
        if (Files.notExists(CONFIG)) return;
        try (Stream<Path> paths = Files.walk(CONFIG)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    @Test
    void stepsWearGrassIntoDirtPathThenPackedPathButNotStone() throws IOException {
        Game game = new Game("wear");
        TracksConfig config = Tracks.INSTANCE.getConfig();
        // Each round steps off to the neighbour and back, so 2 63 0 gets one new landing per
        // round; with thresholds 10 and 20 it becomes dirt path on round 10 and packed path on
        // round 30.
        for (int step = 1; step <= config.thresholdStage1 + config.thresholdStage2; step++) {
            game.act("walk 2 1");
            String printed = game.act("walk 2 0");
            assertEquals(step == config.thresholdStage1, printed.contains("2 63 0: minecraft:grass_block -> minecraft:dirt_path"), "step " + step);
            assertEquals(step == config.thresholdStage1 + config.thresholdStage2, printed.contains("2 63 0: minecraft:dirt_path -> tracks:packed_dirt_path"), "step " + step);
        }
        // Stone walked on twice must leave no entry in the saved counts.
        game.act("setblock 4 63 0 minecraft:stone", "walk 4 0", "walk 2 1", "walk 4 0");
        assertFalse(game.quit("wear__minecraft_overworld_tracks.json").containsKey(key(4, 63, 0)));
    }

    @Test
    void walktoggleShowsTheCountOfTheBlockLookedAt() throws IOException {
        Game game = new Game("walktoggle");
        assertTrue(game.act("/tracks walktoggle").contains("[chat] Step counter shown"));
        // Two landings on 3 63 1; looking at that block shows its count on the action bar.
        assertTrue(game.act("walk 3 1", "walk 3 0", "walk 3 1", "look 3 63 1").contains("[action bar] Steps: 2"));
        assertTrue(game.act("/tracks walktoggle").contains("[chat] Step counter hidden"));
        game.quit("walktoggle__minecraft_overworld_tracks.json");
    }

    @Test
    void sneaktoggleSkipsStepsTakenWhileSneaking() throws IOException {
        Game game = new Game("sneaktoggle");
        assertTrue(game.act("/tracks sneaktoggle").contains("[chat] Steps taken while sneaking are no longer counted"));
        // The player keeps sneaking; these two landings on 5 63 1 are not counted.
        game.act("sneak", "walk 5 1", "walk 5 0", "walk 5 1");
        assertTrue(game.act("/tracks sneaktoggle").contains("[chat] Steps taken while sneaking are counted again"));
        // Once sneaking steps count again, the single landing on 5 63 1 gives the saved 1.0.
        game.act("walk 5 0", "walk 5 1");
        assertEquals(1.0, game.quit("sneaktoggle__minecraft_overworld_tracks.json").get(key(5, 63, 1)));
    }

    @Test
    void aJumpLandingOnTheSameBlockCountsAgain() throws IOException {
        Game game = new Game("jump");
        // Walking on once and then landing from two jumps on the same block counts three times.
        game.act("walk 6 1", "jump", "jump");
        assertEquals(3.0, game.quit("jump__minecraft_overworld_tracks.json").get(key(6, 63, 1)));
    }

    @Test
    void packedPathBoostsSpeedUntilTwelveTicksAfterLeavingUnlessDisabled() throws IOException {
        Game game = new Game("speed");
        // With multiplier 0.2 this is 0.1 × 1.2, shown as a float: "0.12".
        String boosted = Float.toString((float) (0.1 * (1 + Tracks.INSTANCE.getConfig().speedBoostMultiplier)));
        // Any boost left from another test's packed path runs out first.
        game.act("setblock 7 63 0 tracks:packed_dirt_path", "tick 12");
        assertTrue(game.act("walk 7 0").contains("[speed] 0.1 -> " + boosted));
        // Still boosted after stepping off and ten ticks; the next tick drops the speed back to
        // 0.1.
        assertFalse(game.act("walk 7 1", "tick 10").contains("[speed]"));
        assertTrue(game.act("tick 1").contains("[speed] " + boosted + " -> 0.1"));
        game.act("config 3 false");
        assertFalse(game.act("walk 7 0").contains("[speed]"));
        game.act("config 3 true");
        game.quit("speed__minecraft_overworld_tracks.json");
    }

    @Test
    void countsAreKeptPerDimensionWhenTheWorldIsReopened() throws IOException {
        // Apostrophe, spaces and "!" all become underscores in the saved file's name.
        Game game = new Game("It's a World!");
        game.act("walk 8 1", "walk 8 0", "walk 8 1");
        game.quit("It_s_a_World___minecraft_overworld_tracks.json");
        // A file is saved for the nether even though nothing was walked there.
        assertTrue(Files.exists(STATE.resolve("It_s_a_World___minecraft_the_nether_tracks.json")));
        Game reopened = new Game("It's a World!");
        // The reopened server loads the two saved steps; the walk onto 8 0 leaves 8 63 1 at 2.
        assertTrue(reopened.act("/tracks walktoggle", "walk 8 0", "look 8 63 1", "/tracks walktoggle").contains("[action bar] Steps: 2"));
        reopened.quit("It_s_a_World___minecraft_overworld_tracks.json");
    }

    @Test
    void creativeTabListsPackedPathAfterDirtPath() {
        assertTrue(new Game("tab").act("tab").contains("minecraft:dirt_path, tracks:packed_dirt_path"));
    }

    @Test
    void configScreenSavesIntoTheRunningConfigAndFileButRefusesAThresholdBelowOne() throws IOException {
        Game game = new Game("config");
        TracksConfig config = Tracks.INSTANCE.getConfig();
        // Kept so the shared config can be set back at the end.
        int before = config.thresholdStage1;
        // Saving changes both the running config and the file that load() reads.
        assertTrue(game.act("config 1 3").contains("[config] Saved"));
        assertEquals(3, config.thresholdStage1);
        assertEquals(3, TracksConfig.load().thresholdStage1);
        // Zero is refused with the config screen's message, leaving both the running config and
        // the file at 3.
        assertTrue(game.act("config 1 0").contains("[config] Not saved: Entry 1 (Steps from Grass Block to Dirt Path) must be at least 1"));
        assertEquals(3, config.thresholdStage1);
        assertEquals(3, TracksConfig.load().thresholdStage1);
        game.act("config 1 " + before);
        game.quit("config__minecraft_overworld_tracks.json");
    }

    @Test
    void configFileMissingMalformedOrPartialFallsBackToDefaults() throws IOException {
        Main.loadMods();
        Path file = CONFIG.resolve("tracks_config.json");
        try {
            // With no file, load() gives the defaults and writes them back in indented JSON.
            Files.delete(file);
            assertEquals(10, TracksConfig.load().thresholdStage1);
            assertTrue(Files.readString(file).contains("\"thresholdStage2\": 20"));
            // Unparseable JSON also falls back to the defaults.
            Files.writeString(file, "{ thresholdStage1: ");
            assertEquals(20, TracksConfig.load().thresholdStage2);
            // Fields missing from the file keep their defaults: 10, true and 0.2.
            Files.writeString(file, "{\"thresholdStage2\": 5}");
            TracksConfig partial = TracksConfig.load();
            assertEquals(5, partial.thresholdStage2);
            assertEquals(10, partial.thresholdStage1);
            assertTrue(partial.speedBoostEnabled);
            assertEquals(0.2, partial.speedBoostMultiplier);
        } finally {
            // Writes the running config back so later tests load what they expect.
            Tracks.INSTANCE.getConfig().save();
        }
    }
}
