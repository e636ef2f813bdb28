package unnamed;

import android.content.Context;

/**
 * Keeps the day's reminder list, as JSON text, in the app's preferences.
 */
public class ReminderStore {

    public static final String REMINDERS = "reminders";

    /** Replaces the stored list with this one. */
    public static void save(Context context, String json) {
        Prefs.setString(context, REMINDERS, json);
    }
}
