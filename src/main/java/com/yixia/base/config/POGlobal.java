/*
 * Holds the global configuration sent by the server and turns it into persisted, process-wide
 * settings. setPreference stores the session id, stores the A/B key unless test mode is on, and
 * sets the ad SDK flags from the show style. Static helpers read the stored comma-separated A/B
 * key back and match its entries against fixed group codes to choose home and discovery variants.
 * The discovery decision is cached in DIS_AB_FINAL.
 */
package com.yixia.base.config;

import android.util.Log;

import com.yixia.ad.AdSettings;
import com.yixia.base.DeviceConfig;
import com.yixia.base.preference.Preferences;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;

public class POGlobal implements DontObs {

    private POShowStyle showStyle;
    private String sessionId = "";
    /**
     * Seconds between config refreshes; the loader multiplies it by 1000 for its delay.
     */
    public int refresh = 600; //刷新间隔（秒）
    private static String abTest = "";
    private ABTest abtest;
    private static final String KEY_DEFAULT_SINGLE_0_0 = "";
    private static final String MP_KEY_TYPE_1_1 = "1-1";
    private static final String MP_KEY_TYPE_1_5 = "1-5";
    private static final String MP_KEY_TYPE_2_1 = "2-1";
    private static final String MP_KEY_TYPE_2_5 = "2-5";
    private static final String MP_KEY_TYPE_3_1 = "3-1";
    private static final String MP_KEY_TYPE_4_1 = "4-1";
    private static String[] MP_KEY_TYPE_A = new String[]{MP_KEY_TYPE_1_1, MP_KEY_TYPE_2_1};
    private static String[] MP_KEY_TYPE_B = new String[]{MP_KEY_TYPE_3_1, MP_KEY_TYPE_4_1};
    private static String[] MP_KEY_TYPE_A_DIS = new String[]{MP_KEY_TYPE_1_5};
    private static String[] MP_KEY_TYPE_B_DIS = new String[]{MP_KEY_TYPE_2_5};
    private static String[] MP_KEY_TYPE_A_PLAY = new String[]{MP_KEY_TYPE_1_1};
    private static String[] MP_KEY_TYPE_B_PLAY = new String[]{MP_KEY_TYPE_2_1};

    /*标明是A还是B类型
    * 1:A版
    * 2:B版
    * 3:C版
    * 0:默认值
    * */

    public static int DIS_AB_FINAL = 0;

    public POShowStyle getShowStyle()
    {
        return showStyle;
    }

    public void setShowStyle(POShowStyle showStyle)
    {
        this.showStyle = showStyle;
    }

    public String getAbTestKey()
    {
        // Returns an empty string, never null, when the abtest block or its key is missing or
        // empty.
        if (abtest != null)
        {
            return StringUtils.isNotEmpty(abtest.key) ? abtest.key : "";
        } else
        {
            return "";
        }
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public static String getLocalABTestKey()
    {
        // Only an empty cached value triggers a preferences read, so a key stored as empty is read
        // again on each call.
        if (StringUtils.isEmpty(abTest))
        {
            abTest = Preferences.getString("abtest", "");
        }
        return abTest;
    }

    public void setLocalABTest(String key)
    {
        Preferences.put("abtest", key);
        abTest = key;
    }

    public static String getLocalSessionId()
    {
        return Preferences.getString("session_id", "");
    }

    /**
     * Call this once the object is filled from the response; each call overwrites the stored
     * session id, with an empty string if none was sent.
     */
    public void setPreference()
    {
        //session_id
        Preferences.put("session_id", getSessionId());

        //abtest
        if (!getTestMode()) {
            // Reached only when test mode is off; in test mode the locally stored key is left
            // untouched.
            String key = getAbTestKey();
            Log.e("dev_tag", " 设置 数据 :"+key);
            setLocalABTest(key);
        }

        //sdk ad
        setSdkADisOpen();
    }

    private static boolean getTestMode()
    {
        // Only a false cached flag is read again from preferences, so once true it stays true
        // until setTestMode(false) is called.
        if (!mTestMode)
        {
            mTestMode = Preferences.getBoolean("test_mode", false);
        }
        return mTestMode;
    }

    private static boolean mTestMode;

    public static void setTestMode(boolean flag)
    {
        mTestMode = flag;
        Preferences.putBoolean("test_mode", mTestMode);
    }

    public static boolean getHomeTypeB()
    {
        // The isSchool device flag forces the non-B home variant whatever the A/B key says.
        if (DeviceConfig.getBoolean("isSchool",false)) {
            return false;
        }
        boolean isTypeB = false;
        String abTest = getLocalABTestKey();
        // Example: the stored key "1-1,3-1" splits into two entries and the second matches 3-1,
        // giving true; an empty key yields one empty entry, which is skipped, giving false.
        String[] abs = abTest.split(",");
        if (abs == null) {
            return isTypeB;
        }
        for (String ab : abs) {
            if (StringUtils.isNotEmpty(ab)) {
                try {
                    for (String abb : MP_KEY_TYPE_B) {
                        if (abb.equalsIgnoreCase(ab)) {
                            isTypeB = true;
                            return isTypeB;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }
        return isTypeB;
    }

    /**
     * Answers from DIS_AB_FINAL when it is set: 2 means B, and 1 or 3 means not B. Otherwise the
     * method scans the key for 2-1. A match stores 2, so later calls skip the scan; no match
     * leaves the value at 0.
     */
    public static boolean getDisTypeB()
    {
        if (DIS_AB_FINAL == 1 || DIS_AB_FINAL == 3) {
            return false;
        }
        if (DIS_AB_FINAL == 2) {
            return true;
        }
        boolean isDisTypeB = false;
        String abTest = getLocalABTestKey();
        String[] abs = abTest.split(",");
        if (abs == null || abs.length <= 0) {
            return isDisTypeB;
        }

        for (String ab : abs)
        {
            if (StringUtils.isNotEmpty(ab) && ab.equalsIgnoreCase(MP_KEY_TYPE_2_1)) {
                DIS_AB_FINAL = 2;
                isDisTypeB = true;
                return isDisTypeB;
            }
        }

        return isDisTypeB;
    }

    /**
     * Mirrors getDisTypeB with 3-1 and the value 3. Both share DIS_AB_FINAL, so the first variant
     * found wins: with key "2-1,3-1" and getDisTypeB called first, getDisTypeC then returns false.
     */
    public static boolean getDisTypeC()
    {
        if (DIS_AB_FINAL == 1 || DIS_AB_FINAL == 2) {
            return false;
        }
        if (DIS_AB_FINAL == 3) {
            return true;
        }
        boolean isDisTypeC = false;
        String abTest = getLocalABTestKey();
        String[] abs = abTest.split(",");
        if (abs == null || abs.length <= 0) {
            return isDisTypeC;
        }

        for (String ab : abs)
        {
            if (StringUtils.isNotEmpty(ab) && ab.equalsIgnoreCase(MP_KEY_TYPE_3_1)) {
                isDisTypeC = true;
                DIS_AB_FINAL = 3;
                return isDisTypeC;
            }
        }

        return isDisTypeC;
    }

    /**
     * With no show style or no ad SDK block, stats and ads are both enabled; any exception from
     * the ad settings is swallowed.
     */
    public void setSdkADisOpen () {
        try {
            if (showStyle != null && showStyle.getAdSdk() != null) {
                AdSettings.getInstance().setStatsEnabled(getShowStyle().getAdSdk().isOpenScreen());
                AdSettings.getInstance().setAdsEnabled(getShowStyle().getAdSdk().isShowAll());
            }else{
                AdSettings.getInstance().setStatsEnabled(true);
                AdSettings.getInstance().setAdsEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    protected class ABTest implements DontObs {
        private String key;
    }
}
