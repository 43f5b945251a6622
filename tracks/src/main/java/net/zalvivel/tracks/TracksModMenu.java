/*
 * Builds a Cloth Config screen for Mod Menu that edits the two step thresholds, the speed-boost
 * toggle and the boost strength. The screen works on the Tracks entrypoint's live config when one
 * exists, or otherwise on a config freshly loaded from disk. Each entry's save consumer writes
 * into that object, and the saving runnable then writes the object to disk. Because Tracks reads
 * these fields on every tick, edits to the live object apply to a running game in the same
 * process.
 */
package net.zalvivel.tracks;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

// Mod Menu integration providing a Cloth Config UI for adjusting the mod settings.
public class TracksModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            // Without a running Tracks instance, edits reach only the config file and apply when
            // the config is next loaded.
            TracksConfig cfg = Tracks.INSTANCE != null ? Tracks.INSTANCE.getConfig() : TracksConfig.load();
            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Component.translatable("tracks.config.title"));
            ConfigEntryBuilder entryBuilder = builder.entryBuilder();

            ConfigCategory general = builder.getOrCreateCategory(Component.translatable("tracks.config.category.general"));
            Component grassName = Component.translatable("block.minecraft.grass_block");
            Component dirtPathName = Component.translatable("block.minecraft.dirt_path");
            Component packedDirtName = Component.translatable("block.tracks.packed_dirt_path");
            general.addEntry(entryBuilder.startIntField(Component.translatable("tracks.config.threshold1", grassName, dirtPathName), cfg.thresholdStage1)
                    .setDefaultValue(10)
                    .setMin(1)
                    .setTooltip(Component.translatable("tracks.config.threshold1.tooltip"))
                    .setSaveConsumer(val -> cfg.thresholdStage1 = val)
                    .build());
            general.addEntry(entryBuilder.startIntField(Component.translatable("tracks.config.threshold2", dirtPathName, packedDirtName), cfg.thresholdStage2)
                    .setDefaultValue(20)
                    .setMin(1)
                    .setTooltip(Component.translatable("tracks.config.threshold2.tooltip"))
                    .setSaveConsumer(val -> cfg.thresholdStage2 = val)
                    .build());
            general.addEntry(entryBuilder.startBooleanToggle(Component.translatable("tracks.config.speed_boost"), cfg.speedBoostEnabled)
                    .setDefaultValue(true)
                    .setTooltip(Component.translatable("tracks.config.speed_boost.tooltip"))
                    .setSaveConsumer(val -> cfg.speedBoostEnabled = val)
                    .build());
            // Shows the multiplier as a rounded whole percent: 0.237 displays as 24 and is saved
            // back as 0.24.
            int currentPercent = (int) Math.round(cfg.speedBoostMultiplier * 100.0);
            general.addEntry(entryBuilder.startIntSlider(Component.translatable("tracks.config.speed_strength"), currentPercent, 0, 150)
                    .setDefaultValue(20)
                    .setTextGetter(val -> Component.literal(val + "%"))
                    .setTooltip(Component.translatable("tracks.config.speed_strength.tooltip"))
                    .setSaveConsumer(val -> cfg.speedBoostMultiplier = val / 100.0)
                    .build());

            // Writes the config JSON after the save consumers have updated the fields.
            builder.setSavingRunnable(cfg::save);
            return builder.build();
        };
    }
}
