package SuperPackage;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

/* Class for displaying full screen ads. */
public final class FullScreenAd implements AdListener {

    /* Ad image. Currently set to null. */
    public static Image adImage = null;
    /* Next ad image. Used for loading the new ad while current ad is being
    shown. */
    private static Image nextAdImage = null;
    /* Icon for close button. */
    private static Image closeImage;
    /* Close button icon for pressed state */
    private static Image closeImagePressed;
    /* The new ad URL */
    private String nextAdUrl = "";
    /* The URL of current Ad */
    private String adUrl = "";
    /* The midlet instance */
    private ApplicationMidlet midlet;
    private AdLoader adLoader;
    private int screenHeight;
    private int screenWidth;
    /* Specifies the active button: 1 = open, 2 = close */
    private int selectedButton = 1;
    /* Specifies if the ad in active state. */
    private boolean adEnabled = true;
    private static int adMode = 3;

    /**
     * The AdRunnable thread starts at construction, before initLayout sets the screen size.
     */
    public FullScreenAd(ApplicationMidlet aMidlet, GameCanvas aGameCanvas) {
        this.midlet = aMidlet;
        Thread loadThread = new Thread(new AdRunnable(this));
        loadThread.start();
    }

    /* Starts fetching ads from the AdLoader when either ad slot is empty. */
    public final void loadAd() {
        if (adImage == null || nextAdImage == null) {
            // Runs only while a slot is empty; the screen size passed in is 0 until initLayout has
            // run.
            adLoader = new AdLoader(midlet, ScreenConfig.appId, screenWidth, screenHeight, this, "nokia1", "true");
            adLoader.start();
        }
    }

    public final void initLayout(int aScreenHeight, int aScreenWidth) {
        screenWidth = aScreenWidth;
        screenHeight = aScreenHeight;
        try {
            closeImage = SplashScreen.scaleImage(Image.createImage("/res/FullAdIcon/close.png"), 25, 25);
            closeImagePressed = SplashScreen.scaleImage(Image.createImage("/res/FullAdIcon/close1.png"), 25, 25);
        } catch (Exception ex) {
            System.out.println("Full Screen Ad Image Load Error " + ex);
        }
    }

    /* Paints full screen ad into graphics context that is passed
     * @param g Graphics context to paint in
     */
    public final void paintAd(Graphics g) {
        try {
            g.drawImage(adImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (selectedButton == 2) {
                // Button 2 (close) draws the pressed close icon; the y offset comes from
                // screenWidth, not screenHeight.
                g.drawImage(closeImagePressed, 0, (screenWidth / 2 - closeImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(closeImage, 0, (screenWidth / 2 - closeImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception adExc) {
            System.out.println("Exception in drawing full screen ads  - -  " + adExc);
        }
    }

    public final void handleKey(int keyCode) {
        if (adEnabled && GameCanvas.currentMode == GameCanvas.MODE_OVERLAY) {
            handleSoftKey(keyCode);
        }

    }

    public final void handleSoftKey(int keycode) {
        switch (keycode) {
            // Up and down (-1 and -2) both toggle between open and close.
            case -1:
                if (selectedButton == 1) {
                    selectedButton = 2;
                } else {
                    selectedButton = 1;
                    return;
                }
                break;

            case -2:
                if (selectedButton == 1) {
                    selectedButton = 2;
                } else {
                    selectedButton = 1;
                    return;
                }
                break;
            case -5:
                if (selectedButton == 1) {
                    openAdUrl();
                } else {
                    closeAd();
                }
                break;
            default:
                break;
        }
    }

    public final void handlePointer(int x, int y) {
        // The close hit-box uses the same position as the icon painted by paintAd; any other touch
        // opens the ad.
        if (x < closeImagePressed.getWidth() && x > 0 && y > (screenWidth / 2 - closeImage.getHeight()) / 2 && y < (screenWidth / 2 - closeImage.getHeight()) / 2 + closeImage.getHeight()) {
            closeAd();
        } else {
            openAdUrl();
        }
    }

    /* Launches an external browser view to show the ad. */
    private void openAdUrl() {
        try {
            // On the game screen the mode goes back to settings when screenState is 3, otherwise
            // to play, and the current ad is dropped so a new one can load.
            midlet.platformRequest(adUrl);
            if (ApplicationMidlet.ScreenNo == 2) {
                if (GameCanvas.screenState == GameCanvas.STATE_GAMEOVER) {
                    GameCanvas.currentMode = GameCanvas.MODE_SETTINGS;
                } else {
                    GameCanvas.currentMode = GameCanvas.MODE_PLAY;
                }
                adImage = null;
            } else if (ApplicationMidlet.ScreenNo == 1) {
                midlet.mainMenu.overlayShown = false;
            }
        } catch (ConnectionNotFoundException exc) {
            System.out.println("Exception OpenAd " + exc);
        }
    }

    /* Closes the ad and returns to the current screen. */
    private void closeAd() {
        if (ApplicationMidlet.ScreenNo == 2) {
            if (GameCanvas.screenState == GameCanvas.STATE_GAMEOVER) {
                GameCanvas.currentMode = GameCanvas.MODE_SETTINGS;
            } else {
                GameCanvas.currentMode = GameCanvas.MODE_PLAY;
            }
            adImage = null;
        } else if (ApplicationMidlet.ScreenNo == 1) {
            midlet.mainMenu.overlayShown = false;
        }
    }

    /* Callback from AdLoader when ad is received. */
    public final void adsReceived(Vector ads) {
        // The new ad fills the next slot only when it is empty, and the next slot moves into the
        // current slot only when no ad is being shown.
        if (nextAdImage == null) {
            nextAdImage = (Image) ads.elementAt(0);
            nextAdUrl = (String) ads.elementAt(1);
        }
        if (nextAdImage != null && adImage == null) {
            adImage = nextAdImage;
            adUrl = nextAdUrl;
            nextAdImage = null;
            nextAdUrl = "";
        }
    }

    /* Callback from AdLoader when ad is not loaded. */
    public final void adsReceivedError(int errorCode) {
    }
}
