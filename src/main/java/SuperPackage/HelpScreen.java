/*
 * Draws the help text in blue inside a clipped band between the two ad banner areas, then the
 * banner separator lines and a back image. It also turns keys and taps on this screen into a
 * return to the menu or an ad-link request on the owning MenuCanvas. paintHelp is called from the
 * canvas's paint, and each call re-wraps the text. Each call also moves scrollOffset on by 5 while
 * the text is taller than the band, so the scroll advances once per paint. handlePointer maps
 * banner taps to handleKey(-5), and it maps taps on the back image straight to the menu state.
 */
package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen {

    private MenuCanvas canvas;
    int canvasHeight = ScreenConfig.screenHeight;
    private int canvasWidth = ScreenConfig.screenWidth;
    /**
     * Pixels the text is shifted upward; it grows by 5 per overflowing paint and goes back to 0
     * once the last line has scrolled above the band's top.
     */
    private int scrollOffset = 0;
    private int lineIndex;
    /**
     * After the draw loop this holds the unscrolled y just below the last line, which the overflow
     * test uses.
     */
    private int textY;
    private String helpText = "How to use application : !1. Press ok key or touch start to begi n. ! 2. Press 2, 4, 6 and 8 key or Drag  on screen to move in any directions.  ! 3. Shoot enemy to increase score.";
    private String[] wrappedLines;
    private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    public HelpScreen(MenuCanvas canvas) {
        this.canvas = canvas;
    }

    void paintHelp(Graphics g) {
        // The text is re-wrapped on every paint; a space and "!" in helpText mark a line break for
        // wrapText.
        wrappedLines = DisclaimerScreen.wrapText(helpText, textFont, canvasWidth);
        textY = 55;
        lineIndex = 0;

        g.setFont(textFont);
        g.setColor(0, 0, 255);

        // The band starts at 55 - adOffset and leaves the same margin at the bottom; with adOffset
        // 15 on a 240-high screen it runs from y 40 with height 240 - 80 = 160.
        g.setClip(0, 55 - canvas.adOffset, canvasWidth, canvasHeight - 2 * (55 - canvas.adOffset));

        while (lineIndex < wrappedLines.length) {
            g.drawString(wrappedLines[lineIndex], 2, textY - scrollOffset, 0);
            textY += textFont.getHeight();
            lineIndex++;
        }
        // Example on a 240-high screen with adOffset 15: 11 lines of height 15 end at 55 + 165 =
        // 220 > 205, so the text scrolls until 220 - scrollOffset < 40, i.e. scrollOffset 185,
        // then restarts.
        if (textY > canvasHeight - 50 + canvas.adOffset) {
            scrollOffset += 5;
            if (textY - scrollOffset < 55 - canvas.adOffset) {
                scrollOffset = 0;
                textY = 55;
            }
        }
        // Full clip again so the separators and the back image outside the band are not cut off.
        g.setClip(0, 0, canvasWidth, canvasHeight);
        try {
            if (ApplicationMidlet.isAdOn) {
                // draw top and bottom seprator line
                if (MenuCanvas.topAdImage != null) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, 50 - canvas.adOffset, canvasWidth, 2);
                }
                if (MenuCanvas.bottomAdImage != null) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, canvasHeight - 50 + canvas.adOffset - 2, canvasWidth, 2);
                }
            }
        } catch (Exception e) {
        }
        // The back image is anchored at the bottom-right corner; handlePointer tests the same
        // rectangle.
        g.drawImage(SplashScreen.backImage, canvasWidth - SplashScreen.backImage.getWidth(), canvasHeight - SplashScreen.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Key code -7 returns to the menu, -5 goes to openAdUrl (which acts only when ads are on), and
     * every other code is ignored.
     */
    protected void handleKey(int keyCode) {
        switch (keyCode) {
            case -7:
                canvas.currentState = canvas.MENU_STATE;
                break;
            case -5:
                canvas.openAdUrl();
                break;
            case -1:
                break;
            case -2:
                break;
            case -6:
                break;
        }
    }

    protected void handlePointer(int x, int y) {
        // Bottom 50-pixel strip minus the back image's corner, built as two rectangles: full width
        // above the image, and left of the image down to the bottom edge.
        if (((x > 0 && x < canvasWidth) && (y > canvasHeight - 50 && y < canvasHeight - SplashScreen.backImage.getHeight()))
                || ((x > 0 && x < canvasWidth - SplashScreen.backImage.getWidth()) && (y > canvasHeight - 50 && y < canvasHeight))) {
            handleKey(-5);
        } else if ((x > 0 && x < canvasWidth) && (y > 0 && y < 50)) {
            handleKey(-5);
        } else if ((x > canvasWidth - SplashScreen.backImage.getWidth()) && (y > canvasHeight - SplashScreen.backImage.getHeight())) {
            canvas.currentState = canvas.MENU_STATE;
        }
    }
}
