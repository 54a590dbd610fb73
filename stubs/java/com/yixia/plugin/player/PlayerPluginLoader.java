/*
 * Stand-in for the record plugin host's player-plugin loader (com.yixia.plugin), which cannot be
 * had here: hands out the one plugin, which is never available.
 */
package com.yixia.plugin.player;

import com.yixia.plugin.PlayerPlugin;

public class PlayerPluginLoader {

    private static final PlayerPlugin plugin = new PlayerPlugin();

    public static PlayerPlugin getPlugin() {
        return plugin;
    }
}
