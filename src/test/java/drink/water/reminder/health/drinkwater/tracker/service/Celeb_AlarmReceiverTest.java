/*
 * Checks the alarm round trip under Robolectric. A reminder scheduled an hour ahead is fired by
 * sending the PendingIntent that the shadow AlarmManager holds. The notification it produces,
 * looked up by the reminder id 42, must carry the app name as its title and the time text as its
 * content.
 */
package drink.water.reminder.health.drinkwater.tracker.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import drink.water.reminder.health.drinkwater.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Celeb_AlarmReceiverTest {

    @Test
    public void aFiredAlarmShowsItsReminderAsANotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, 1);
        new Celeb_AlarmReceiver().schedule(context, 42, when, "16/12/2026 10:00");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sending the operation only queues the broadcast. Idling the main looper delivers it to
        // onReceive before the notification is looked up.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("16/12/2026 10:00", shadowOf(notification).getContentText());
    }
}
