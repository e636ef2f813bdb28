package unnamed;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial (the ad SDK is not served here, and there is no ad
 * server): every load answers "no fill" through the listener, so no ad is ever loaded or shown.
 */
public class qp {

    public static final int ERROR_CODE_NO_FILL = 3;

    private qi listener;

    public qp(Context context) {
    }

    /** Sets the ad unit id; with no ad server, no load uses it. */
    public void a(String adUnitId) {
    }

    public void a(qi listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: always "no fill". */
    public void a(qk request) {
        if (listener != null) {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void b() {
    }
}
