package net.zalvivel.tracks;

/**
 * Config-Klasse für das Tracks-Mod.
 * Diese Felder werden in der Datei config/tracks_config.json gespeichert und geladen.
 */
public class TracksConfig {
    // Wie viele Schritte für die erste Transformation (Grass → Dirt Path)
    public int thresholdStage1 = 10;
    // Wie viele Schritte für die zweite Transformation (Dirt Path → Packed Dirt Path)
    public int thresholdStage2 = 20;
}
