/*
 * Full-screen canvas that shows the main menu and hosts the help, disclaimer and about screens;
 * currentState picks which of them gets paint, key and pointer events. When overlayShown is set,
 * those sub-states instead paint and take input through the game screen's full-screen ad. Banner
 * images come from an AdLoader callback or fall back to defaultAdImage, and they are kept in
 * static fields that the sub-screens also read. Keys move selectedMenu over items 1 to 5 plus
 * banner slots 0 and 6, and menu taps set selectedMenu and then replay key code -5. All input is
 * ignored while the screen size differs from ScreenConfig's.
 */
package SuperPackage;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class MenuCanvas
        extends Canvas
        implements AdListener {

    /**
     * Package-visible because HelpScreen writes it into currentState to return here; the state
     * values are compared with ==.
     */
    int MENU_STATE = 1;
    private int HELP_STATE = 2;
    private int DISCLAIMER_STATE = 3;
    private int ABOUT_STATE = 4;
    private Timer adTimer;
    /**
     * Read by paint and by every input handler to pick the active screen; sub-screens also write
     * it.
     */
    int currentState = MENU_STATE;
    private int screenHeight = ScreenConfig.screenHeight;
    private int screenWidth = ScreenConfig.screenWidth;
    private int itemHeight = 30;
    private int itemGap = 10;
    private int menuItemCount = 5;
    /**
     * Centers the block of items and gaps vertically, e.g. height 320, itemHeight 40, gap 5 gives
     * 160 - (200 + 20) / 2 = 50; it is recomputed in the constructor once itemHeight comes from
     * the image.
     */
    private int menuStartY = (screenHeight / 2) - (itemHeight * menuItemCount + itemGap * (menuItemCount - 1)) / 2;
    // Selected menu option; 0 and menuItemCount + 1 are the ad banners.
    private int selectedMenu = 1;
    /**
     * Index 0 is the top banner and 1 the bottom one; the constructor sets both from isAdOn, and
     * they fix the navigation bounds and whether banners are drawn.
     */
    private boolean[] adEnabled = {true, true};
    static String adUrl = "";
    public static Image topAdImage = null;
    public static Image bottomAdImage = null;
    public static Image defaultAdImage;
    /**
     * Moves the banner edges toward the screen edges on small screens: the top banner ends at 50 -
     * adOffset and the bottom one starts at screenHeight - 50 + adOffset.
     */
    int adOffset = 0;
    private AdLoader adLoader = null;

    /**
     * Results come back to this listener through adsReceived or adsReceivedError.
     */
    public void loadAds() {
        adLoader = new AdLoader(midlet, ScreenConfig.appId, getWidth(), getHeight(), this, "nokia1", "false");
        adLoader.start();
    }

    /**
     * Element 0 is taken as the image for both banners and element 1 as the link; a null image is
     * replaced by defaultAdImage, and for the top banner the default link is restored too.
     */
    public void adsReceived(Vector adImages) {
        topAdImage = (Image) adImages.elementAt(0);
        adUrl = (String) adImages.elementAt(1);
        bottomAdImage = (Image) adImages.elementAt(0);
        if (topAdImage == null) {
            topAdImage = defaultAdImage;
            adUrl = "http://www.gamestudio.example";
        }
        if (bottomAdImage == null) {
            bottomAdImage = defaultAdImage;
        }
    }

    /**
     * Restores the default images and link so paint still has banners to draw after a failed load.
     */
    public void adsReceivedError(int errorCode) {
        try {
            topAdImage = defaultAdImage;
            bottomAdImage = defaultAdImage;
            adUrl = "http://www.gamestudio.example";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Gets called when the device is resized.
    protected void sizeChanged(int w, int h) {
        if (w == ScreenConfig.screenWidth && h == ScreenConfig.screenHeight) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }
    }
    private final HelpScreen helpScreen;
    private final DisclaimerScreen disclaimerScreen;
    private final AboutScreen aboutScreen;
    /**
     * Navigation bounds: 0 and menuItemCount + 1 when the banners are enabled, otherwise 1 and
     * menuItemCount.
     */
    private int firstSelectable;
    private int lastSelectable;
    /**
     * loadImages puts the same scaled image in every slot, and drawMenu writes the labels over
     * them.
     */
    private Image[] menuImages = new Image[menuItemCount];
    private Image[] selectedMenuImages = new Image[menuItemCount];
    ApplicationMidlet midlet;
    // Font style for the menu.
    private Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    // Different menu contents.
    private String menuLabels[][] = {
        // Main menu.
        {
            "Start",
            "Disclaimer",
            "Help",
            "About",
            "Exit"
        }
    };

    private Image backgroundImage;

    // Constructor
    public MenuCanvas(ApplicationMidlet midlet) {
        // Screens 240 or less high get adOffset 15, no item gap and a small font; the larger
        // layout uses offset 0, gap 5 and a large font.
        this.setFullScreenMode(true);
        if (screenHeight <= 240) {
            adOffset = 15;
            itemGap = 0;
            menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            adOffset = 0;
            itemGap = 5;
            menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
        orientationOk = true;
        this.midlet = midlet;
        this.helpScreen = new HelpScreen(this);
        this.disclaimerScreen = new DisclaimerScreen(this);
        this.aboutScreen = new AboutScreen(this);
        // Must run before the banner fields take defaultAdImage and before itemHeight is read from
        // menuImages[0], since loadImages creates both.
        loadImages();
        topAdImage = defaultAdImage;
        bottomAdImage = defaultAdImage;
        adUrl = "http://www.gamestudio.example";
        // Initialize menu.
        itemHeight = menuImages[0].getHeight();
        // Recomputed because itemHeight now comes from the scaled image instead of the initial 30.
        menuStartY = (screenHeight / 2) - (itemHeight * menuItemCount + itemGap * (menuItemCount - 1)) / 2;

        if (adTimer == null) {
            adTimer = new Timer();
            // First run after 5000 ms, then every 500 ms; the null check keeps it to a single
            // timer per canvas.
            adTimer.schedule(new AdTimerTask(this), 5000, 500);
        }
        if (ApplicationMidlet.isAdOn) {
            adEnabled[0] = true;
            adEnabled[1] = true;
        } else {
            adEnabled[0] = false;
            adEnabled[1] = false;
        }

        if (adEnabled[0]) {
            firstSelectable = 0;
        } else {
            firstSelectable = 1;
        }

        if (adEnabled[1]) {
            lastSelectable = menuItemCount + 1;
        } else {
            lastSelectable = menuItemCount;
        }
        this.overlayShown = false;
    }
    private boolean orientationOk;

    /**
     * Item images are scaled to 0.5833 of the width and 0.125 of the height, e.g. 140 by 40 on a
     * 240 by 320 screen; any exception stops loading at that point and is only printed.
     */
    private void loadImages() {
        try {
            defaultAdImage = SplashScreen.scaleImage(Image.createImage("/res/add.png"), screenWidth, 50);
            Image image = SplashScreen.scaleImage(Image.createImage("/res/menu/1.png"), (int) (screenWidth * 0.5833333333333334), (int) (screenHeight * 0.125));
            Image imageSelected = SplashScreen.scaleImage(Image.createImage("/res/menu/1s.png"), (int) (screenWidth * 0.5833333333333334), (int) (screenHeight * 0.125));
            for (int i = 0; i < menuItemCount; i++) {
                System.out.println("Loading " + i);
                menuImages[i] = image;
                selectedMenuImages[i] = imageSelected;
            }
            backgroundImage = SplashScreen.scaleImage(Image.createImage("/res/item/background/background1.png"), screenWidth, screenHeight);

        } catch (Exception ex) {
            System.out.println("Exception in menuCanvas.." + ex);
        }
    }
    /**
     * Set by keyPressed when FullScreenAd.adImage is loaded; while true, the banners are not drawn
     * and sub-states route paint and input to the game screen's full-screen ad.
     */
    public boolean overlayShown = false;

    // Paint the image to Canvas
    public void paint(Graphics g) {
        // The message uses the live canvas size, since the stored screen size no longer matches.
        if (!orientationOk) {
            int width = getWidth();
            int height = getHeight();

            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);

            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", width / 2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", width / 2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", width / 2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", width / 2, 115, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // The white fill covers any area the centered background image leaves uncovered.
        g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

        if (!overlayShown) {
            drawAdsAtSide(g);
        }
        // The clip is reset because drawAdsAtSide does not restore it.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        if (currentState == MENU_STATE) {
            drawMenu(g);
        } else if (currentState == HELP_STATE) {
            if (!overlayShown) {
                helpScreen.paintHelp(g);
            } else {
                midlet.gameScreen.fullScreenAd.paintAd(g);
            }
        } else if (currentState == DISCLAIMER_STATE) {
            if (!overlayShown) {
                disclaimerScreen.drawDisclaimer(g);
            } else {
                midlet.gameScreen.fullScreenAd.paintAd(g);
            }
        } else if (currentState == ABOUT_STATE) {
            if (!overlayShown) {
                aboutScreen.drawAbout(g);
            } else {
                midlet.gameScreen.fullScreenAd.paintAd(g);
            }
        }
    }

    /**
     * serviceRepaints makes the pending paint finish before returning; every input handler ends
     * with this call.
     */
    public void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    // Draw the ad banners and the highlight of a selected one.
    private void drawAdsAtSide(Graphics g) {
        try {
            // draw ad label
            if (selectedMenu == 0 && adEnabled[0]) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - adOffset, topAdImage.getWidth(), 2);
            }
            if (selectedMenu == menuItemCount + 1 && adEnabled[1]) {
                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 50 - 2 + adOffset, bottomAdImage.getWidth(), bottomAdImage.getHeight());
            }
            if (adEnabled[0]) {
                g.drawImage(topAdImage, 0, 50 - adOffset, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (adEnabled[1]) {
                g.drawImage(bottomAdImage, 0, screenHeight - 50 + adOffset, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Item i is drawn at menuStartY + i * (itemHeight + itemGap) and uses the selected image when
     * selectedMenu is i + 1. Its label is centered vertically on the image.
     */
    private void drawMenu(Graphics g) {
        // Display every menu item.
        int menuY = menuStartY;
        for (int i = 0; i < menuItemCount; i++) {
            if (selectedMenu == i + 1) {
                g.drawImage(selectedMenuImages[i], screenWidth / 2, menuY, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(menuImages[i], screenWidth / 2, menuY, Graphics.TOP | Graphics.HCENTER);
            }
            g.setFont(menuFont);
            g.setColor(0, 0, 0);
            g.drawString(menuLabels[0][i], screenWidth / 2, menuY + menuImages[0].getHeight() / 2 - menuFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            menuY += itemHeight + itemGap;
        }
    }

    // handle key pressed
    protected void keyPressed(int keyCode) {
        if (!orientationOk) {
            return;
        }
        if (currentState == MENU_STATE) {
            if (!overlayShown) {
                System.out.println("selectedMenu =" + selectedMenu);
                switch (keyCode) {
                    case -1:
                        // Prev item.
                        selectedMenu--;
                        if (selectedMenu < firstSelectable) {
                            selectedMenu = lastSelectable;
                        }
                        break;

                    case -2:
                        // Next item.
                        selectedMenu++;
                        if (selectedMenu > lastSelectable) {
                            selectedMenu = firstSelectable;
                        }
                        break;

                    case -5:
                        if (selectedMenu == 0) {
                            openAdUrl();
                        } else if (selectedMenu == 1) {
                            midlet.showGameScreen();
                        } else if (selectedMenu == 2) {
                            if (FullScreenAd.adImage != null) {
                                overlayShown = true;
                            }

                            currentState = DISCLAIMER_STATE;
                        } else if (selectedMenu == 3) {
                            if (FullScreenAd.adImage != null) {
                                overlayShown = true;
                            }

                            currentState = HELP_STATE;
                        } else if (selectedMenu == 4) {
                            if (FullScreenAd.adImage != null) {
                                overlayShown = true;
                            }

                            currentState = ABOUT_STATE;
                        } else if (selectedMenu == 5) {
                            // Resets the midlet's splash canvas: first selection, current size,
                            // ads not loaded, no main-app start. It then starts a fresh AdLoader
                            // with that canvas as listener, starts its animation timer only if
                            // none exists, and makes it current.
                            if (ApplicationMidlet.isAdOn) {
                                SplashCanvas banner = midlet.adBanner;

                                banner.selectedIndex = 0;
                                banner.canvasWidth = banner.getWidth();
                                banner.canvasHeight = banner.getHeight();
                                banner.adsLoaded = false;
                                banner.startsMainApp = false;
                                SplashCanvas.adManager = new AdLoader(banner.midlet, ScreenConfig.appId, banner.canvasWidth, banner.canvasHeight, banner, "nokia1", "true");
                                SplashCanvas.adManager.start();
                                if (banner.animTimer == null) {
                                    banner.animTimer = new Timer();
                                    banner.animTimer.schedule(new SplashTask(banner), 500, 500);
                                }
                                Display.getDisplay(midlet).setCurrent(banner);
                            } else {
                                midlet.exitApp();
                            }
                        } else if (selectedMenu == 6) {
                            openAdUrl();
                        }
                        break;
                }
            }
        } else if (currentState == HELP_STATE) {
            if (!overlayShown) {
                helpScreen.handleKey(keyCode);
            } else {
                midlet.gameScreen.fullScreenAd.handleSoftKey(keyCode);
            }
        } else if (currentState == DISCLAIMER_STATE) {
            if (!overlayShown) {
                disclaimerScreen.handleKey(keyCode);
            } else {
                midlet.gameScreen.fullScreenAd.handleSoftKey(keyCode);
            }
        } else if (currentState == ABOUT_STATE) {
            if (!overlayShown) {
                aboutScreen.handleKey(keyCode);
            } else {
                midlet.gameScreen.fullScreenAd.handleSoftKey(keyCode);
            }
        }
        refresh();
    }

    /**
     * Does nothing when ads are off; a failed platform request is only logged.
     */
    public void openAdUrl() {
        if (ApplicationMidlet.isAdOn) {
            try {
                midlet.platformRequest(adUrl);
            } catch (Exception e) {
                System.out.println("Add");
            }
        }
    }

    /**
     * In the menu, a tap selects a banner or item and is then replayed as key code -5, which also
     * repaints, so refresh runs twice. Help and about only log banner taps. In the disclaimer, a
     * tap sets selectedItem: 0 for the top banner, 2 for the bottom one, and 1 for a band one text
     * line plus 5 pixels above the bottom banner.
     */
    protected void pointerPressed(int x, int y) {
        if (!orientationOk) {
            return;
        }
        System.out.println("menu X = " + x + " y = " + y);
        if (currentState == MENU_STATE) {
            if (!overlayShown) {
                // Set menu option by tap
                if (y < 50 - adOffset) {
                    System.out.println("Top ADS");
                    selectedMenu = 0;
                } else if (y >= screenHeight - 50 + adOffset) {
                    System.out.println("Bottum ADS");
                    selectedMenu = menuItemCount + 1;
                } else if (y >= menuStartY && y < menuStartY + menuItemCount * (itemHeight + itemGap)) {
                    // Maps a tap to a 1-based item. Example: menuStartY 50, step 45, y = 140 gives
                    // 90 / 45 + 1 = 3.
                    selectedMenu = (y - menuStartY) / (itemHeight + itemGap) + 1;
                    System.out.println("selectedMenu = " + selectedMenu);
                } else {
                    // A tap between a banner and the item block selects nothing.
                    return;
                }
                // A banner tap reaches openAdUrl here, which does nothing when ads are off.
                this.keyPressed(-5);
            } else {
                midlet.gameScreen.fullScreenAd.handlePointer(x, y);
            }
        } else if (currentState == HELP_STATE) {
            if (!overlayShown) {
                if (y < 50) {
                    System.out.println("Top ADS");
                } else if (y >= helpScreen.canvasHeight - 50) {
                    System.out.println("Bottum ADS");
                }
            } else {
                midlet.gameScreen.fullScreenAd.handlePointer(x, y);
            }
        } else if (currentState == DISCLAIMER_STATE) {
            if (!overlayShown) {
                if (y < 50 - disclaimerScreen.owner.adOffset) {
                    System.out.println("Top ADS");
                    disclaimerScreen.selectedItem = 0;
                } else if (y >= disclaimerScreen.screenHeight - 50) {
                    System.out.println("Bottum ADS");
                    disclaimerScreen.selectedItem = 2;
                } else {
                    if (y >= disclaimerScreen.screenHeight - 50 - (disclaimerScreen.textFont.getHeight() + 5)
                            && y < disclaimerScreen.screenHeight - 50) {
                        System.out.println("HyperLink");
                        disclaimerScreen.selectedItem = 1;
                    }
                }
            } else {
                midlet.gameScreen.fullScreenAd.handlePointer(x, y);
            }
        } else if (currentState == ABOUT_STATE) {
            if (!overlayShown) {
                if (y < 50) {
                    System.out.println("Top ADS");
                } else if (y >= aboutScreen.screenHeight - 50) {
                    System.out.println("Bottum ADS");
                }
            } else {
                midlet.gameScreen.fullScreenAd.handlePointer(x, y);
            }
        }
        refresh();
    }

    /**
     * The menu ignores release because its press already acted; sub-screens without an overlay
     * handle the release, so a disclaimer tap that set selectedItem on press is acted on here.
     */
    protected void pointerReleased(int x, int y) {
        if (!orientationOk) {
            return;
        }
        if (currentState == MENU_STATE) {
        } else if (currentState == HELP_STATE) {
            if (!overlayShown) {
                helpScreen.handlePointer(x, y);
            }
        } else if (currentState == DISCLAIMER_STATE) {
            if (!overlayShown) {
                disclaimerScreen.handlePointer(x, y);
            }
        } else if (currentState == ABOUT_STATE) {
            if (!overlayShown) {
                aboutScreen.handlePointer(x, y);
            }
        }

        refresh();
    }

    /**
     * Dragging changes no state and only repaints.
     */
    protected void pointerDragged(int x, int y) {
        if (!orientationOk) {
            return;
        }
        refresh();
    }
}
