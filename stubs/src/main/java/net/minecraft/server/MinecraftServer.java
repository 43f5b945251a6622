// Stands in for Minecraft's integrated server: its levels, its world's name, its ticks and its console.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    // Where the game prints what the player sees and what changes.
    public final PrintStream out;
    private final String levelName;
    private final List<ServerLevel> levels = new ArrayList<>();

    public MinecraftServer(String levelName, PrintStream out) {
        this.levelName = levelName;
        this.out = out;
    }

    public ServerLevel addLevel(Identifier dimension) {
        ServerLevel level = new ServerLevel(this, new ResourceKey(dimension));
        levels.add(level);
        return level;
    }

    public Iterable<ServerLevel> getAllLevels() { return levels; }

    public WorldData getWorldData() { return () -> levelName; }

    // Levels hold no ticking blocks here, so a tick is the end-of-tick listeners.
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
