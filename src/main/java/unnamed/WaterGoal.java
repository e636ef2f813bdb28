package unnamed;

/**
 * The water goal, in ml, that the setup wizard starts from.
 */
public class WaterGoal {

    public static final double DEFAULT_ML = 2000;
}
