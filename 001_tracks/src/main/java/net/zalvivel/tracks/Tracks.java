package net.zalvivel.tracks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hauptklasse für das Tracks-Mod.
 * Verwaltet Spielerbewegungen und verändert Blöcke anhand der zurückgelegten Strecke.
 */
public class Tracks implements ModInitializer {
    public static final String MOD_ID = "tracks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Speichert die letzte angevisierte Blockposition pro Spieler, um unnötige Aktionen zu vermeiden
    private final Map<UUID, BlockPos> lastLookPos = new HashMap<>();
    // Speichert die letzte Blockposition, auf der ein Spieler stand
    private final Map<UUID, BlockPos> lastStepPos = new HashMap<>();
    // Merkt sich pro Spieler, ob er im letzten Tick auf dem Boden war
    private final Map<UUID, Boolean> wasOnGround = new HashMap<>();
    // Globale Schrittzählung pro Welt (Server-Level)
    private final Map<ServerLevel, Map<BlockPos, Integer>> stepCounts = new HashMap<>();
    // Welche Spieler sehen den Zähler?
    private final Map<UUID, Boolean> showCounter = new HashMap<>();
    // Spieler, bei denen Sneaken die Zählung aussetzt
    private final Map<UUID, Boolean> sneakBypass = new HashMap<>();

    private TracksConfig config;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Reichweite für Raycasting in Blöcken
    private static final double RAYCAST_DISTANCE = 5.0;

    @Override
    public void onInitialize() {
        // Custom-Blöcke registrieren
        ModBlocks.registerModBlocks();
        // Loaded before the tick callback can run, so config is set when onWorldTick reads the
        // thresholds.
        loadConfig();

        // Befehle registrieren
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralArgumentBuilder<net.minecraft.commands.CommandSourceStack> tracksCommand = Commands.literal("tracks");

            // /tracks walktoggle - Anzeige der Schrittzählung ein/aus
            tracksCommand.then(Commands.literal("walktoggle").executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                UUID id = player.getUUID();
                // A player with no entry counts as off, so the first toggle turns the display on.
                boolean cur = showCounter.getOrDefault(id, false);
                showCounter.put(id, !cur);
                String msgKey = !cur ? "tracks.command.walktoggle.enabled" : "tracks.command.walktoggle.disabled";
                player.displayClientMessage(net.minecraft.network.chat.Component.translatable(msgKey), false);
                return 1;
            }));

            // /tracks sneaktoggle - Sneaken schaltet Zählung aus oder ein
            tracksCommand.then(Commands.literal("sneaktoggle").executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                UUID id = player.getUUID();
                boolean cur = sneakBypass.getOrDefault(id, false);
                // Toggle Sneak-Bypass (true = beim Sneaken wird nicht gezählt)
                sneakBypass.put(id, !cur);
                String msgKey = !cur ? "tracks.command.sneaktoggle.enabled" : "tracks.command.sneaktoggle.disabled";
                player.displayClientMessage(net.minecraft.network.chat.Component.translatable(msgKey), false);
                return 1;
            }));

            dispatcher.register(tracksCommand);
        });

        // Load counts on world load
        ServerWorldEvents.LOAD.register((server, world) -> {
            if (world.isClientSide()) return;
            // A fresh map replaces any counts kept for this level before the file is read.
            stepCounts.put(world, new HashMap<>());
            TracksState.loadForWorld(world, stepCounts.get(world));
        });

        // Registrierung für Welt-Ticks und Spielerbewegung → Handling übernimmt onWorldTick(...)
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerLevel world : server.getAllLevels()) {
                if (world.isClientSide()) continue;
                // A level that never fired LOAD still gets a map here, so onWorldTick always
                // receives one.
                Map<BlockPos, Integer> counts = stepCounts.computeIfAbsent(world, w -> new HashMap<>());
                // load latest state
                TracksState.loadForWorld(world, counts);
                onWorldTick(world, counts);
                // save after each tick
                TracksState.saveForWorld(world, counts);
            }
        });
    }

    private void onWorldTick(ServerLevel world, Map<BlockPos, Integer> counts) {
        // --- Schwellenwerte aus der Config ---
        int threshold1 = config.thresholdStage1;
        int threshold2 = config.thresholdStage2;

        for (ServerPlayer player : world.players()) {
            UUID playerId = player.getUUID();

            // --- Walk-Counter per Raycast immer prüfen, wenn aktiviert ---
            boolean counterEnabled = showCounter.getOrDefault(playerId, false);

            // --- Sneak-Toggle, ob beim Sneaken nicht gezählt werden soll ---
            boolean bypassSneak = sneakBypass.getOrDefault(playerId, false);

            // Look-Raycast, um zu sehen, ob Spieler auf GRASS_BLOCK oder DIRT_PATH schaut
            if (counterEnabled) {
                // false means fluids are not hit, so the ray passes through water to the block
                // below.
                var hit = player.pick(RAYCAST_DISTANCE, 1.0F, false);
                if (hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                    var bhr = (net.minecraft.world.phys.BlockHitResult) hit;
                    BlockPos lookPos = bhr.getBlockPos();
                    BlockState lookState = world.getBlockState(lookPos);
                    if (lookState.is(Blocks.GRASS_BLOCK) || lookState.is(Blocks.DIRT_PATH)) {
                        BlockPos lastLook = lastLookPos.get(playerId);
                        // The message is sent only when the look target changes, so the action bar
                        // is not resent every tick. The stored position is not cleared when
                        // looking at other blocks.
                        if (lastLook == null || !lastLook.equals(lookPos)) {
                            int count = counts.getOrDefault(lookPos, 0);
                            player.displayClientMessage(
                                    net.minecraft.network.chat.Component.translatable(
                                            "tracks.counter.message", count
                                    ), true
                            );
                            lastLookPos.put(playerId, lookPos);
                        }
                    }
                }
            }

            // --- Step-Zählung nur bei Bodenkontakt, Blockwechsel oder Landing ---
            boolean onGround = player.onGround();
            // Read the previous ground state before overwriting it, and store it before the
            // airborne skip below. That way every tick in the air records false, and the first
            // grounded tick after it sees a landing.
            boolean wasOnGround = this.wasOnGround.getOrDefault(playerId, false);
            this.wasOnGround.put(playerId, onGround);

            if (!onGround) {
                // Keine Logik während Sprung/Fall
                continue;
            }

            // Prüfe, ob Landung gerade erfolgt ist (vorher in der Luft)
            boolean justLanded = onGround && !wasOnGround;

            // Finde den tragenden Block (falls Spieler auf Pflanzen o.ä. steht → darunter liegenden Block verwenden)
            BlockPos stepPos = player.blockPosition();
            BlockState stepState = world.getBlockState(stepPos);

            // Wenn auf Luft oder Busch: nach unten scannen bis fester Block
            while ((stepState.isAir() || stepState.getBlock() instanceof net.minecraft.world.level.block.BushBlock)
                    && stepPos.getY() > world.getMinBuildHeight()) {
                stepPos = stepPos.below();
                stepState = world.getBlockState(stepPos);
            }

            // Prüfe, ob der Spieler einen neuen Block betritt
            BlockPos lastStep = lastStepPos.get(playerId);
            // A landing counts even on the same block as the last step, so jumping in place adds
            // one per landing. Standing still on one block adds nothing.
            if (justLanded || lastStep == null || !lastStep.equals(stepPos)) {
                // Aktualisiere Position
                lastStepPos.put(playerId, stepPos);

                // Nur bei Grasblock oder DirtPath weiter
                if (!stepState.is(Blocks.GRASS_BLOCK) && !stepState.is(Blocks.DIRT_PATH)) continue;

                // Sneak-Bypass prüfen (wenn Sneak-Bypass aktiviert UND Spieler schleicht, nicht zählen)
                if (bypassSneak && player.isShiftKeyDown()) continue;

                // --- Schritt zählen ---
                int newCount = counts.getOrDefault(stepPos, 0) + 1;
                counts.put(stepPos, newCount);

                // Transformationen bei Schwellen
                if (stepState.is(Blocks.GRASS_BLOCK) && newCount >= threshold1) {
                    world.setBlockAndUpdate(stepPos, Blocks.DIRT_PATH.defaultBlockState());
                    counts.put(stepPos, 0);
                    // Reset so the action-bar display below shows 0 for the new path, not the
                    // threshold reached.
                    newCount = 0;
                } else if (stepState.is(Blocks.DIRT_PATH) && newCount >= threshold2) {
                    world.setBlockAndUpdate(stepPos, ModBlocks.PACKED_DIRT_PATH.defaultBlockState());
                    counts.put(stepPos, 0);
                }

                // Falls Look-Counter an, aktualisiere Anzeige (wenn Spieler auf den Block schaut)
                if (counterEnabled) {
                    var hit = player.pick(RAYCAST_DISTANCE, 1.0F, false);
                    if (hit instanceof net.minecraft.world.phys.BlockHitResult bhr && bhr.getBlockPos().equals(stepPos)) {
                        player.displayClientMessage(
                                net.minecraft.network.chat.Component.translatable(
                                        "tracks.counter.message", newCount
                                ), true
                        );
                    }
                }
            }
        }
    }
    private void loadConfig() {
        try {
            Path configPath = Paths.get("config", "tracks_config.json");
            if (Files.notExists(configPath)) {
                // Default-Config anlegen
                Files.createDirectories(configPath.getParent());
                config = new TracksConfig();
                Files.write(configPath, GSON.toJson(config).getBytes());
            } else {
                String json = new String(Files.readAllBytes(configPath));
                // Gson returns null for an empty file. Keys missing from the file keep the field
                // defaults because Gson builds the object with the no-arg constructor.
                config = GSON.fromJson(json, TracksConfig.class);
                // Leere Datei: Default-Config
                if (config == null) config = new TracksConfig();
            }
        } catch (IOException | JsonSyntaxException e) {
            // Fallback auf Default-Config, wenn Lesen fehlschlägt
            config = new TracksConfig();
            e.printStackTrace();
        }
    }
}
