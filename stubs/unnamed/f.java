package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Library adapter: the short name under which the app reaches androidx AppCompatActivity.
 */
public class f extends AppCompatActivity {

    /** Sets the toolbar as the support action bar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The support action bar set by {@link #a(Toolbar)}. */
    public Bar b() {
        return new Bar(getSupportActionBar());
    }

    /** The short names of the androidx ActionBar members the app calls. */
    public static class Bar {
        private final androidx.appcompat.app.ActionBar actionBar;

        Bar(androidx.appcompat.app.ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void a(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public void b(boolean showHome) {
            actionBar.setDisplayShowHomeEnabled(showHome);
        }

        public void a(CharSequence title) {
            actionBar.setTitle(title);
        }
    }
}
