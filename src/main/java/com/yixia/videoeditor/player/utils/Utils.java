/*
 * Static player helpers for three jobs: sizing and animating the video view, formatting durations
 * and choosing play URLs, and querying device, network and rotation state. The methods do not call
 * one another; the only shared state is the cached maxHeight used by measureSize and commonUrl
 * read by getCommonPlayUrl.
 */
package com.yixia.videoeditor.player.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.net.params.CommonParams;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.PlayUrlsBean;

import java.util.Iterator;
import java.util.Map;

public class Utils implements DontObs {

    /**
     * When non-empty, getCommonPlayUrl returns this instead of rebuilding the query string.
     */
    static String commonUrl = "";

    static float video_16_9 = 16F / 9F;
    static float video_4_3 = 4F / 3F;
    static float video_1_1 = 1F / 1F;
    /**
     * measureSize mode 3 compares the window ratio with this 0.5625 value.
     */
    static float video_9_16 = 9F / 16F;

    /**
     * Pixel height of 375dp, computed on first use by measureSize modes 1 and 2; 0 means not yet
     * computed.
     */
    static int maxHeight = 0;

    /**
     * With commonUrl empty, every call rebuilds the string as &key=value pairs in the map's
     * iteration order, appending values as they are; an empty map gives an empty string.
     */
    public static String getCommonPlayUrl() {
        if (!"".equals(commonUrl)) {
            return commonUrl;
        }
        CommonParams netParams = new CommonParams();
        netParams.build();
        Map<String, String> pmap = netParams.getParams();
        StringBuffer stringBuffer = new StringBuffer();
        Iterator it = pmap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = pmap.get(key);
            stringBuffer.append("&").append(key).append("=").append(value);
        }
        return stringBuffer.toString();
    }

    /**
     * @param time milliseconds
     * @return timeStr
     */
    public static String getTimeLengthString(long time) {
        // Whole seconds; anything under 1000 ms, including zero or negative input, gives 00:00.
        long length = time / 1000;
        if (length > 0) {
            StringBuffer timeStr = new StringBuffer();
            // Example: 3725000 ms gives length 3725, minutes 62 and seconds 5; since minutes >=
            // 60, hours is 1 and minutes becomes 2, giving 01:02:05. Under an hour only mm:ss is
            // produced, so 65000 ms gives 01:05.
            long minutes = length / 60;
            long seconds = length % 60;
            //小时
            if (minutes >= 60) {
                long hours = minutes / 60;
                if (hours < 10) {
                    timeStr.append("0" + hours);
                } else {
                    timeStr.append(hours);
                }

                timeStr.append(":");
                //分钟
                minutes = minutes % 60;

                if (minutes < 10) {
                    timeStr.append("0" + minutes);
                } else {
                    timeStr.append(minutes);
                }

            } else {
                //分钟
                if (minutes < 10) {
                    timeStr.append("0" + minutes);
                } else {
                    timeStr.append(minutes);
                }
            }
            timeStr.append(":");
            if (seconds < 10) {
                timeStr.append("0" + seconds);
            } else {
                timeStr.append(seconds);
            }
            return timeStr.toString();
        } else {
            return "00:" + "00";
        }

    }

    /**
     * Returns {width, height} in pixels for a width x height video shown in a wWidth x wHeight
     * area; the parameter viewWidth actually selects the layout mode (7, 1 or 2, 3, 8, 4, or 0 and
     * default). A zero video dimension returns {0, 0} before any integer division by width or
     * height.
     */
    public static int[] measureSize(Context mContext, int viewWidth, int width, int height, int wWidth, int wHeight) {
        float vPercent = (float) wWidth / wHeight;
        Logger.e("Utils", "measureSize width:" + width + " height:" + height + " wWidth:" + wWidth + " wHeight:" + wHeight);
        int[] size = new int[2];
        if (width == 0 || height == 0)
            return size;
        float sPercent = (float) width / height;
        switch (viewWidth) {
            // Mode 7 fits landscape video into the window's long side by short side, whatever the
            // window's orientation. Example: 1920x1080 video in a 1080x2160 window gives count
            // 2160 and count1 1080; 1.78 < 2.0, so height is 1080 and width 1080*1920/1080 = 1920.
            case 7:
                if (width >= height) {
                    //横向
                    int count;
                    if (wWidth > wHeight) {
                        count = wWidth;
                    } else {
                        count = wHeight;
                    }
                    int count1;
                    if (wHeight >= wWidth) {
                        count1 = wWidth;
                    } else {
                        count1 = wHeight;
                    }
                    if (sPercent >= (float) count / count1) {
                        //以宽度求高度
                        size[0] = count;
                        size[1] = size[0] * height / width;
                    } else {
                        //以高度计算宽度
                        size[1] = count1;
                        size[0] = size[1] * width / height;
                    }
                } else {
                    // Portrait video no wider than the window's ratio fills the window height,
                    // otherwise the width. Example: 720x1280 (0.5625) in 1080x1920 (0.5625) takes
                    // the first branch and gives 1080x1920.
                    if (sPercent <= vPercent) {
                        //以高度计算宽度
                        size[1] = wHeight;
                        size[0] = (int) (size[1] * sPercent);
                    } else {
                        if (sPercent >= 0) {
                            //以宽度求高度
                            size[0] = wWidth;
                            size[1] = wWidth * height / width;

                        } else {
                            //以高度计算宽度
                            size[1] = wHeight;
                            size[0] = wHeight * width / height;

                        }
                    }


                }
                break;
            // Modes 1 and 2 share one rule: landscape video spans the window's short side, square
            // video is count by count, and portrait video is capped at maxHeight. Example with a
            // 1080x1920 window: 1280x720 gives 1080x607; 720x1280 with a maxHeight of 1000 gives
            // 562x1000.
            case 1:
            case 2:
                if (maxHeight == 0) {
                    maxHeight = DeviceUtils.dipToPX(mContext, 375);
                }
                int count;
                if (wWidth > wHeight) {
                    count = wHeight;
                } else {
                    count = wWidth;
                }
                if (width > height) {
                    //以宽度控制
                    size[0] = count;
                    size[1] = count * height / width;
                } else if (width < height) {
                    //竖屏视频  限制最大高度
                    size[0] = maxHeight * width / height;
                    size[1] = maxHeight;
                } else {
                    //1:1
                    size[0] = count;
                    size[1] = count;
                }

                break;
            // Mode 3 gives landscape and square video the full window width.
            case 3:
                if (width > height) {
                    //横向
                    size[0] = wWidth;
                    size[1] = height * wWidth / width;

                } else if (width < height) {
                    // The next test compares ratios rounded to one decimal, so 9:16 (0.5625)
                    // counts as 0.6 and any video whose ratio rounds to 0.6 or less, such as 3:5,
                    // is fitted by height; wider portrait video such as 3:4 (0.75, rounded to 0.8)
                    // is fitted by width.
                    if (vPercent < video_9_16) {
                        //窗口比9:16更窄时，高度减去45dp
                        size[1] = wHeight - DeviceUtils.dipToPX(mContext, 45);
                        size[0] = (int) (size[1] * sPercent);
                    } else if (Math.round(sPercent * 10) / 10f <= Math.round(video_9_16 * 10) / 10f) {
                        //以高度为标准
                        size[1] = wHeight;
                        size[0] = (int) (size[1] * sPercent);
                    } else {
                        //以宽度求高度
                        size[0] = wWidth;
                        size[1] = wWidth * height / width;
                    }

                } else {
                    //1:1
                    size[0] = wWidth;
                    size[1] = wWidth;
                }
                break;
            // Mode 8 always fills the window width at the video's ratio; for example, 1280x720 in
            // a 1080-wide window gives 1080x607.
            case 8:
                size[0] = wWidth;
                size[1] = wWidth * height / width;
                break;
            // Mode 4 sizes from the device screen width, not the window: landscape or square video
            // takes the full width at its ratio, while portrait video gets a box one screen width
            // tall and 0.8 of it wide, whatever the video's ratio.
            case 4:
                float lPercent = (float) height / width;
                if (width >= height) {
                    //横向
                    size[0] = DeviceUtils.getScreenWidth(mContext);
                    size[1] = (int) (DeviceUtils.getScreenWidth(mContext) * lPercent);

                } else {
                    size[1] = DeviceUtils.getScreenWidth(mContext);
                    size[0] = (int) (DeviceUtils.getScreenWidth(mContext) * 0.8f);
                }
                break;

            // Wide video beyond the window ratio spans the window's long side, other landscape
            // video takes the short side as height, and portrait video fills the window height.
            // Example: 1920x800 (2.4) in 1920x1080 (1.78) gives 1920x800.
            case 0:
            default:
                if (width >= height) {
                    if (sPercent > vPercent) {
                        size[0] = wWidth > wHeight ? wWidth : wHeight;
                        size[1] = size[0] * height / width;
                    } else {
                        size[1] = wHeight >= wWidth ? wWidth : wHeight;
                        size[0] = size[1] * width / height;
                    }
                } else {
                    size[1] = wHeight;
                    size[0] = wHeight * width / height;
                }
                break;
        }

        return size;
    }

    /**
     * Returns nine strings in fixed positions; index 4 is the constant text shown, index 7 is
     * always empty, and the whole array is also logged.
     */
    public static String[] getAppInfo(Context context) {
        String[] pms = new String[9];
        //os version
        pms[0] = DeviceUtils.getReleaseVersion();

        //package name
        ConnectionUtils.getInstance();
        pms[1] = ConnectionUtils.getPackageInfo(context).packageName;
        //model
        pms[2] = DeviceUtils.getDeviceModel();
        //manufacture
        pms[3] = DeviceUtils.getManufacturer();
        pms[4] = "app version";
        pms[5] = DeviceUtils.getMaxCpuFreq();
        pms[6] = "" + DeviceUtils.getNumberOfCPUCores();
        //gpuModel
        pms[7] = "";
        //memCapacity
        pms[8] = "" + DeviceUtils.getTotalMemory();

        Logger.e("Utils osVersion:" + pms[0] + " pkgName:" + pms[1] + " model:" + pms[2] + " manufacture:" + pms[3] + " appVersion:" + pms[4] + " cpuMHz:" + pms[5] + " cpuProcessor:" + pms[6] + " gpuModel:" + pms[7] + " memCapacity:" + pms[8]);
        return pms;
    }


    /**
     * 检测当前网络连接是否可用
     */
    public static synchronized boolean isNetworkAvailable(Context context) {
        // Synchronized on the Utils class; a null context, a missing service, a null list or any
        // exception gives false, and true is returned as soon as one listed network reports
        // connected.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return false;
            }

            try {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info == null) {
                    return false;
                }
                int length = info.length;
                for (int i = 0; i < length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }


    /**
     * 判断是否开启了自动旋转屏幕
     *
     * @return true 表示开启
     */
    public static boolean isOpenSensorGravity(Context context) {
        // An unreadable setting leaves status at 0, so the result defaults to false; only a stored
        // value of 1 counts as enabled.
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
        }
        return status == 1;
    }


    /**
     * Takes getL if non-empty, then getM, otherwise getN even when that is empty or null; a null
     * bean gives the empty string.
     */
    public static String getPlayUrl(PlayUrlsBean mPlayUrls) {
        String playUrl = "";
        if (mPlayUrls == null) {
            return playUrl;
        }
        boolean hasL = StringUtils.isNotEmpty(mPlayUrls.getL());
        boolean hasM = StringUtils.isNotEmpty(mPlayUrls.getM());
        if (hasL) {
            playUrl = mPlayUrls.getL();
        } else if (hasM) {
            playUrl = mPlayUrls.getM();
        } else {
            playUrl = mPlayUrls.getN();
        }
        return playUrl;
    }


    /**
     * With three keyframes the view grows from half size to full on both axes by the midpoint of
     * the 300 ms and holds full size for the rest.
     */
    public static void fullscreenZoomInPortrait(View view) {
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleY).with(scaleX);
        animSet.setDuration(300);
        animSet.start();
    }

}
