/*
 * Lazily creates one process-wide preloader from the player plugin and feeds it video URLs to
 * fetch ahead of playback. On first use, initPreloader builds the preloader and points it at the
 * video download directory. Once the preloader exists, later calls do nothing. preloadUrl retries
 * that setup on every call, so the preloader becomes usable as soon as the plugin can supply one.
 */
package com.yixia.videoeditor.player.preload;

import android.util.Log;

import com.yixia.base.BaseApp;
import com.yixia.base.utils.FileUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.plugin.PlayerPlugin;

import java.util.HashMap;

public class PreloadManager {
    public static PreloadManager instance;
    private IPreloader preloader;
    PlayerPlugin playerPlugin = com.yixia.plugin.player.PlayerPluginLoader.getPlugin();

    private HashMap<String, String> cache = new HashMap();

    /**
     * Private so that callers go through getInstance.
     */
    private PreloadManager() {
        initPreloader();
    }

    public synchronized static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    public void preloadUrl(String videoPath) {
        // Queues only non-empty URLs, and only while Wi-Fi is available; otherwise the call does
        // nothing.
        if (StringUtils.isNotEmpty(videoPath) && NetworkUtils.isWifiAvailable(BaseApp.getAppContext())) {
            initPreloader();
            if (preloader != null) {
                preloader.addUrl(videoPath);
            }
        }
    }

    public void initPreloader() {
        if (preloader == null) {
            preloader = (IPreloader) playerPlugin.createPreloader();
            initPreloadDirectory();
            Log.e("PreloadManager", " init..... preloader:" + preloader);
        }
    }

    public void initPreloadDirectory() {
        // The directory path is computed on every call but handed to init only when a preloader
        // exists.
        String testPath = FileUtils.getVideoP2pDownloadDirectory(BaseApp.getAppContext()).toString();
        Logger.e("PreloadManager", " create preload path:" + testPath + " preload:" + preloader);
        if (preloader != null) {
            preloader.init(testPath);
        }
    }

    public boolean isPreloadAvailable(String url) {
        // Returns false for empty URLs or when no preloader has been created yet.
        if (!StringUtils.isEmpty(url)) {
            if (preloader != null) {
                return preloader.isPreloadAvailable(url);
            }
        }
        return false;
    }
}
