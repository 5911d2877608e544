/*
 * Draws the score overlay shown over the game: the scoreboard image, the saved best score and the
 * current score, plus a yellow line above the bottom ad when ads are on. Key and touch input on
 * the overlay either opens the menu's ad URL or returns to the main menu. readRecord is a static
 * helper used elsewhere to read the first record of a record store, returning null when there is
 * none.
 */
package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class OverlayPainter {

    private GameCanvas gameScreen;
    private int screenHeight;
    private int screenWidth;
    private int stage = 1;
    private Font font;
    private ApplicationMidlet midlet;
    public OverlayPainter(GameCanvas aGameScreen, ApplicationMidlet aMidlet) {
        screenHeight = ScreenConfig.screenHeight;
        screenWidth = ScreenConfig.screenWidth;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        gameScreen = aGameScreen;
        midlet = aMidlet;
    }

    public final void paintOverlay(Graphics g) {
        GameCanvas.saveMaxScore();
        g.drawImage(gameScreen.scoreboardImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.setFont(font);
        g.setColor(255, 255, 255);
        // Both numbers are centred three font heights right of the screen centre; the best score
        // sits about a third of the way down and the current score 8 pixels above the middle.
        g.drawString(GameCanvas.maxScore + "", (screenWidth / 2) + (3 * font.getHeight()), screenHeight / 3 - (font.getHeight() / 3), Graphics.HCENTER | Graphics.TOP);
        g.drawString(GameCanvas.score + "", (screenWidth / 2) + (3 * font.getHeight()), (screenHeight / 2) - 8, Graphics.HCENTER | Graphics.TOP);
        if (ApplicationMidlet.isAdOn) {
            try {
                if (MenuCanvas.bottomAdImage != null) {
                    g.setColor(246, 234, 46);
                    // A 2-pixel strip ends just above the bottom ad: with height 320, ad height 50
                    // and topInset 0 it covers rows 268 and 269. A missing or failing ad image is
                    // ignored.
                    g.fillRect(0, screenHeight - MenuCanvas.bottomAdImage.getHeight() - 2 + GameCanvas.topInset, screenWidth, 2);
                }
            } catch (Exception adException) {
            }
        }
    }

    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -5:
                midlet.mainMenu.openAdUrl();
                break;
            case -7:
                midlet.showMainMenu();
                break;
            default:
                break;
        }
    }

    protected final void handlePointer(int x, int y) {

        // The back-button corner is tested first, so a touch there goes to the menu even though it
        // also lies inside the bottom ad band.
        if (x > screenWidth - SplashScreen.backImage.getWidth() && y > screenHeight - SplashScreen.backImage.getHeight()) {
            midlet.showMainMenu();
        } else if (x > 0 && x < screenWidth && y > screenHeight - MenuCanvas.topAdImage.getHeight() && y < screenHeight - SplashScreen.backImage.getHeight() || (x > 0 && x < screenWidth - SplashScreen.backImage.getWidth() && y > screenHeight - MenuCanvas.topAdImage.getHeight() && y < screenHeight)) {
            handleKey(-5);
        } else if (x > 0 && x < screenWidth && y > 0 && y < MenuCanvas.topAdImage.getHeight()) {
            handleKey(-5);
        }
    }

    public OverlayPainter() {
    }

    /**
     * Opening with create set to true means a missing store is created empty and yields null; any
     * RecordStoreException also yields null, and the store is always closed in the finally block.
     */
    public static byte[] readRecord(String aStore) {
        RecordStore rs = null;
        byte[] retval = null;
        try {
            rs = RecordStore.openRecordStore(aStore, true);
            if (rs.getNumRecords() > 0) {
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                try {
                    if (re.hasNextElement()) {
                        retval = re.nextRecord();
                    }
                } finally {
                    re.destroy();
                }
            }
        } catch (RecordStoreException e) {
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
        }
        return retval;
    }
}
