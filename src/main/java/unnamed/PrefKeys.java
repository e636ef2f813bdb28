package unnamed;

/**
 * Preference key names and the unit conversion factors of the setup wizard.
 */
public class PrefKeys {

    public static final String SLEEP_TIME = "sleep_time";
    public static final String WAKE_TIME = "wake_time";
    public static final String NOTI_RANGE = "noti_range";
    public static final String NOTIFICATION = "notification";
    public static final String WATER_UNIT = "water_unit";
    public static final String WEIGHT_UNIT = "weight_unit";
    public static final String GENDER = "gender";
    public static final String WEIGHT = "weight";
    public static final String WATER_GOAL = "water_goal";

    /** Pounds per kilogram. */
    public static final double LB_TO_KG = 2.20462;
    /** US fluid ounces per millilitre. */
    public static final double ML_TO_FLOZ = 0.033814;
}
