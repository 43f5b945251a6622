// Stands in for Fabric API's FabricDataGenerator: handed to datagen entrypoints; this game generates nothing itself.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
