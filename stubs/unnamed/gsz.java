package unnamed;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Library adapter: the short name under which the app reaches MaterialDateTimePicker's
 * TimePickerDialog.
 */
public class gsz extends TimePickerDialog {

    /** Called with the picked time when the user confirms. */
    public interface c {
        void a(gsz dialog, int hour, int minute, int second);
    }

    /** A picker set to the given time that reports the confirmed time to the listener. */
    public static gsz a(final c listener, int hour, int minute, boolean is24HourMode) {
        final gsz dialog = new gsz();
        dialog.initialize(new OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minuteOfHour, int second) {
                listener.a(dialog, hourOfDay, minuteOfHour, second);
            }
        }, hour, minute, 0, is24HourMode);
        return dialog;
    }

    public void a(boolean themeDark) {
        setThemeDark(themeDark);
    }

    public boolean c() {
        return isThemeDark();
    }
}
