package net.zalvivel.tracks;

import net.fabricmc.api.ClientModInitializer;

// Client-side entrypoint; currently does nothing.
public class TracksModClient implements ClientModInitializer {

	/**
	 * No client-only setup is done here; the config screen comes from TracksModMenu.
	 */
	@Override
	public void onInitializeClient() {
	}
}
