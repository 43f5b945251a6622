// Replaces Cloth Config's entries and their builders: one setting's label, tooltip, value, default, range, text and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class ConfigEntry<T extends Comparable<T>> {
    private final Component label;
    private final Function<String, T> parser;
    private T value;
    private T defaultValue;
    private T min;
    private T max;
    private Component tooltip = Component.literal("");
    private Function<T, Component> textGetter = v -> Component.literal(String.valueOf(v));
    private Consumer<T> saveConsumer = v -> { };

    public ConfigEntry(Component label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    public ConfigEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ConfigEntry<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public ConfigEntry<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public ConfigEntry<T> setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public ConfigEntry<T> setTextGetter(Function<T, Component> textGetter) {
        this.textGetter = textGetter;
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    /**
     * Returns this same object, where Cloth Config's field builders make a new entry on build.
     */
    public ConfigEntry<T> build() {
        return this;
    }

    public Component getLabel() { return label; }

    public Component getTooltip() { return tooltip; }

    public Component getText() { return textGetter.apply(value); }

    // Takes a typed value, as the player edits the entry.
    public void setValue(String text) {
        value = parser.apply(text.trim());
    }

    // Why the value can't be saved, or null when it can.
    public String getError() {
        if (min != null && value.compareTo(min) < 0) return "must be at least " + min;
        if (max != null && value.compareTo(max) > 0) return "must be at most " + max;
        return null;
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
