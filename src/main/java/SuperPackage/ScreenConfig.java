/*
 * Shared screen size, written by SplashScreen's constructor, and the app ID copied from
 * ApplicationMidlet.appId when this class is initialised.
 */
package SuperPackage;

public final class ScreenConfig {

    public static int screenWidth;
    public static int screenHeight;
    public static final String appId;

    static {
        appId = ApplicationMidlet.appId;
    }
}
