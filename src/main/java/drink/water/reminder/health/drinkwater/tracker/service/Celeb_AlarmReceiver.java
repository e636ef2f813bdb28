/*
 * Turns a reminder into an RTC_WAKEUP alarm whose broadcast comes back to this same receiver,
 * which then posts a notification titled with the app name and showing the reminder's time text.
 * The reminder id serves as the PendingIntent request code and as the notification id, and that
 * ties schedule, cancel and the posted notification together.
 */
package drink.water.reminder.health.drinkwater.tracker.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import drink.water.reminder.health.drinkwater.tracker.R;

import java.util.Calendar;

/**
 * Schedules one alarm per reminder id and shows the reminder as a notification when it fires.
 */
public class Celeb_AlarmReceiver extends BroadcastReceiver {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TIME = "time";
    public static final String CHANNEL_ID = "reminders";

    /** Sets an alarm at {@code when}; a later call with the same id replaces it. */
    public void schedule(Context context, int id, Calendar when, String time) {
        Intent intent = new Intent(context, Celeb_AlarmReceiver.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TIME, time);
        // The request code keeps each reminder's PendingIntent distinct. Intent matching ignores
        // extras, so for an existing id FLAG_UPDATE_CURRENT swaps in the new time and the later
        // set replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pendingIntent);
    }

    /** Cancels the alarm that {@link #schedule} set for this id, if any. */
    public void cancel(Context context, int id) {
        // Extras are not compared when PendingIntents are matched, so this bare intent with the
        // same class and request code finds the one that schedule made.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                new Intent(context, Celeb_AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getString(R.string.app_name);
        // Notification channels exist only from Android O. Creating an existing channel again
        // changes nothing, so it can run on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A missing id extra falls back to 0. Posting with the same id replaces that reminder's
        // earlier notification instead of stacking a new one.
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(appName)
                .setContentText(intent.getStringExtra(EXTRA_TIME))
                .setAutoCancel(true)
                .build());
    }
}
