/*
 * Fabric data-generation entrypoint; the method body is empty, so it registers no providers.
 */
package net.zalvivel.tracks;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

// Datagen entrypoint; no providers are registered.
public class TracksDataGenerator implements DataGeneratorEntrypoint {

	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
	}
}
