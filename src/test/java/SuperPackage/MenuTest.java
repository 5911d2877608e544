/*
 * Exercises the main menu with sound and ads on and no full-screen ad loaded. It checks selection
 * wrapping through the items and both banner slots, the banner and privacy-policy links, and
 * opening and leaving each page by key and by a tap on the back image. It also checks that input
 * is ignored at a size other than 240x320, and the word-wrap rules of DisclaimerScreen.wrapText.
 * All tests share one MIDlet launched once, and each starts at the menu state with item 1
 * selected.
 */
package SuperPackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu and its pages, with ads on and no ad to show. */
public class MenuTest {

    static MenuCanvas menu;

    @BeforeClass
    public static void launch() throws Exception {
        Harness.start("true", "true");
        menu = Harness.toMenu();
    }

    @Before
    public void backToMenu() throws Exception {
        // Sets the state directly, so each test starts at the menu whatever page the previous one
        // left open.
        menu.currentState = menu.MENU_STATE;
        select(1);
    }

    static int selected() throws Exception {
        return ((Integer) Harness.get(menu, "selectedMenu")).intValue();
    }

    /**
     * Needs an item that repeated downs reach, or it never returns.
     */
    static void select(int item) throws Exception {
        while (selected() != item) {
            Harness.key(-2);
        }
    }

    /** Paints the menu as the host would and returns the colour at (x, y). */
    static int pixel(MenuCanvas menu, int x, int y) {
        // Paints into a fresh image of the host's 240x320 size from Harness.start, so the colour
        // read is the menu's own drawing.
        Image image = Image.createImage(240, 320);
        menu.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so callers compare plain 0xRRGGBB values.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void upAndDownWrapThroughItemsAndBanners() throws Exception {
        // Items 0 and 6 are the top and bottom banners, so selection runs from 0 to 6 and wraps at
        // both ends.
        Harness.key(-1);
        assertEquals("top banner", 0, selected());
        Harness.key(-1);
        assertEquals("wraps to the bottom banner", 6, selected());
        Harness.key(-2);
        assertEquals(0, selected());
        Harness.key(-2);
        assertEquals(1, selected());
    }

    @Test
    public void selectingABannerOpensTheAdUrl() throws Exception {
        // Item 6 is the bottom banner, and select on it asks the host to open the ad URL.
        select(6);
        Harness.key(-5);
        Harness.await("the ad URL", new Harness.Condition() {
            public boolean holds() {
                return Harness.requested("http://www.gamestudio.example");
            }
        });
    }

    @Test
    public void eachPageOpensAndReturnsByKeyAndByBackImage() throws Exception {
        // Indexed by menu item: items 2, 3 and 4 open states 3, 2 and 4, and only indices 2 to 4
        // are read.
        int[] pages = {0, 0, 3, 2, 4};
        for (int item = 2; item <= 4; item++) {
            select(item);
            Harness.key(-5);
            assertEquals(pages[item], menu.currentState);
            // Paints the page once, so its drawing runs without throwing before the keys are
            // tried.
            pixel(menu, 0, 0);
            Harness.key(-7);
            assertEquals(menu.MENU_STATE, menu.currentState);
            Harness.key(-5);
            assertEquals(pages[item], menu.currentState);
            // (230, 310) is the bottom-right corner of the 240x320 screen, where the back image is
            // expected.
            Harness.tap(230, 310);
            assertEquals(menu.MENU_STATE, menu.currentState);
        }
    }

    @Test
    public void theAboutPageOpensThePrivacyPolicy() throws Exception {
        select(4);
        Harness.key(-5);
        AboutScreen about = (AboutScreen) Harness.get(menu, "aboutScreen");
        // From the first entry, two downs pass the bottom banner and wrap to entry 0, and one more
        // reaches the privacy-policy entry.
        Harness.key(-2);
        Harness.key(-2);
        assertEquals("down wraps past the bottom banner", 0, about.selectedIndex);
        Harness.key(-2);
        Harness.key(-5);
        Harness.await("the privacy URL", new Harness.Condition() {
            public boolean holds() {
                return Harness.requested("http://www.acmestudio.example/privacy-policy.html");
            }
        });
        // Clears the collected host messages, so the checks below see only what the tap requests.
        Harness.messages.removeAllElements();
        // (120, 20) lies in the top band, where the top banner sits.
        Harness.tap(120, 20);
        assertTrue("a tap on the top band opens the ad", Harness.requested("http://www.gamestudio.example"));
        assertFalse(Harness.requested("http://www.acmestudio.example/privacy-policy.html"));
    }

    @Test
    public void anotherSizeShowsTheNoticeAndInputIsIgnored() throws Exception {
        // Calls sizeChanged with the screen turned sideways: at that size a key must not move the
        // selection, and the notice covers the menu.
        menu.sizeChanged(320, 240);
        Harness.key(-2);
        assertEquals(1, selected());
        assertEquals("the notice's dark fill", 0x191919, pixel(menu, 5, 5));
        // Back at 240x320, down moves the selection from 1 to 2 again.
        menu.sizeChanged(240, 320);
        Harness.key(-2);
        assertEquals(2, selected());
    }

    @Test
    public void wrapTextRules() {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The font is monospace, so every width below is a whole number of characters.
        int c = font.charWidth('a');
        // Six characters fit "ab cd" (5) but not "ab cd ef" (8), so "ef" starts the next line.
        assertArrayEquals("fills a line up to the width",
                new String[] {"ab cd", "ef"}, DisclaimerScreen.wrapText("ab cd ef", font, 6 * c));
        // Even with room for 40 characters, " !" starts a new line, and neither the space nor the
        // '!' is kept.
        assertArrayEquals("a space and '!' break the line",
                new String[] {"ab", "cd ef gh ij"}, DisclaimerScreen.wrapText("ab !cd ef gh ij", font, 40 * c));
        assertArrayEquals("a word wider than the line keeps a line of its own",
                new String[] {"abcdefgh", "ij"}, DisclaimerScreen.wrapText("abcdefgh ij", font, 3 * c));
    }
}
