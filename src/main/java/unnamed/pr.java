package unnamed;

/**
 * The water goal, in ml, that the setup wizard starts from.
 */
public class pr {

    public static double a = 2000;
}
