/*
 * Thin wrapper over one private SharedPreferences file. Each put writes its single key
 * asynchronously, and each get reads the in-memory copy with a fixed or a given default.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences store of one name.
 */
public class PreferenceHelper {

    public final SharedPreferences preferences;

    public PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        // Every call makes a new wrapper, but Android hands back the same SharedPreferences object
        // for the same name within a process. Two helpers of one name therefore see each other's
        // writes.
        return new PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after sees the new value. Nothing reports a failed disk write.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Null when unset.
     */
    public String getString(String key) {
        // A value stored under this key with another type makes getString throw
        // ClassCastException.
        return preferences.getString(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 0 when unset.
     */
    public long getLong(String key) {
        // A stored 0 and an absent key both read as 0.
        return preferences.getLong(key, 0L);
    }
}
