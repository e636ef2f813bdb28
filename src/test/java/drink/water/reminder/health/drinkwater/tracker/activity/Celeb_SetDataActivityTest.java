/*
 * Drives the setup wizard end to end under Robolectric. Each test starts from LauncherActivity,
 * follows the intent it launched and taps through the five panels by view id. Assertions read back
 * what the wizard leaves behind: panel visibility and the step bar, toasts, the same "prefs" file
 * that Prefs uses, the reminder JSON, alarms in the shadow AlarmManager, started activities and
 * Firebase events from the log. Preferences written before start() act as stored answers that the
 * wizard reads when it is created.
 */
package drink.water.reminder.health.drinkwater.tracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import drink.water.reminder.health.drinkwater.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PrefKeys;
import unnamed.Prefs;
import unnamed.ReminderStore;

@RunWith(RobolectricTestRunner.class)
public class Celeb_SetDataActivityTest {

    /**
     * Listed in wizard order. The final panel shares step 4 with the fourth and differs from it
     * only in the completed flag.
     */
    private static final int[] PANELS = {R.id.lout_first, R.id.lout_second, R.id.lout_third, R.id.lout_fourth, R.id.lout_final};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uses the same file name and mode as Prefs, so reads made here see what the wizard stored
     * through Prefs.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    private Celeb_SetDataActivity wizard;

    /** Starts the app from its launcher and opens the wizard that the launcher starts. */
    private void start() {
        // setup() runs the full lifecycle, so by now the launcher's onCreate has replaced
        // LauncherActivity.config and started the wizard.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Celeb_SetDataActivity.class.getName(), next.getComponent().getClassName());
        // Building the wizard from the recorded intent starts it exactly as the launcher did.
        wizard = Robolectric.buildActivity(Celeb_SetDataActivity.class, next).setup().get();
    }

    private void tap(int id) {
        wizard.findViewById(id).performClick();
        // Idling the paused main looper runs whatever the click posted, such as toasts, fragment
        // transactions or dialogs, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) wizard.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) wizard.findViewById(id)).setText(value);
    }

    private void assertPanel(int panel, int step, boolean completed) {
        for (int id : PANELS) {
            assertEquals(id == panel ? View.VISIBLE : View.GONE, wizard.findViewById(id).getVisibility());
        }
        StateProgressBar bar = wizard.findViewById(R.id.usage_stateprogressbar);
        assertEquals(step, bar.getCurrentStateNumber());
        assertEquals(completed, bar.isAllStatesCompleted());
    }

    /** Walks from the first panel to the final one with this weight and the suggested goal. */
    private void walkToFinal(String weight) {
        // Relies on the first panel's default answers (kg, ml, male) and accepts the suggested
        // goal on the third. The fourth panel keeps the stored or default times.
        tap(R.id.tvNext);
        type(R.id.etWeight, weight);
        tap(R.id.tvNextsecond);
        tap(R.id.tvNextThird);
        tap(R.id.tvNextFourth);
    }

    private JsonArray storedReminders() {
        // The stored value is a JSON array of objects, each with id, time and enabled.
        return JsonParser.parseString(prefs.getString(ReminderStore.REMINDERS, null)).getAsJsonArray();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void launcherOpensTheWizardOnItsFirstPanel() {
        start();
        assertPanel(R.id.lout_first, 1, false);
        assertEquals(context.getString(R.string.app_name), wizard.getSupportActionBar().getTitle());
    }

    @Test
    public void nextAndBackWalkThePanelsAndBackOnTheFirstFinishes() {
        start();
        walkToFinal("70");
        assertPanel(R.id.lout_final, 4, true);
        // Back moves one panel at a time instead of leaving the wizard.
        wizard.onBackPressed();
        assertPanel(R.id.lout_fourth, 4, false);
        wizard.onBackPressed();
        assertPanel(R.id.lout_third, 3, false);
        wizard.onBackPressed();
        assertPanel(R.id.lout_second, 2, false);
        wizard.onBackPressed();
        assertPanel(R.id.lout_first, 1, false);
        // Back on the first panel finishes the wizard with RESULT_OK, not RESULT_CANCELED.
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
    }

    @Test
    public void goalIs50MlPerKgForMaleInMl() {
        start();
        tap(R.id.tvNext);
        assertEquals("in kg", ((EditText) wizard.findViewById(R.id.etWeight)).getHint().toString());
        type(R.id.etWeight, "70");
        tap(R.id.tvNextsecond);
        assertPanel(R.id.lout_third, 3, false);
        // 70 kg * 50 ml = 3500, shown without decimals.
        assertEquals("3500", text(R.id.etWater));
    }

    @Test
    public void goalIs35MlPerKgForFemaleFromPoundsInFlOz() {
        start();
        // Each tap changes one first-panel answer before Next: pounds, fluid ounces, female.
        tap(R.id.radioLb);
        tap(R.id.radioFloz);
        tap(R.id.radioFemale);
        tap(R.id.tvNext);
        assertEquals("in lb", ((EditText) wizard.findViewById(R.id.etWeight)).getHint().toString());
        type(R.id.etWeight, "150");
        tap(R.id.tvNextsecond);
        // 150 lb = 68.04 kg; * 35 = 2381 ml = 80.5 fl oz
        assertEquals("81", text(R.id.etWater));
    }

    @Test
    public void emptyWeightOrGoalOrZeroIntervalShowsAToastAndStays() {
        // Stored before start, so the fourth panel opens on 00:00 and its Next has to refuse it.
        Prefs.setNotiRangeTime(context, PrefKeys.NOTI_RANGE, "00:00");
        start();
        tap(R.id.tvNext);
        tap(R.id.tvNextsecond);
        assertEquals("Please enter weight.", ShadowToast.getTextOfLatestToast());
        assertPanel(R.id.lout_second, 2, false);
        type(R.id.etWeight, "70");
        tap(R.id.tvNextsecond);
        // Clears the suggested goal to reach the empty-water check.
        type(R.id.etWater, "");
        tap(R.id.tvNextThird);
        assertEquals("Please enter water.", ShadowToast.getTextOfLatestToast());
        assertPanel(R.id.lout_third, 3, false);
        type(R.id.etWater, "3500");
        tap(R.id.tvNextThird);
        tap(R.id.tvNextFourth);
        assertEquals("Please choose an interval above 00:00.", ShadowToast.getTextOfLatestToast());
        assertPanel(R.id.lout_fourth, 4, false);
    }

    @Test
    public void finalTapStoresRemindersAndAnswersAndSchedulesFutureAlarms() throws Exception {
        // Wake 00:00, sleep 23:59 and a one-hour interval give reminders from 00:00 to 23:00, 24
        // in all, because 24:00 would pass the sleep time.
        Prefs.setWakeTime(context, PrefKeys.WAKE_TIME, "00:00");
        Prefs.setSleepTime(context, PrefKeys.SLEEP_TIME, "23:59");
        Prefs.setNotiRangeTime(context, PrefKeys.NOTI_RANGE, "01:00");
        start();
        assertEquals("00:00", text(R.id.tvWakeup));
        assertEquals("23:59", text(R.id.tvSleep));
        assertEquals("01:00", text(R.id.tvnotiRange));
        walkToFinal("70");
        // Taken just before the final tap. A reminder at or before this moment is in the past and
        // must get no alarm.
        long now = System.currentTimeMillis();
        tap(R.id.tvFinal);

        Map<Integer, Long> alarmTimes = new HashMap<>();
        for (ScheduledAlarm alarm : alarms()) {
            // Keyed by PendingIntent request code, which the test expects to equal the reminder
            // id.
            alarmTimes.put(shadowOf(alarm.operation).getRequestCode(), alarm.getTriggerAtMs());
        }
        JsonArray reminders = storedReminders();
        assertEquals(24, reminders.size());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        for (int hour = 0; hour < 24; hour++) {
            JsonObject reminder = reminders.get(hour).getAsJsonObject();
            long time = format.parse(reminder.get("time").getAsString()).getTime();
            // The stored time is "dd/MM/yyyy HH:mm", so the characters from index 11 on are its
            // HH:mm part.
            assertEquals(String.format("%02d:00", hour), reminder.get("time").getAsString().substring(11));
            assertTrue(reminder.get("enabled").getAsBoolean());
            Long alarmAt = alarmTimes.get(reminder.get("id").getAsInt());
            // an alarm for each reminder still ahead, at its time, and none for the past ones
            assertEquals(time > now, alarmAt != null);
            if (alarmAt != null) {
                // Alarm times may carry seconds or millis. Cutting them back to the whole minute,
                // for example 10:00:37.412 to 10:00, lets them match the minute-only stored time.
                assertEquals(time, alarmAt / 60_000 * 60_000);
            }
        }
        // Equal sizes show that no two scheduled alarms share a request code.
        assertEquals(alarmTimes.size(), alarms().size());

        // getInt throws if the key holds text, so these checks also prove that goal and weight are
        // stored as ints.
        assertEquals(3500, prefs.getInt(PrefKeys.WATER_GOAL, 0));
        assertEquals(70, prefs.getInt(PrefKeys.WEIGHT, 0));
        assertEquals("ml", prefs.getString(PrefKeys.WATER_UNIT, null));
        assertEquals("kg", prefs.getString(PrefKeys.WEIGHT_UNIT, null));
        assertEquals("Male", prefs.getString(PrefKeys.GENDER, null));
        assertEquals("", prefs.getString(PrefKeys.NOTIFICATION, null));
        assertEquals("00:00", Prefs.getWakeTime(context, PrefKeys.WAKE_TIME));
        assertEquals("23:59", Prefs.getSleepTime(context, PrefKeys.SLEEP_TIME));
        assertEquals("01:00", Prefs.getNotiRangeTime(context, PrefKeys.NOTI_RANGE));
    }

    @Test
    public void notificationsSwitchedOffStoreTheSameTimesDisabledWithoutAlarms() {
        start();
        // Tapping the switch icon turns notifications off before the walk.
        tap(R.id.ivNotification);
        walkToFinal("70");
        tap(R.id.tvFinal);
        JsonArray reminders = storedReminders();
        List<String> times = new ArrayList<>();
        for (JsonElement reminder : reminders) {
            assertFalse(reminder.getAsJsonObject().get("enabled").getAsBoolean());
            times.add(reminder.getAsJsonObject().get("time").getAsString().substring(11));
        }
        // Defaults 07:00 to 22:00 every two hours: 21:00 + 2:00 = 23:00 passes 22:00, so there are
        // eight reminders.
        assertEquals(List.of("07:00", "09:00", "11:00", "13:00", "15:00", "17:00", "19:00", "21:00"), times);
        // Switched-off reminders are still stored, but none of them gets an alarm.
        assertTrue(alarms().isEmpty());
        assertEquals("0", Prefs.getNotificationFlag(context, PrefKeys.NOTIFICATION));

        // a second run starts from the stored "off" and keeps it when the switch is left alone
        start();
        // The second wizard reads "0" back from prefs, so its switch starts off.
        walkToFinal("70");
        tap(R.id.tvFinal);
        for (JsonElement reminder : storedReminders()) {
            assertFalse(reminder.getAsJsonObject().get("enabled").getAsBoolean());
        }
        assertTrue(alarms().isEmpty());
        assertEquals("0", Prefs.getNotificationFlag(context, PrefKeys.NOTIFICATION));
    }

    @Test
    public void timePickersOpenAtTheStoredTimeAndWriteThePickedOne() {
        start();
        walkToFinal("70");
        // Back from the final panel returns to the fourth, which holds the time fields.
        wizard.onBackPressed();

        tap(R.id.tvSleep);
        // The picker is found through getFragmentManager, not the support manager, under the tag
        // the wizard gives it.
        TimePickerDialog picker = (TimePickerDialog) wizard.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Pressing OK without touching the dials writes back the time the picker opened with,
        // which proves it opened at 22:00.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("22:00", text(R.id.tvSleep));

        tap(R.id.tvWakeup);
        picker = (TimePickerDialog) wizard.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Calls the listener directly with 7:05; the text is expected zero-padded as HH:mm.
        picker.getOnTimeSetListener().onTimeSet(picker, 7, 5, 0);
        assertEquals("07:05", text(R.id.tvWakeup));

        tap(R.id.tvnotiRange);
        picker = (TimePickerDialog) wizard.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Cancel must leave the shown interval unchanged.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_cancel).performClick();
        assertEquals("02:00", text(R.id.tvnotiRange));

        tap(R.id.tvNextFourth);
        tap(R.id.tvFinal);
        // The picked wake time is expected in prefs after the final tap.
        assertEquals("07:05", Prefs.getWakeTime(context, PrefKeys.WAKE_TIME));
    }

    @Test
    public void withoutFacebookTheFinalTapStartsTheMainScreenAtOnce() {
        // The config read from resources is expected not to select Facebook. The AdMob
        // interstitial here never fills, and the main screen starts at once without a progress
        // dialog.
        start();
        walkToFinal("70");
        tap(R.id.tvFinal);
        Intent started = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The wizard stays open after starting the main screen this way.
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void withFacebookTheMainScreenOpensForResultAfterTheFailedAdAndItsResultClosesTheWizard() {
        start();
        // Set after start() because the launcher overwrites config on every creation. The wizard
        // has to read it at the final tap for this to take effect.
        LauncherActivity.config = new LauncherActivity.Config(1, "admob-id", "fb-id");
        walkToFinal("70");
        tap(R.id.tvFinal);
        // A progress dialog is expected to have been shown and then dismissed once the ad failed.
        // The Facebook InterstitialAd here answers every load with onError.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        // Unlike the path without Facebook, the main screen is started for a result, with request
        // code 1.
        assertEquals(1, started.requestCode);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Each log line is the event name followed by key=value pairs, so its first word is
            // the name.
            events.add(item.msg.split(" ")[0]);
        }
        assertTrue(events.contains("FbInterLoading"));
        assertTrue(events.contains("FbInterError"));

        // A RESULT_OK from the main screen is expected to close the wizard with RESULT_OK as well.
        shadowOf(wizard).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
    }
}
