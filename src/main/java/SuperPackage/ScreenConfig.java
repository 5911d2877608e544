package SuperPackage;

/**
 * The screen size is written by the SplashScreen constructor and stays 0 until then.
 */
public final class ScreenConfig {

    public static int screenWidth;
    public static int screenHeight;
    public static final String appId;

    static {
        int[] offsets = {0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
        // Copies appId once, when the class is first loaded.
        appId = ApplicationMidlet.appId;
    }
}
