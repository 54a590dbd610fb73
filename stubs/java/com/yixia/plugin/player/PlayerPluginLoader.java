package com.yixia.plugin.player;

import com.yixia.plugin.PlayerPlugin;

/**
 * Stand-in for the record/player plugin host, which cannot be had here: hands out the one
 * (never installed) player plugin.
 */
public class PlayerPluginLoader {

    private static final PlayerPlugin PLUGIN = new PlayerPlugin();

    public static PlayerPlugin getPlugin() {
        return PLUGIN;
    }
}
