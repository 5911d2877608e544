/*
 * Checks that with ads off the menu has no banner slots. Up from item 1 wraps straight to item 5,
 * and a tap on the top band opens nothing and moves no selection. Select on item 5 then ends the
 * MIDlet.
 */
package SuperPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NoAdsTest {

    @Test
    public void withAdsOffThereAreNoBannersAndExitEnds() throws Exception {
        final ApplicationMidlet midlet = Harness.start("true", "false");
        MenuCanvas menu = Harness.toMenu();
        Harness.key(-1);
        assertEquals("up wraps past no banner", 5, ((Integer) Harness.get(menu, "selectedMenu")).intValue());
        Harness.tap(120, 10);
        assertFalse(Harness.requested("http://www.gamestudio.example"));
        Harness.key(-1);
        assertEquals("the tap above the items selected nothing to wrap from", 5, ((Integer) Harness.get(menu, "selectedMenu")).intValue());
        Harness.key(-5);
        Harness.await("the MIDlet to end", () -> Harness.ended(midlet));
    }
}
