/*
 * Counts each player's steps on grass and dirt path blocks at the end of every server tick and
 * rewrites a block once its count reaches a configured threshold: grass becomes dirt path, and
 * dirt path becomes the mod's packed dirt path. Counts live in one position-to-count map per
 * level. TracksState loads a level's map when the level loads and saves it when the level unloads,
 * when the server stops and every 600 ticks. Per-player maps keyed by UUID hold the previous
 * tick's ground and jump state, the two command toggles and the speed-boost grace timer.
 * onInitialize must load the config before the first tick, because the tick reads it.
 */
package net.zalvivel.tracks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Main server-side mod entrypoint; tracks movement and upgrades blocks.
public class Tracks implements ModInitializer {
    public static final String MOD_ID = "tracks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Player-specific tracking and toggle state remain high-frequency runtime maps.
    // Step counters are stored in per-dimension state maps so each dimension can be saved/loaded independently.
    private final Map<UUID, BlockPos> lastLookPos = new HashMap<>();
    /**
     * Last support block handled for each player, so a player who stands still or walks within one
     * block does not add a step every tick.
     */
    private final Map<UUID, BlockPos> lastStepPos = new HashMap<>();
    /**
     * Ground state from the previous tick, used to detect landings and jumps.
     */
    private final Map<UUID, Boolean> wasOnGround = new HashMap<>();
    /**
     * Set when a player leaves the ground with upward speed and cleared at the next handled step,
     * so a hop on the same block counts again.
     */
    private final Map<UUID, Boolean> jumpPending = new HashMap<>();
    /**
     * Keyed by level; the UNLOAD handler removes a level's entry after saving it.
     */
    private final Map<ServerLevel, Map<BlockPos, Integer>> stepCounts = new HashMap<>();
    // Per-player command toggles control whether the step counter is shown and whether sneaking suppresses counting.
    private final Map<UUID, Boolean> showCounter = new HashMap<>();
    private final Map<UUID, Boolean> sneakBypass = new HashMap<>();
    /**
     * Ticks of boost left after the player leaves a packed path; an entry is removed once it
     * reaches zero.
     */
    private final Map<UUID, Integer> speedGraceTicks = new HashMap<>();

    // Singleton-style reference so client code can reach the active config instance.
    public static Tracks INSTANCE;
    private TracksConfig config; // config instance
    private int saveTicker = 0; // tick counter for autosave
    private static final double RAYCAST_DISTANCE = 5.0;
    /**
     * 600 ticks, which is 30 seconds at the normal 20 ticks per second.
     */
    private static final int SAVE_INTERVAL_TICKS = 20 * 30;
    /**
     * A fixed ID lets each tick find, replace or remove the one boost modifier on a player.
     */
    private static final Identifier SPEED_BOOST_ID = Identifier.fromNamespaceAndPath(MOD_ID, "path_speed_boost");
    // Grace keeps the speed boost active for a few ticks after leaving a packed path.
    private static final int SPEED_GRACE_TICKS = 12;

    public void onInitialize() {
        // TracksModMenu reads this reference to edit the same config object that the tick reads.
        INSTANCE = this;

        ModBlocks.registerModBlocks();

        // Load (or generate) the configuration file so defaults exist even on first launch.
        config = TracksConfig.load();

        // Register the /tracks command family (e.g., walktoggle, sneaktoggle) for slash command use.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            var tracksCommand = Commands.literal("tracks");
            tracksCommand.then(Commands.literal("walktoggle").executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                UUID id = player.getUUID();
                // A missing entry counts as off, so a player's first call turns the toggle on.
                boolean current = showCounter.getOrDefault(id, false);
                showCounter.put(id, !current);
                String key = !current ? "tracks.command.walktoggle.enabled" : "tracks.command.walktoggle.disabled";
                player.sendSystemMessage(Component.translatable(key), false);
                return 1;
            }));
            tracksCommand.then(Commands.literal("sneaktoggle").executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                UUID id = player.getUUID();
                boolean current = sneakBypass.getOrDefault(id, false);
                sneakBypass.put(id, !current);
                String key = !current ? "tracks.command.sneaktoggle.enabled" : "tracks.command.sneaktoggle.disabled";
                player.sendSystemMessage(Component.translatable(key), false);
                return 1;
            }));
            dispatcher.register(tracksCommand);
        });

        // Load persisted per-dimension step data whenever a level becomes available.
        ServerLevelEvents.LOAD.register((server, world) -> {
            if (world.isClientSide()) return;
            Map<BlockPos, Integer> counts = new HashMap<>();
            // A missing file leaves the new map empty.
            TracksState.loadForWorld(world, counts);
            stepCounts.put(world, counts);
        });

        // Persist dimension data when it unloads.
        ServerLevelEvents.UNLOAD.register((server, world) -> {
            if (world.isClientSide()) return;
            // The map is removed before saving, so this level's counts are no longer held once it
            // unloads.
            Map<BlockPos, Integer> counts = stepCounts.remove(world);
            if (counts != null) {
                TracksState.saveForWorld(world, counts);
            }
        });

        // Persist all still-loaded dimension maps when the server stops.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            for (ServerLevel world : server.getAllLevels()) {
                Map<BlockPos, Integer> counts = stepCounts.get(world);
                // Maps stay in place here, unlike on unload; this only writes them out.
                if (counts != null) TracksState.saveForWorld(world, counts);
            }
        });

        // Every server tick: track player steps and update block wear for every loaded dimension.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Process each loaded dimension independently.
            for (ServerLevel world : server.getAllLevels()) {
                if (world.isClientSide()) continue;

                // Creates an empty map for a level that has no entry yet, so counting still works;
                // the periodic save later writes it out.
                Map<BlockPos, Integer> counts = stepCounts.computeIfAbsent(world, w -> new HashMap<>());
                onWorldTick(world, counts);
            }

            // Save all loaded dimensions at fixed intervals.
            if (++saveTicker >= SAVE_INTERVAL_TICKS) {
                saveTicker = 0;
                for (ServerLevel world : server.getAllLevels()) {
                    Map<BlockPos, Integer> counts = stepCounts.get(world);
                    if (counts != null) TracksState.saveForWorld(world, counts);
                }
            }
        });
    }

    // Per-dimension tick logic: handles crouch-bypass rules, view counters, and path progression.
    private void onWorldTick(ServerLevel world, Map<BlockPos, Integer> counts) {
        // The thresholds are read on each level tick, so a value changed in the config menu
        // applies from the next tick.
        int threshold1 = config.thresholdStage1;
        int threshold2 = config.thresholdStage2;

        for (ServerPlayer player : world.players()) {
            // Runs before any of the skips below, so the boost also updates while a player is
            // airborne.
            applyPathSpeedBoost(player, world);

        UUID id = player.getUUID();
        boolean showOverlay = showCounter.getOrDefault(id, false);
        boolean sneakBypassActive = sneakBypass.getOrDefault(id, false);

        BlockHitResult hit = null;
        if (showOverlay) {
            // Picks the block in view up to RAYCAST_DISTANCE blocks away, ignoring fluids; only a
            // block hit is used.
            HitResult raycast = player.pick(RAYCAST_DISTANCE, 1.0F, false);
            if (raycast.getType() == HitResult.Type.BLOCK) {
                hit = (BlockHitResult) raycast;
                BlockPos lookPos = hit.getBlockPos();
                BlockState lookState = world.getBlockState(lookPos);
                if (lookState.is(Blocks.GRASS_BLOCK) || lookState.is(Blocks.DIRT_PATH)) {
                    BlockPos last = lastLookPos.get(id);
                    // Sends only when the viewed grass or path block changes; lastLookPos records
                    // only grass or path blocks, so looking from block A to stone and back to A
                    // sends nothing new.
                    if (last == null || !last.equals(lookPos)) {
                        int count = counts.getOrDefault(lookPos, 0);
                        player.sendSystemMessage(Component.translatable("tracks.counter.message", count), true);
                        lastLookPos.put(id, lookPos);
                    }
                }
            }
        }

        boolean onGroundNow = player.onGround();
        // Defaults to the current state, so a player's first tick never counts as a landing.
        boolean wasOnGroundLast = wasOnGround.getOrDefault(id, onGroundNow);
        wasOnGround.put(id, onGroundNow);

        boolean justLanded = onGroundNow && !wasOnGroundLast;
        double motionY = player.getDeltaMovement().y;
        // Upward speed above 0.2 marks a jump; walking off an edge leaves motionY at or below that
        // and sets nothing.
        if (wasOnGroundLast && !onGroundNow && motionY > 0.2) {
            jumpPending.put(id, true);
        }

        // The ground state is already recorded above, so skipping airborne players still lets the
        // next grounded tick detect the landing.
        if (!onGroundNow) continue;

        // Probes 0.001 below the feet, so feet at Y = 64.0 select the block at Y = 63 rather than
        // the air block at 64.
        BlockPos support = BlockPos.containing(player.getX(), player.getBoundingBox().minY - 0.001, player.getZ());
        BlockState supportState = world.getBlockState(support);
        // Moves down through air and vegetation to the first other block, stopping at the level's
        // minimum Y.
        while ((supportState.isAir() || supportState.getBlock() instanceof VegetationBlock) && support.getY() > world.getMinY()) {
            support = support.below();
            supportState = world.getBlockState(support);
        }
        // Only count the step if the player is effectively resting on the block's collision surface.
        VoxelShape collision = supportState.getCollisionShape(world, support);
        // Top of the collision shape: a full block at Y = 63 gives 64.0 and a half-height shape
        // gives 63.5; a block with no collision uses its base Y.
        double supportTop = collision.isEmpty() ? support.getY() : support.getY() + collision.max(Direction.Axis.Y);
        double feetY = player.getBoundingBox().minY;
        // Feet more than 0.05 above that top mean the player is held up by something else, so
        // there is no step.
        if (feetY - supportTop > 0.05) {
            continue;
        }

        BlockPos lastStep = lastStepPos.get(id);
        boolean hasJumpQueued = jumpPending.getOrDefault(id, false);
        // Allow re-counting the same block when landing or after a hop.
        boolean allowRepeat = justLanded || hasJumpQueued;
        // Skips a repeat of the same block unless the player has just landed or has a hop pending.
        if (lastStep != null && lastStep.equals(support) && !allowRepeat) {
            continue;
        }
        // Updated before the grass and path check, so stepping onto stone also resets the repeat
        // check; the pending jump is used up here.
        lastStepPos.put(id, support);
        jumpPending.put(id, false);

        boolean isGrass = supportState.is(Blocks.GRASS_BLOCK);
        boolean isPath = supportState.is(Blocks.DIRT_PATH);
        if (!isGrass && !isPath) continue;
        // With sneak bypass on, a sneaking player's step is not counted, although the position was
        // already recorded above.
        if (sneakBypassActive && player.isShiftKeyDown()) continue;

        // With thresholdStage1 = 10, the tenth counted step on grass turns it into a path.
        int newCount = counts.getOrDefault(support, 0) + 1;
        counts.put(support, newCount);

        if (isGrass && newCount >= threshold1) {
            world.setBlockAndUpdate(support, Blocks.DIRT_PATH.defaultBlockState());
            // The count restarts at 0 for the new dirt path, and the overlay below shows 0.
            counts.remove(support);
            newCount = 0;
        } else if (isPath && newCount >= threshold2) {
            // The count is removed but newCount keeps its value, so the overlay shows the final
            // count, such as 20; a packed path is neither grass nor path, so it is never counted
            // again.
            world.setBlockAndUpdate(support, ModBlocks.PACKED_DIRT_PATH.defaultBlockState());
            counts.remove(support);
        }

            // Refreshes the counter at once when the player is looking at the block just counted.
            if (showOverlay && hit != null && hit.getBlockPos().equals(support)) {
                player.sendSystemMessage(Component.translatable("tracks.counter.message", newCount), true);
            }
        }
    }

    private void applyPathSpeedBoost(ServerPlayer player, ServerLevel world) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // Players without a movement speed attribute get no boost.
        if (attr == null) return;

        UUID id = player.getUUID();
        // A multiplier of zero or less turns the boost off even when it is enabled.
        boolean hasBoostEnabled = config.speedBoostEnabled && config.speedBoostMultiplier > 0.0;
        // Checks only the block directly below the feet and does not skip down through vegetation
        // as step counting does.
        BlockPos ground = BlockPos.containing(player.getX(), player.getBoundingBox().minY - 0.001, player.getZ());
        boolean onPackedPath = hasBoostEnabled && player.onGround() && world.getBlockState(ground).is(ModBlocks.PACKED_DIRT_PATH);

        // On a packed path the timer resets to 12; otherwise it drops by one per tick, never below
        // 0. After leaving the path it reads 11, 10 and so on, and on the 12th tick off the path
        // it reaches 0 and the modifier is removed. Airborne ticks count as off the path, so a
        // short jump keeps the boost.
        int remaining = onPackedPath ? SPEED_GRACE_TICKS : Math.max(0, speedGraceTicks.getOrDefault(id, 0) - 1);
        if (remaining > 0) {
            speedGraceTicks.put(id, remaining);
        } else {
            speedGraceTicks.remove(id);
        }

        AttributeModifier existing = attr.getModifier(SPEED_BOOST_ID);
        if (remaining > 0) {
            if (existing == null) {
                // ADD_MULTIPLIED_TOTAL scales the final speed by 1 + amount, so 0.2 gives 1.2
                // times the speed; a transient modifier is not saved with the player.
                attr.addTransientModifier(new AttributeModifier(
                    SPEED_BOOST_ID,
                    config.speedBoostMultiplier,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                ));
            } else if (existing.amount() != config.speedBoostMultiplier) {
                // The modifier is replaced when the configured multiplier has changed, since only
                // one modifier per ID can be present.
                attr.removeModifier(SPEED_BOOST_ID);
                attr.addTransientModifier(new AttributeModifier(
                    SPEED_BOOST_ID,
                    config.speedBoostMultiplier,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                ));
            }
        } else if (existing != null) {
            attr.removeModifier(SPEED_BOOST_ID);
        }
    }

    /**
     * Returns the live object, so field changes made through the menu reach the next tick.
     */
    public TracksConfig getConfig() { return config; }
}
