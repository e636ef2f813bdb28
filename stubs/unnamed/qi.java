package unnamed;

/**
 * Stand-in for the AdMob interstitial listener (the ad SDK is not served here). Each callback
 * does nothing unless overridden: a() loaded, a(int) failed to load, b() opened, c() closed.
 */
public abstract class qi {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
