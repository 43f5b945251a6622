// Stands in for Minecraft's AttributeInstance: a base value and modifiers by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied: " + modifier.id());
    }

    public void removeModifier(Identifier id) {
        modifiers.remove(id);
    }

    // Each ADD_MULTIPLIED_TOTAL modifier multiplies the value by 1 + amount.
    public double getValue() {
        double value = baseValue;
        // Every modifier multiplies, whatever its operation; Minecraft adds ADD_VALUE and
        // ADD_MULTIPLIED_BASE amounts first.
        for (AttributeModifier modifier : modifiers.values()) value *= 1 + modifier.amount();
        return value;
    }
}
