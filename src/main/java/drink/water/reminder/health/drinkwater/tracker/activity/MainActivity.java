package drink.water.reminder.health.drinkwater.tracker.activity;

import unnamed.f;

/**
 * The main screen that the setup wizard opens at its end.
 */
public class MainActivity extends f {
}
