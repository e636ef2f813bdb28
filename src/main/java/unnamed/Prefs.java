/*
 * Wraps one private preferences file named "prefs": the getters fall back to fixed defaults and
 * the setters write with apply().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Times are "HH:mm" text; before anything is stored the getters
 * give the defaults sleep 22:00, wake 07:00 and a reminder every 02:00.
 */
public class Prefs {

    /** The notification switch's current value: "" on, "0" off. */
    public static String notificationFlag = "";

    /**
     * Every accessor reopens the file by name. Android hands back the same cached instance each
     * time, so a value written through apply() can be read at once in this process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static String getSleepTime(Context context, String key) {
        return prefs(context).getString(key, "22:00");
    }

    public static String getWakeTime(Context context, String key) {
        return prefs(context).getString(key, "07:00");
    }

    public static String getNotiRangeTime(Context context, String key) {
        return prefs(context).getString(key, "02:00");
    }

    /**
     * With the empty-string default, notifications count as on until "0" is stored.
     */
    public static String getNotificationFlag(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a failed disk
        // write is never reported to the caller.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * None of the three time setters adds anything over setString; the key alone decides which
     * value is written.
     */
    public static void setSleepTime(Context context, String key, String value) {
        setString(context, key, value);
    }

    public static void setWakeTime(Context context, String key, String value) {
        setString(context, key, value);
    }

    public static void setNotiRangeTime(Context context, String key, String value) {
        setString(context, key, value);
    }
}
