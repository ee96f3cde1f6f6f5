// Stand-in for Mythic Mounts' Settings: only what Teraphobia uses.
package com.yahoo.chirpycricket.mythicmounts.config;

public class Settings {
    public static Settings settings;

    // Reads the settings once: a cleared holder is read again.
    public static void init() {
        if (settings == null) {
            settings = new Settings();
        }
    }
}
