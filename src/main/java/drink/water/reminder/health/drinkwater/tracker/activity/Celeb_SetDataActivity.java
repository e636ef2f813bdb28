/*
 * Runs a five-panel setup wizard. It collects gender and units, then weight, then a daily water
 * goal, then wake, sleep and reminder-interval times. It turns those into a list of dated
 * reminders, schedules alarms for the ones still ahead today, and stores the list and every choice
 * in preferences before opening MainActivity behind an interstitial ad. The choices live in fields
 * that each panel's Next handler fills in turn, so the handlers must run in panel order. Each Next
 * hides one panel, shows the next and moves the progress bar, and onBackPressed walks the same
 * chain backwards.
 */
package drink.water.reminder.health.drinkwater.tracker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import drink.water.reminder.health.drinkwater.tracker.R;
import drink.water.reminder.health.drinkwater.tracker.service.Celeb_AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.PrefKeys;
import unnamed.Prefs;
import unnamed.Reminder;
import unnamed.ReminderStore;
import unnamed.WaterGoal;
import unnamed.qi;
import unnamed.qk;
import unnamed.qp;

/**
 * Holds the wizard's choices in fields between panel taps, so the final handler can read values
 * that earlier panels set.
 */
public class Celeb_SetDataActivity extends AppCompatActivity {

    Toolbar toolbar;
    protected StateProgressBar stateProgressBar;
    LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout, finalLayout;
    TextView nextText, nextSecondText, nextThirdText, nextFourthText, finalText;
    TextView sleepText, wakeupText, notiRangeText;
    ImageView notificationIcon;
    EditText weightEdit, waterEdit;
    RadioGroup weightGroup, waterGroup, genderGroup;
    RadioButton kgRadio, lbRadio, mlRadio, flozRadio, maleRadio, femaleRadio;

    /**
     * Stays null until the first tap on the final panel. A later tap uses a non-null list to find
     * and cancel the alarms made by the tap before it.
     */
    ArrayList<Reminder> reminders;
    /**
     * These defaults must match the radio buttons that initViews checks at start, because each
     * group listener fires only on a change and leaves the default in place if the user never
     * touches it.
     */
    String gender = "Male";
    /**
     * Stays empty until the fourth panel's Next copies the picked times in. An empty
     * notificationFlag means notifications are on, and "0" means off.
     */
    String reminderInterval = "", notificationFlag = "", sleepTime = "", wakeTime = "";
    double weightValue;
    /**
     * Replaced by a computed goal on the second panel's Next, then by the typed value on the third
     * panel's Next.
     */
    double waterGoal = WaterGoal.DEFAULT_ML;
    String waterUnit = "ml";
    String weightUnit = "kg";

    /**
     * Built in onCreate before any click can happen, because both ad paths in launchWithAd expect
     * it to exist.
     */
    private ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    private qp adHelper;
    private FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.celeb_activity_set_data);
        analytics = FirebaseAnalytics.getInstance(Celeb_SetDataActivity.this);
        progressDialog = new ProgressDialog(Celeb_SetDataActivity.this);
        progressDialog.setMessage("Ads Loading Please Wait....");
        // setupAdMob must run before requestAdMobAd, which does nothing while adHelper is still
        // null.
        setupAdMob(Celeb_SetDataActivity.this);
        requestAdMobAd();
        initViews();
    }


    public void initViews() {
        //Set Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Finds the toolbar's title view by matching its text against the activity's own title, so
        // it must run before setTitle below swaps in the app name.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(font);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        // Sets the title after the font loop, so the styled TextView keeps its font and only its
        // text changes.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // Initialize views on this page
        stateProgressBar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        // The wizard always opens on panel one, and the first layout is the only one made visible
        // here.
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

        firstLayout = (LinearLayout) findViewById(R.id.lout_first);
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout = (LinearLayout) findViewById(R.id.lout_second);
        thirdLayout = (LinearLayout) findViewById(R.id.lout_third);
        fourthLayout = (LinearLayout) findViewById(R.id.lout_fourth);
        finalLayout = (LinearLayout) findViewById(R.id.lout_final);

        nextText = (TextView) findViewById(R.id.tvNext);
        nextSecondText = (TextView) findViewById(R.id.tvNextsecond);
        nextThirdText = (TextView) findViewById(R.id.tvNextThird);
        nextFourthText = (TextView) findViewById(R.id.tvNextFourth);
        finalText = (TextView) findViewById(R.id.tvFinal);
        sleepText = (TextView) findViewById(R.id.tvSleep);
        wakeupText = (TextView) findViewById(R.id.tvWakeup);
        notiRangeText = (TextView) findViewById(R.id.tvnotiRange);

        // set existing time on the views
        sleepText.setText(Prefs.getSleepTime(getApplicationContext(), PrefKeys.SLEEP_TIME));
        wakeupText.setText(Prefs.getWakeTime(getApplicationContext(), PrefKeys.WAKE_TIME));
        notiRangeText.setText(Prefs.getNotiRangeTime(getApplicationContext(), PrefKeys.NOTI_RANGE));
        notificationIcon = (ImageView) findViewById(R.id.ivNotification);
        // The field, its mirror Prefs.notificationFlag and the switch start from the stored flag.
        // An empty flag means notifications are on, so the switch starts in the "on" picture.
        Prefs.notificationFlag = notificationFlag = Prefs.getNotificationFlag(getApplicationContext(), PrefKeys.NOTIFICATION);
        if (notificationFlag.equals("")) {
            notificationIcon.setBackgroundResource(R.drawable.iv_on_switch);
        } else {
            notificationIcon.setBackgroundResource(R.drawable.iv_off_switch);
        }

        weightEdit = (EditText) findViewById(R.id.etWeight);
        waterEdit = (EditText) findViewById(R.id.etWater);

        weightGroup = (RadioGroup) findViewById(R.id.radioGroupWeight);
        waterGroup = (RadioGroup) findViewById(R.id.radioGroupWater);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroupmale);
        kgRadio = (RadioButton) findViewById(R.id.radioKg);
        lbRadio = (RadioButton) findViewById(R.id.radioLb);
        mlRadio = (RadioButton) findViewById(R.id.radioMl);
        flozRadio = (RadioButton) findViewById(R.id.radioFloz);
        maleRadio = (RadioButton) findViewById(R.id.radioMale);
        femaleRadio = (RadioButton) findViewById(R.id.radioFemale);

        // Checking these buttons here, before the listeners are attached, fires no listener, so
        // weightUnit, waterUnit and gender keep their field defaults.
        weightGroup.check(kgRadio.getId());
        waterGroup.check(mlRadio.getId());
        genderGroup.check(maleRadio.getId());

        // Each listener stores the checked button's label text, so later checks against "kg", "ml"
        // and "Female" work only while the labels read exactly that.
        weightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
                weightUnit = radioBtn.getText().toString();
            }
        });

        waterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
                waterUnit = radioBtn.getText().toString();
            }
        });

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
                gender = radioBtn.getText().toString();
            }
        });

        setClickListeners();
    }


    public void setClickListeners() {
        sleepText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the stored sleep time, not at the text currently shown, and
                // the stored value must be "HH:mm", or the split and parseInt below throw.
                String time = Prefs.getSleepTime(getApplicationContext(), PrefKeys.SLEEP_TIME);
                String[] set = time.split(":");

                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute, int second) {
                        String hoursString = "";
                        String minutesString = "";
                        // Pads to two digits so the text keeps the "HH:mm" form that the final
                        // handler splits again. For example, 7 and 5 become "07:05".
                        if (hour < 10) { hoursString = "0" + hour; } else { hoursString = "" + hour; }
                        if (minute < 10) { minutesString = "0" + minute; } else { minutesString = "" + minute; }
                        sleepText.setText(hoursString + ":" + minutesString);
                    }
                }, Integer.parseInt(set[0]), Integer.parseInt(set[1]), false);

                tpd.setThemeDark(false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
                tpd.isThemeDark();
            }
        });

        wakeupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the sleep picker, but it opens at the stored wake time and writes
                // the result into wakeupText.
                String time = Prefs.getWakeTime(getApplicationContext(), PrefKeys.WAKE_TIME);
                String[] set = time.split(":");
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute, int second) {
                        String hoursString = "";
                        String minutesString = "";
                        if (hour < 10) { hoursString = "0" + hour; } else { hoursString = "" + hour; }
                        if (minute < 10) { minutesString = "0" + minute; } else { minutesString = "" + minute; }
                        wakeupText.setText(hoursString + ":" + minutesString);
                    }
                }, Integer.parseInt(set[0]), Integer.parseInt(set[1]), false);
                tpd.setThemeDark(false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
                tpd.isThemeDark();
            }
        });

        notiRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interval is picked with a time picker too, so "02:30" here means a step of
                // two hours and thirty minutes between reminders.
                String time = Prefs.getNotiRangeTime(getApplicationContext(), PrefKeys.NOTI_RANGE);
                String[] set = time.split(":");
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute, int second) {
                        String hoursString = "";
                        String minutesString = "";
                        if (hour < 10) { hoursString = "0" + hour; } else { hoursString = "" + hour; }
                        if (minute < 10) { minutesString = "0" + minute; } else { minutesString = "" + minute; }
                        notiRangeText.setText(hoursString + ":" + minutesString);
                    }
                }, Integer.parseInt(set[0]), Integer.parseInt(set[1]), false);
                tpd.setThemeDark(false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
                tpd.isThemeDark();
            }
        });

        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between "" (on) and "0" (off), keeping the field and
                // Prefs.notificationFlag in step. Nothing is saved to preferences until the final
                // panel.
                if (notificationFlag.equals("")) {
                    notificationIcon.setBackgroundResource(R.drawable.iv_off_switch);
                    notificationFlag = "0";
                    Prefs.notificationFlag = notificationFlag;
                } else {
                    notificationIcon.setBackgroundResource(R.drawable.iv_on_switch);
                    notificationFlag = "";
                    Prefs.notificationFlag = notificationFlag;
                }
            }
        });


        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);

                // Any unit other than the exact string "kg" gets the pound hint.
                if (weightUnit.equals("kg")) {
                    weightEdit.setHint("in kg");
                } else {
                    weightEdit.setHint("in lb");
                }
            }
        });

        nextSecondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field stops here and the panel stays put. A non-integer entry such as
                // "70.5" makes parseInt below throw.
                if (weightEdit.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter weight.", Toast.LENGTH_SHORT).show();
                    return;
                }
                weightValue = Integer.parseInt(weightEdit.getText().toString());
                double weightInKg = weightValue;
                if (!weightUnit.equals("kg")) {
                    // Pounds are turned into kilograms by dividing by PrefKeys.LB_TO_KG before the
                    // goal is worked out.
                    weightInKg = weightValue / PrefKeys.LB_TO_KG;
                }

                // The goal is 35 ml per kg for "Female" and 50 ml per kg for anything else. At 70
                // kg that gives 2450 ml or 3500 ml.
                if (gender.equals("Female")) {
                    waterGoal = Math.round(weightInKg * 35.0);
                } else {
                    waterGoal = Math.round(weightInKg * 50.0);
                }

                // waterGoal stays in ml here. Only the shown suggestion is turned into fluid
                // ounces, as 3500 times PrefKeys.ML_TO_FLOZ rounded, when the water unit isn't
                // "ml".
                if (waterUnit.equals("ml")) {
                    waterEdit.setText("" + Math.round(waterGoal));
                } else {
                    double flozFromML = waterGoal * PrefKeys.ML_TO_FLOZ;
                    waterEdit.setText("" + Math.round(flozFromML));
                }

                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.VISIBLE);
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
            }
        });

        nextThirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (waterEdit.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter water.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Replaces the computed goal with the typed number as it stands, in whatever unit
                // waterUnit names. No conversion back to ml happens, and WATER_UNIT is saved next
                // to it later.
                waterGoal = Integer.parseInt(waterEdit.getText().toString());

                thirdLayout.setVisibility(View.GONE);
                fourthLayout.setVisibility(View.VISIBLE);
                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
            }
        });

        nextFourthText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Blocks a zero interval, which would keep the reminder loop in the final handler
                // from ever passing the sleep time.
                if (notiRangeText.getText().toString().equals("00:00")) {
                    Toast.makeText(getApplicationContext(), "Please choose an interval above 00:00.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These three fields are read only by the final handler, so this panel must be
                // passed before finishing. Going back and through it again refreshes them.
                sleepTime = sleepText.getText().toString();
                wakeTime = wakeupText.getText().toString();
                reminderInterval = notiRangeText.getText().toString();

                fourthLayout.setVisibility(View.GONE);
                finalLayout.setVisibility(View.VISIBLE);
                // Marks every step done. onBackPressed undoes this with
                // setAllStatesCompleted(false) when leaving the final panel.
                stateProgressBar.setAllStatesCompleted(true);
                stateProgressBar.b(false);
            }
        });

        finalText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The list is rebuilt on every tap, so going back and finishing again doesn't
                // duplicate entries. IdCounter keeps counting, though, so the rebuilt reminders
                // get new ids, and the alarms of the previous tap's reminders are cancelled first.
                if (reminders != null) {
                    for (Reminder old : reminders) {
                        new Celeb_AlarmReceiver().cancel(getApplicationContext(), old.getId());
                    }
                }
                reminders = new ArrayList<>();

                // Both calendars start from the current moment with only hour and minute replaced,
                // so they fall on today's date and keep the current seconds.
                String[] sleepValueSet = sleepTime.split(":");
                Calendar sleepCalendar = Calendar.getInstance();
                sleepCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sleepValueSet[0]));
                sleepCalendar.set(Calendar.MINUTE, Integer.parseInt(sleepValueSet[1]));

                String[] wakeValueSet = wakeTime.split(":");
                Calendar wakeCalendar = Calendar.getInstance();
                wakeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(wakeValueSet[0]));
                wakeCalendar.set(Calendar.MINUTE, Integer.parseInt(wakeValueSet[1]));

                // Each reminder's time is saved as a full date and time string in this pattern,
                // and the same string is passed when an alarm is scheduled.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");  // this is the format of the datetime

                // The wake-time reminder is always added, even when the sleep time comes before
                // it.
                Reminder wakeReminder = new Reminder();
                wakeReminder.setTime(sdf.format(wakeCalendar.getTime()));
                wakeReminder.setId(IdCounter.next());

                // With notifications on, an alarm is scheduled only if the wake time hasn't passed
                // yet today. With them off, the reminder is kept but marked disabled.
                if (notificationFlag.equals("")) {
                    wakeReminder.setEnabled(true);
                    // notification on, so schedule the alarm
                    if (wakeCalendar.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()) {

                        new Celeb_AlarmReceiver().schedule(getApplicationContext(), wakeReminder.getId(), wakeCalendar,
                                sdf.format(wakeCalendar.getTime()));
                    }

                } else {
                    wakeReminder.setEnabled(false);
                }
                // When the sleep time is earlier than the wake time, the loop below adds nothing.
                // With wake 07:00, sleep 01:00 and interval 02:00, 09:00 is already past sleep, so
                // only this reminder is kept.
                reminders.add(wakeReminder);


                // This steps from the wake time by the interval until it passes the sleep time.
                // With wake 07:00, interval 02:00 and sleep 22:00, reminders fall at 07:00, 09:00
                // … 21:00 (eight in all), and 23:00 ends the loop. The fourth panel lets no 00:00
                // interval through, which would never move wakeCalendar past sleepCalendar.
                while (true) {
                    // The interval string is split again on every pass. It must be "HH:mm", as the
                    // picker writes it.
                    String[] set = reminderInterval.split(":");

                    wakeCalendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(set[0]));
                    wakeCalendar.add(Calendar.MINUTE, Integer.parseInt(set[1]));

                    Reminder reminder = new Reminder();
                    reminder.setTime(sdf.format(wakeCalendar.getTime()));

                    // Every candidate takes an id, including the last one that passes the sleep
                    // time and is never added, so the ids in the list can skip a number at the
                    // end.
                    reminder.setId(IdCounter.next());
                    if (notificationFlag.equals("")) {
                        reminder.setEnabled(true);
                        // A reminder is kept only while it falls at or before the sleep time.
                        // Among those kept, only times still ahead today get an alarm.
                        if (wakeCalendar.getTimeInMillis() <= sleepCalendar.getTimeInMillis()) {
                            if (wakeCalendar.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()) {
                                new Celeb_AlarmReceiver().schedule(getApplicationContext(), reminder.getId(), wakeCalendar,
                                        sdf.format(wakeCalendar.getTime()));
                            }
                            reminders.add(reminder);
                        }

                    } else {
                        reminder.setEnabled(false);
                        if (wakeCalendar.getTimeInMillis() <= sleepCalendar.getTimeInMillis()) {
                            reminders.add(reminder);
                        }
                    }
                    // The loop ends on the first step past the sleep time, and that step is not
                    // added.
                    if (wakeCalendar.getTimeInMillis() > sleepCalendar.getTimeInMillis()) {
                        break;
                    }
                }

                // The whole list is stored as one JSON string, replacing what was stored before.
                ReminderStore.save(getApplicationContext(), new Gson().toJson(reminders));
                // Saving the flag here is what makes the notification toggle outlast this screen.
                // initViews reads it back next time.
                Prefs.setString(getApplicationContext(), PrefKeys.NOTIFICATION, notificationFlag);
                Prefs.setSleepTime(getApplicationContext(), PrefKeys.SLEEP_TIME, sleepTime);
                Prefs.setWakeTime(getApplicationContext(), PrefKeys.WAKE_TIME, wakeTime);
                Prefs.setNotiRangeTime(getApplicationContext(), PrefKeys.NOTI_RANGE, reminderInterval);
                Prefs.setString(getApplicationContext(), PrefKeys.WATER_UNIT, waterUnit);
                Prefs.setString(getApplicationContext(), PrefKeys.WEIGHT_UNIT, weightUnit);
                Prefs.setString(getApplicationContext(), PrefKeys.GENDER, gender);
                // weightValue came from parseInt, so the cast keeps the whole number. waterGoal is
                // the typed value or a rounded goal, so the cast drops no fraction either.
                Prefs.setInt(getApplicationContext(), PrefKeys.WEIGHT, (int) weightValue);
                Prefs.setInt(getApplicationContext(), PrefKeys.WATER_GOAL, (int) waterGoal);
                // Request code 1 is the one onActivityResult waits for to close this screen.
                launchWithAd(new Intent(Celeb_SetDataActivity.this, MainActivity.class), 1);
            }
        });
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Steps back exactly one panel, checking from the last panel to the first, since only one
        // of them is visible at a time.
        if (finalLayout.getVisibility() == View.VISIBLE) {
            // Clears the all-completed state set when the fourth panel finished, before pointing
            // the bar at step four again.
            stateProgressBar.setAllStatesCompleted(false);
            finalLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.VISIBLE);
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);

        } else if (fourthLayout.getVisibility() == View.VISIBLE) {
            fourthLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);

        } else if (thirdLayout.getVisibility() == View.VISIBLE) {
            thirdLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);

        } else if (secondLayout.getVisibility() == View.VISIBLE) {
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.VISIBLE);
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        } else {
            // Back on the first panel leaves the wizard with RESULT_OK, the same result as
            // finishing through MainActivity.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Facebook path starts MainActivity for a result, so only that path closes this
        // screen from here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void launchWithAd(Intent intent, int request) {
        // A config value of 1 sends the flow through the Facebook interstitial, which starts the
        // intent itself once the ad is dismissed or fails. Any other value starts it at once.
        if (LauncherActivity.config.getIsfbEnable() == 1) {
            showFacebookInterstitial(intent, request);
        } else {
            // Uses startActivity, not startActivityForResult, so onActivityResult doesn't close
            // this screen on this path.
            if (intent != null) {
                startActivity(intent);
            }
            showAdMobIfLoaded();
        }
    }

    /**
     * Creates the qp helper with the config's getAdMobInter value and registers a qi callback. Its
     * c() calls requestAdMobAd again, and the other overrides add nothing beyond the superclass.
     */
    private void setupAdMob(Context context) {
        adHelper = new qp(context);
        adHelper.a(LauncherActivity.config.getAdMobInter());
        adHelper.a(new qi() {
            @Override
            public void c() {
                requestAdMobAd();
            }

            @Override
            public void a(int errorCode) {
                super.a(errorCode);
            }

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

        });
    }

    private void requestAdMobAd() {
        // Runs only when adHelper exists and its a() returns false. It then builds a qk through
        // qk.a().a() and passes it to adHelper.a.
        if (adHelper != null && !adHelper.a()) {
            qk adRequest = new qk.a().a();
            adHelper.a(adRequest);
        }
    }

    private void showAdMobIfLoaded() {
        if (adHelper != null) {
            // Calls b() only when a() returns true, the opposite check from requestAdMobAd.
            if (adHelper.a()) {
                adHelper.b();
            }
        }
    }

    private void showFacebookInterstitial(final Intent intent, final int request) {
        // The dialog stays up until the ad loads or fails. Each listener path checks isShowing
        // before dismissing it.
        progressDialog.show();
        // A new ad object and listener are made on every call, with the placement taken from the
        // config's getFbInter value.
        interstitialAd = new InterstitialAd(this, LauncherActivity.config.getFbInter());
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("hello", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Starts the target screen only after the shown ad is closed, so the user returns
                // from the ad into MainActivity.
                if (intent != null) {
                    startActivityForResult(intent, request);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("hello", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed load still starts the target screen, so an ad error never blocks the
                // flow. It is also logged to analytics with the placement id.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (intent != null) {
                    startActivityForResult(intent, request);
                }
                Bundle params = new Bundle();
                params.putString("adid", LauncherActivity.config.getFbInter());
                analytics.logEvent("FbInterError", params);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");
                // Shows the ad as soon as it loads. The intent waits for onInterstitialDismissed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Show the ad
                interstitialAd.show();
                Bundle params = new Bundle();
                params.putString("adid", LauncherActivity.config.getFbInter());
                analytics.logEvent("FbInterLoaded", params);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("hello", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("hello", "Interstitial ad impression logged!");
            }
        });
        // The "FbInterLoading" event is logged right after loading starts, so it is counted before
        // either the loaded or the error event.
        interstitialAd.loadAd();
        Bundle params = new Bundle();
        params.putString("adid", LauncherActivity.config.getFbInter());
        analytics.logEvent("FbInterLoading", params);
    }


    /**
     * Hands out reminder ids shared by every instance of this screen within one process.
     */
    public static class IdCounter {

        /**
         * Starts at 0 whenever the class is loaded, so the first id handed out is 1.
         */
        public static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            // incrementAndGet returns the new value, so consecutive calls give 1, 2, 3 with no
            // repeats, even across threads.
            return counter.incrementAndGet();

        }
    }
}
