/*
 * Drives the full-screen ad with ads on and the ad image property pointed at a copy of a bundled
 * PNG. The first test checks three things: a second loaded ad waits while one is shown, the ad
 * appears over a menu page and again at game start, and its open and close buttons behave. The
 * second checks that exit shows the ad's own screen, whose commands open the ad URL and end the
 * MIDlet. Both tests share one launched MIDlet and menu, so each test waits for or moves to the
 * state it needs.
 */
package SuperPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ads on, with the ad SDK stand-in pointed at an image file. */
public class FullScreenAdTest {

    static final String AD_URL = "http://ads.example/full";
    static ApplicationMidlet midlet;
    static MenuCanvas menu;

    @BeforeClass
    public static void launch() throws Exception {
        // Copies the bundled press.png byte by byte into a temp file, because the property below
        // is given a file path, not a resource name.
        File image = File.createTempFile("adimage", ".png");
        image.deleteOnExit();
        InputStream in = FullScreenAdTest.class.getResourceAsStream("/res/press.png");
        FileOutputStream out = new FileOutputStream(image);
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        out.close();
        // Set before Harness.start, ahead of the MIDlet's launch.
        System.setProperty("ad.image", image.getPath());
        System.setProperty("ad.url", AD_URL);
        midlet = Harness.start("true", "true");
        menu = Harness.toMenu();
        // Setup returns only once the first ad image is loaded, so each test has an ad to show.
        Harness.await("the full-screen ad", () -> FullScreenAd.adImage != null);
    }

    /**
     * The overlay's private selectedButton, read by reflection.
     */
    static int button() throws Exception {
        return ((Integer) Harness.get(midlet.gameScreen.fullScreenAd, "selectedButton")).intValue();
    }

    @Test
    public void theAdShowsBeforeAPageAndAtGameStart() throws Exception {
        FullScreenAd overlay = midlet.gameScreen.fullScreenAd;
        Image shown = FullScreenAd.adImage;
        // A second loadAd while an ad is loaded must fill nextAdImage and leave adImage as it was.
        overlay.loadAd();
        Harness.await("the next ad", () -> Harness.get(overlay, "nextAdImage") != null);
        assertSame("a second ad waits while one is shown", shown, FullScreenAd.adImage);

        // Two downs from item 1 reach item 3, whose page is the help page, and the ad is expected
        // over it.
        Harness.key(-2);
        Harness.key(-2);
        Harness.key(-5);
        assertTrue("the ad over the help page", menu.overlayShown);
        assertEquals("open selected: the plain close icon", 0xdcdcdc, MenuTest.pixel(menu, 5, 50));
        // Select on the open button requests the ad URL and removes the overlay.
        Harness.key(-5);
        assertTrue("open", Harness.requested(AD_URL));
        assertFalse(menu.overlayShown);
        // The right soft key goes back, and select opens the page again with the ad shown again.
        Harness.key(-7);
        Harness.key(-5);
        assertTrue(menu.overlayShown);
        Harness.key(-1);
        assertEquals("up and down toggle open and close", 2, button());
        assertEquals("close selected: the pressed close icon", 0xff5050, MenuTest.pixel(menu, 5, 50));
        Harness.key(-5);
        assertFalse("closed", menu.overlayShown);
        assertEquals("the help page", 2, menu.currentState);

        // Back at the menu, two ups reach item 1, and select starts the game in overlay mode under
        // the ad.
        Harness.key(-7);
        Harness.key(-1);
        Harness.key(-1);
        Harness.key(-5);
        assertEquals(GameCanvas.MODE_OVERLAY, GameCanvas.currentMode);
        // Here down toggles to button 1 and then to close, whose select drops into the
        // player-select screen.
        Harness.key(-2);
        assertEquals(1, button());
        Harness.key(-2);
        Harness.key(-5);
        assertEquals("closed into play", GameCanvas.MODE_PLAY, GameCanvas.currentMode);
        assertEquals(GameCanvas.STATE_PLAYER_SEL_SCREEN, GameCanvas.screenState);
        Harness.key(-7);
    }

    @Test
    public void exitShowsTheAdThenOptionThenExitEnds() throws Exception {
        // The other test ends by leaving play with the right soft key, so this waits for the menu
        // to be showing.
        Harness.await("the menu", () -> Harness.current() == menu);
        // Steps down to item 5, the exit item, whose select shows the ad's screen instead of
        // ending at once.
        while (((Integer) Harness.get(menu, "selectedMenu")).intValue() != 5) {
            Harness.key(-2);
        }
        Harness.key(-5);
        final SplashCanvas splash = midlet.adBanner;
        // The test treats optionCommandAlt being set as the sign that the ad screen's commands are
        // in place.
        Harness.await("the ad's commands", () -> Harness.get(splash, "optionCommandAlt") != null);
        assertTrue(Harness.current() == splash);
        Harness.command((Command) Harness.get(splash, "clickCommand"));
        assertTrue(Harness.requested(AD_URL));
        // The option command is sent before exit, and exit then ends the MIDlet.
        Harness.command((Command) Harness.get(splash, "optionCommandAlt"));
        Harness.command((Command) Harness.get(splash, "exitCommand"));
        Harness.await("the MIDlet to end", () -> Harness.ended(midlet));
    }
}
