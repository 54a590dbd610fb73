/*
 * Fetches the splash ad, downloads the one image that suits this screen into the cache directory,
 * and saves the ad as JSON in preferences only after that download finishes. requestSplashAd leads
 * to handleSplashAd, then downloadAd, and the downloader calls back onComplete on this singleton,
 * the only listener method with a body. The cache file name is the MD5 of the URL chosen by
 * getImageUrl, so one ad maps to one file while the display metrics stay the same. The saved JSON
 * is the shared state: loadSavedAd reads it, clearSavedAd empties it, and deleteCachedFile uses it
 * to find the old image.
 */
package com.yixia.utils.splash;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yixia.base.BaseApp;
import com.yixia.base.download.Downloader;
import com.yixia.base.download.download.DownloadError;
import com.yixia.base.download.download.DownloadInfo;
import com.yixia.base.download.download.DownloadListener;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.preference.Preferences;
import com.yixia.base.utils.FileUtils;
import com.yixia.base.utils.GsonUtil;
import com.yixia.base.utils.MD5Util;
import com.yixia.data.SplashAd;

import java.io.File;

public class SplashAdManager implements DownloadListener {

    /**
     * Preferences key holding the JSON of the last fully downloaded ad; an empty value means none.
     */
    private static final String SP_TAG = "SPLASH_SAVE_TAG";

    /**
     * Eager singleton, so the downloader and its listener registration exist once per process.
     */
    private static SplashAdManager instance = new SplashAdManager();

    private final Downloader downloader;

    private SplashAdManager() {
        downloader = new Downloader(BaseApp.getAppContext());
        downloader.setMaxTaskCount(1);
        downloader.addListener(this);
    }

    public static SplashAdManager getInstance() {
        return instance;
    }

    public void requestSplashAd() {
        NetServiceFactory.getInstance().create(SplashAdApi.class)
                .getSplashAd()
                .enqueue(new ResultCallback<SplashAd>() {
                    @Override
                    public void onComplete(SplashAd result) throws Exception {
                        handleSplashAd(result);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        e.printStackTrace();
                    }
                });
    }


    /**
     * 加载缓存中的splashAd
     */
    public SplashAd loadSavedAd() {
        // Returns null when nothing is saved; otherwise the ad that onComplete last stored.
        String adJson = Preferences.getString(SP_TAG, "");
        if (!TextUtils.isEmpty(adJson)) {
            return GsonUtil.get().fromJson(adJson, SplashAd.class);
        } else {
            return null;
        }
    }

    /**
     * A null or invalid ad clears both the saved JSON and its image, since getImageUrl returns ""
     * for an invalid ad.
     */
    private void handleSplashAd(SplashAd ad) throws Exception {
        if (ad == null) {
            clearSavedAd();
            return;
        }

        if (TextUtils.isEmpty(getImageUrl(ad))) {
            clearSavedAd();
            return;
        }

        if (ad.getType() == 1) {
            downloadAd(ad);
        }
    }

    public boolean isValidAd(SplashAd ad) {
        // Valid only with all four image URLs, a non-zero show flag and type 1.
        if (ad != null
                && !TextUtils.isEmpty(ad.getImage_url_s())
                && !TextUtils.isEmpty(ad.getImage_url_b())
                && !TextUtils.isEmpty(ad.getImage_url_m())
                && !TextUtils.isEmpty(ad.getImage_url_h())
                && ad.getIs_show() != 0
                && ad.getType() == 1) {
            return true;
        }

        return false;
    }

    /**
     * 获取广告本地缓存文件
     */
    public File getCacheFile(SplashAd ad) {
        File file;
        String imageUrl = getImageUrl(ad);
        // Same name that downloadAd writes, so it finds the downloaded image as long as the chosen
        // URL is the same.
        file = new File(BaseApp.getAppContext().getCacheDir(), MD5Util.calcMd5(imageUrl));
        return file;
    }

    private void downloadAd(SplashAd ad) {
        String url = getImageUrl(ad);
        File file = new File(BaseApp.getAppContext().getCacheDir(), MD5Util.calcMd5(url));
        //如果本地已经缓存了该图片且广告与已保存的相同,就不重新下载
        if (file.exists()) {
            SplashAd oldAd = loadSavedAd();
            if (oldAd != null && oldAd.equals(ad)) {
                return;
            }
        }

        DownloadInfo info = new DownloadInfo(
                url, url,
                BaseApp.getAppContext().getCacheDir().getPath(),
                MD5Util.calcMd5(url));

        // The ad rides along as the tag so onComplete knows which ad to save.
        info.setTag(ad);

        // Skips a second request for a download already in progress.
        if (!downloader.isDownloading(info)) {
            downloader.startDownload(info);
        }
    }

    public void clearSavedAd() {
        // Must run before the key is emptied, because deleteCachedFile finds the file through the
        // saved ad.
        deleteCachedFile();
        Preferences.put(SP_TAG, "");
    }

    public String getImageUrl(SplashAd ad) {
        if (!isValidAd(ad)) {
            return "";
        }

        DisplayMetrics metrics = BaseApp.getAppContext().getResources().getDisplayMetrics();
        int pixHeight = metrics.heightPixels;
        int pixWidth = metrics.widthPixels;
        float ratio = pixHeight * 1.0f / pixWidth;
        int densityDpi = metrics.densityDpi;

        String adUrlS = ad.getImage_url_s();
        String adUrlB = ad.getImage_url_b();
        String adUrlM = ad.getImage_url_m();
        String adUrlH = ad.getImage_url_h();

        // Aspect ratio decides first, then density: 1080x2340 gives 2.17, above 17/9 (about 1.89),
        // so the h URL wins at any density; 1080x1920 at 480 dpi gives 1.78 and takes the b URL,
        // and 720x1280 at 320 dpi takes the m URL.
        if (ratio >= 17 / 9.0f) {
            return adUrlH;
        }
        if (densityDpi < 320) {
            return adUrlS;
        } else if (densityDpi >= 320 && densityDpi < 480) {
            return adUrlM;
        } else {
            return adUrlB;
        }
    }

    private void deleteCachedFile() {
        // Finds the file through the saved ad, so it does nothing when no ad is saved.
        SplashAd ad = loadSavedAd();
        if (ad != null) {
            File cacheFile = getCacheFile(ad);
            if (cacheFile.exists()) {
                FileUtils.deleteFile(cacheFile);
            }
        }
    }


    @Override
    public void onStart(DownloadInfo downloadInfo) {

    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, long curBytes, long totalBytes) {

    }

    @Override
    public void onPause(DownloadInfo downloadInfo) {

    }

    @Override
    public void onComplete(DownloadInfo info) {
        Object tag = info.getTag();
        if (tag != null && tag instanceof SplashAd) {
            SplashAd ad = (SplashAd) tag;
            // Deletes the old image only when the saved ad's chosen URL differs; this must run
            // before the new JSON overwrites the saved ad it reads.
            if (isAdChanged(ad)) {
                deleteCachedFile();
            }
            Preferences.put(SP_TAG, GsonUtil.get().toJson(tag));
        }
    }

    /**
     * 判断广告是否有变化
     * @return true:与已保存的不一致  false:和以保存的是同一个
     */
    private boolean isAdChanged(SplashAd ad) {
        SplashAd saved = loadSavedAd();
        // No saved ad counts as changed, and deleteCachedFile then finds nothing to delete.
        return saved == null || !getImageUrl(saved).equals(getImageUrl(ad));
    }

    @Override
    public void onCancel(DownloadInfo downloadInfo) {

    }

    @Override
    public void onError(DownloadInfo downloadInfo, DownloadError errType) {

    }

    @Override
    public void onRemove(DownloadInfo info) {

    }
}
