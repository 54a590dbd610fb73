package com.yixia.base.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Deletes a file; false when it was not there or could not be deleted.
     */
    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes a directory with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 视频预加载目录：外部缓存目录（没有时用内部缓存目录）下的 video_p2p，不存在时创建。
     */
    public static File getVideoP2pDownloadDirectory(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "video_p2p");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
