package unnamed;

/**
 * Stand-in for the AdMob ad request (the ad SDK is not served here), built by {@link qk.a}.
 */
public class qk {

    public static class a {
        public qk a() {
            return new qk();
        }
    }
}
