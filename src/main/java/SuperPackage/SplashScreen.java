/*
 * Drives the start-up sequence: the constructor switches to full screen, records the canvas size
 * in ScreenConfig for other classes, loads and scales the images and schedules a timer task. Each
 * paint call advances frame and progress, and key or touch input pushes frame past 11, which hands
 * control to the main menu. scaleImage is a static resampler that other classes also use for their
 * icons. sizeChanged compares the new size with the recorded one and, on a mismatch, paint shows
 * an orientation message instead of the splash.
 */
package SuperPackage;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A splash screen with a progress bar, driven by a 500 ms timer; it moves to the main menu once
 * its frame passes 11.
 */
public final class SplashScreen extends Canvas {

    /**
     * progress grows by 4 per frame up to 20, and the bar is 5 * progress wide, so it fills
     * exactly the 100-pixel outline after five frames.
     */
    private int progressStep = 4;
    private Timer animTimer;
    /**
     * The bar starts 50 pixels left of centre and is 100 wide, so it is centred.
     */
    private int barOffsetX = 50;
    private int barBottomOffset = 80;
    /**
     * Replaced in the constructor with the real full-screen canvas size.
     */
    private int screenHeight = ScreenConfig.screenHeight;
    private int screenWidth = ScreenConfig.screenWidth;
    private Image logoImage;
    private static Image mainImage;
    private Image pressImage;
    public static Image backImage;
    private int textOffset = 70;
    private int progress = 0;
    private int frame = 0;
    private ApplicationMidlet midlet;
    private JsonParser helper;
    private boolean orientationOk = true;

    protected final void sizeChanged(int w, int h) {

        // False shows the orientation message instead of the splash until the size matches again.
        orientationOk = (w == ScreenConfig.screenWidth && h == ScreenConfig.screenHeight);
    }

    public SplashScreen(ApplicationMidlet aMidlet) {
        // Full-screen mode is set before reading the size so that the recorded dimensions cover
        // the whole display.
        setFullScreenMode(true);
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        ScreenConfig.screenWidth = screenWidth;
        ScreenConfig.screenHeight = screenHeight;
        helper = new JsonParser();
        midlet = aMidlet;
        try {
            // Sizes are fractions of the screen, e.g. on 240x320 the logo is 96x48, back 37x40 and
            // press 240x30. A load failure is swallowed and leaves the remaining images null.
            this.logoImage = scaleImage(Image.createImage("/res/logo.png"), (int) (screenWidth * 0.4), (int) (screenHeight * 0.15));
            mainImage = Image.createImage("/res/main.png");
            backImage = scaleImage(Image.createImage("/res/back.png"), (int) (screenWidth * 0.15625), (int) (screenHeight * 0.125));
            this.pressImage = scaleImage(Image.createImage("/res/press.png"), screenWidth, (int) (screenHeight * 0.09375));
        } catch (Exception exc) {
        }


        if (animTimer == null) {
            animTimer = new Timer();
            // First run after 10 ms, then every 500 ms.
            animTimer.schedule(new SplashTimerTask(this), 10, 500);
        }
    }

    /**
     * Resamples with bilinear weights in 1/16-pixel fixed point and returns a new image with
     * alpha; each output pixel blends up to four source neighbours.
     */
    public static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        int[] rgb = new int[source.getHeight() * source.getWidth()];

        source.getRGB(rgb, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        int[] pixels = new int[targetWidth * targetHeight];
        int[] xPoints = new int[targetWidth];
        int xMax = (sourceWidth - 1) << 4;
        for (int x = 0; x < targetWidth; x++) {
            // Maps the centre of target pixel x to source space times 16 and clamps it to [0,
            // (sourceWidth-1)*16]. For width 4 scaled to 2, x = 0 gives 8 (half way between pixels
            // 0 and 1) and x = 1 gives 40 (between pixels 2 and 3).
            xPoints[x] = ((((x << 1) + 1) * sourceWidth) << 3) / targetWidth - 8;
            if (xPoints[x] < 0) {
                xPoints[x] = 0;
            } else if (xPoints[x] > xMax) {
                xPoints[x] = xMax;
            }
        }
        int[] yPoints = new int[targetHeight];
        int yMax = (sourceHeight - 1) << 4;
        for (int y = 0; y < targetHeight; y++) {
            yPoints[y] = ((((y << 1) + 1) * sourceHeight) << 3) / targetHeight - 8;
            if (yPoints[y] < 0) {
                yPoints[y] = 0;
            } else if (yPoints[y] > yMax) {
                yPoints[y] = yMax;
            }
        }
        int[] xInd = new int[2];
        int[] yInd = new int[2];
        int[] xWeight = new int[2];
        int[] yWeight = new int[2];

        for (int y = 0; y < targetHeight; y++) {
            // The integer part picks the first neighbour and the fraction its partner's weight;
            // the two weights always sum to 16.
            yInd[0] = yPoints[y] >>> 4;
            yWeight[1] = yPoints[y] & 0xf;
            yWeight[0] = 16 - yWeight[1];
            // With no fraction the second neighbour is the first one, so the clamped maximum never
            // reads past the last column or row.
            yInd[1] = (yWeight[1] == 0) ? yInd[0] : yInd[0] + 1;
            for (int x = 0; x < targetWidth; x++) {
                xInd[0] = xPoints[x] >>> 4;
                xWeight[1] = xPoints[x] & 0xf;
                xWeight[0] = 16 - xWeight[1];
                xInd[1] = (xWeight[1] == 0) ? xInd[0] : xInd[0] + 1;

                int numWeight = 0;
                int numTransparent = 0;
                int red = 0, green = 0, blue = 0;
                for (int j = 0; j < 2; j++) {

                    for (int i = 0; i < 2; i++) {
                        // Skipping zero weights stops a neighbour from being counted twice when
                        // both indices are equal.
                        if (yWeight[j] == 0 || xWeight[i] == 0) {
                            continue;
                        }

                        int weight = xWeight[i] * yWeight[j];
                        int clr = rgb[xInd[i] + yInd[j] * source.getWidth()];
                        numWeight += weight;
                        int alpha = clr >>> 24;
                        // Colour is weighted by alpha times weight, so fully transparent
                        // neighbours add to numWeight but give no colour and edges don't darken.
                        // The largest sums, 256 * 255 * 255, fit in an int.
                        if (alpha != 0) {
                            alpha *= weight;
                            numTransparent += alpha;
                            red += alpha * ((clr >>> 16) & 0xff);
                            green += alpha * ((clr >> 8) & 0xff);
                            blue += alpha * (clr & 0xff);
                        }
                    }
                }
                int alpha;
                // numTransparent > 0 implies numWeight > 0, so both divisions are defined;
                // otherwise the pixel is fully transparent black.
                if (numTransparent > 0) { //normal case(s)
                    alpha = numTransparent / numWeight;
                    red /= numTransparent;
                    green /= numTransparent;
                    blue /= numTransparent;
                } else {
                    alpha = 0;
                    red = green = blue = 0;
                }
                pixels[x + y * targetWidth] = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }
        }
        return Image.createRGBImage(pixels, targetWidth, targetHeight, true);

    }

    /**
     * frame and progress change inside paint, so they advance once per repaint, not per timer
     * tick.
     */
    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (orientationOk) {
            g.drawImage(logoImage, screenWidth / 2, (screenHeight / 2) - 2 * logoImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.setColor(255, 0, 0);
            g.fillRect(screenWidth / 2 - barOffsetX, screenHeight - barBottomOffset, 5 * progress, 5);
            g.setColor(0, 0, 0);
            g.drawRect(screenWidth / 2 - barOffsetX, screenHeight - barBottomOffset, 100, 5);


            g.setColor(0, 0, 0);

            helper.drawText(g, "www.gamestudio.example", screenWidth / 2, screenHeight - textOffset, 5, 6);

            // Frames 0 to 5 fill the bar; 6 to 10 show the main image; 11 adds the press prompt
            // and stops the automatic count; only a key or touch moves it on past 11.
            if (frame < 6) {
                if (progress < 20) {
                    progress += progressStep;
                }
            } else if (frame > 5 && frame <= 10) {
                // mainImage is rescaled to the full screen on every paint of frames 6 to 11.
                g.drawImage(SplashScreen.scaleImage(mainImage, screenWidth, screenHeight), screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else if (frame == 11) {
                g.drawImage(SplashScreen.scaleImage(mainImage, screenWidth, screenHeight), screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(pressImage, 0, screenHeight - pressImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (frame > 11) {
                if (animTimer != null) {
                    animTimer.cancel();
                    animTimer = null;
                }
                midlet.showMainMenu();
            }
            if (frame < 11) {
                frame++;
            }
        } else {
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", getWidth() / 2, 55, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", getWidth() / 2, 75, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", getWidth() / 2, 95, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", getWidth() / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // The app is destroyed only when both width and height differ from the recorded size;
        // otherwise any touch advances the splash by one frame.
        if (getWidth() != ScreenConfig.screenWidth && getHeight() != ScreenConfig.screenHeight) {
            midlet.notifyDestroyed();
        } else {
            frame++;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (getWidth() != ScreenConfig.screenWidth && getHeight() != ScreenConfig.screenHeight) {
            midlet.notifyDestroyed();
        } else {
            switch (keyCode) {
                // Only key code -5 advances the splash; every other key is ignored.
                case -5:
                    frame++;
                    break;
            }
        }
    }
}
