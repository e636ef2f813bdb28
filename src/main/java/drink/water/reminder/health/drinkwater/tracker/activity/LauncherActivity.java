/*
 * Reads the interstitial ad settings from app resources into a static Config when created, starts
 * the setup wizard and finishes itself, so it never stays on the back stack.
 */
package drink.water.reminder.health.drinkwater.tracker.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import drink.water.reminder.health.drinkwater.tracker.R;

/**
 * The app's start: reads the ad settings into {@link #config}, then opens the setup wizard.
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Shared static that other screens read after the launcher has run; it is null until the first
     * onCreate, and each launch replaces it with a new Config.
     */
    public static Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new Config(getResources().getInteger(R.integer.is_fb_enable),
                getString(R.string.admob_inter), getString(R.string.fb_inter));
        startActivity(new Intent(this, Celeb_SetDataActivity.class));
        // Finishing here keeps back from the wizard from returning to this empty screen.
        finish();
    }

    /** Which ad network shows interstitials (1 = Facebook, otherwise AdMob) and their ids. */
    public static class Config {
        private final int isFbEnable;
        private final String adMobInter;
        private final String fbInter;

        public Config(int isFbEnable, String adMobInter, String fbInter) {
            this.isFbEnable = isFbEnable;
            this.adMobInter = adMobInter;
            this.fbInter = fbInter;
        }

        public int getIsfbEnable() {
            return isFbEnable;
        }

        public String getAdMobInter() {
            return adMobInter;
        }

        public String getFbInter() {
            return fbInter;
        }
    }
}
