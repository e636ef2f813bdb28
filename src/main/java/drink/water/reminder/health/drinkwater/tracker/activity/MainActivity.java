package drink.water.reminder.health.drinkwater.tracker.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen that the setup wizard opens at its end.
 */
public class MainActivity extends AppCompatActivity {
}
