// Replaces Cloth Config's ConfigEntryBuilder: starts the int field, boolean toggle and int slider entries.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

/**
 * Its start methods return entries directly, where Cloth Config returns field builders.
 */
public class ConfigEntryBuilder {
    public ConfigEntry<Integer> startIntField(Component label, int value) {
        return new ConfigEntry<>(label, value, Integer::valueOf);
    }

    public ConfigEntry<Boolean> startBooleanToggle(Component label, boolean value) {
        return new ConfigEntry<>(label, value, text -> {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("Not true or false: " + text);
            return Boolean.valueOf(text);
        });
    }

    public ConfigEntry<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new ConfigEntry<>(label, value, Integer::valueOf).setMin(min).setMax(max);
    }
}
