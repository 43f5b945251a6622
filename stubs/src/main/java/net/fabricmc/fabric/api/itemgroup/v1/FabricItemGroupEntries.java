// Stands in for Fabric API's FabricItemGroupEntries: a creative tab's items, in order.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class FabricItemGroupEntries {
    private final List<Item> items;

    public FabricItemGroupEntries(List<Item> items) {
        this.items = new ArrayList<>(items);
    }

    // Inserts the new entries right after the given one, or at the end when it isn't in the tab.
    public void addAfter(ItemLike after, ItemLike... newEntries) {
        int at = items.indexOf(after.asItem()) + 1;
        if (at == 0) at = items.size();
        for (ItemLike entry : newEntries) items.add(at++, entry.asItem());
    }

    public List<Item> getItems() { return items; }
}
