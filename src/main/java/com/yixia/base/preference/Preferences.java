package com.yixia.base.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.yixia.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one preferences store. Values go to the "preferences" file; the settings screen keeps
 * its switches in a file of its own ("setting"). Values that SharedPreferences cannot hold (any
 * object other than String, Boolean, Integer, Long and Float) are kept in memory for the life of
 * the process.
 */
public class Preferences {

    private static final String NAME = "preferences";

    private static final String SETTING = "setting";

    private static final String CONTACT_USER = "contact_user";

    private static final String KEY_AUDIO = "player_audio_enable";

    private static final Map<String, Object> memory = new HashMap<String, Object>();

    private static SharedPreferences getPreferences() {
        return BaseApp.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Writes at once and across processes, for values read by other processes of the app.
     */
    @SuppressWarnings("deprecation")
    public static void putLongProcess(String key, long value) {
        BaseApp.getAppContext().getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS).edit().putLong(key, value).commit();
    }

    /**
     * Stores the value by its type. A null value removes the key.
     */
    public static void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            synchronized (memory) {
                memory.put(key, value);
            }
            return;
        }
        synchronized (memory) {
            memory.remove(key);
        }
        editor.apply();
    }

    /**
     * Returns the stored value, or defValue when the key is absent or holds a value of another
     * type than defValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        Object value;
        synchronized (memory) {
            value = memory.get(key);
        }
        if (value == null) {
            value = getPreferences().getAll().get(key);
        }
        if (value == null || (defValue != null && !defValue.getClass().isInstance(value))) {
            return defValue;
        }
        return (T) value;
    }

    public static void remove(String key) {
        synchronized (memory) {
            memory.remove(key);
        }
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Whether the black feed's sound switch has been stored yet.
     */
    public static boolean containAudioKey() {
        return getPreferences().contains(KEY_AUDIO);
    }

    public static boolean getSharePreferenceBoolean(Context context, String name, String key) {
        return getSharePreferenceBoolean(context, name, key, false);
    }

    public static boolean getSharePreferenceBoolean(Context context, String name, String key, boolean defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putSharePreference(Context context, String name, String key, boolean value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getSettingAutoPlay4g(String key, boolean defValue) {
        return getSharePreferenceBoolean(BaseApp.getAppContext(), SETTING, key, defValue);
    }

    public static void setSettingAutoPlay4g(String key, boolean value) {
        putSharePreference(BaseApp.getAppContext(), SETTING, key, value);
    }

    public static boolean getSettingAutoPlayWifi(String key, boolean defValue) {
        return getSharePreferenceBoolean(BaseApp.getAppContext(), SETTING, key, defValue);
    }

    public static void setSettingAutoPlayWifi(String key, boolean value) {
        putSharePreference(BaseApp.getAppContext(), SETTING, key, value);
    }

    /**
     * The contact numbers last uploaded for the user, one a line; "" when none were stored.
     */
    public static String getSharePreferenceContactUser(Context context, String suid) {
        return context.getSharedPreferences(CONTACT_USER, Context.MODE_PRIVATE).getString(suid, "");
    }

    public static void setSharePreferenceContactUser(Context context, String suid, String phones) {
        context.getSharedPreferences(CONTACT_USER, Context.MODE_PRIVATE).edit().putString(suid, phones).apply();
    }
}
