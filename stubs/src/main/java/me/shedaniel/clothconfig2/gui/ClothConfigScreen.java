// Replaces Cloth Config's config screen: its categories in order and its Save button.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Screen parent, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = new ArrayList<>(categories);
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() { return categories; }

    public List<ConfigEntry<?>> getEntries() {
        return categories.stream().<ConfigEntry<?>>flatMap(c -> c.getEntries().stream()).toList();
    }

    // Refuses while any entry is out of range and says which and why; else saves every entry, then runs the saving runnable.
    // Returns the refusal, or null once saved.
    public String save() {
        List<ConfigEntry<?>> entries = getEntries();
        for (int i = 0; i < entries.size(); i++) {
            String error = entries.get(i).getError();
            if (error != null) return "Entry " + (i + 1) + " (" + entries.get(i).getLabel().getString() + ") " + error;
        }
        entries.forEach(ConfigEntry::save);
        savingRunnable.run();
        return null;
    }
}
