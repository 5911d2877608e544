/*
 * Checks that with sound and ads on and no full-screen ad loaded, choosing the exit item ends the
 * MIDlet within 3 s.
 */
package SuperPackage;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void withAdsOnAndNoAdExitEndsAtOnce() throws Exception {
        final ApplicationMidlet midlet = Harness.start("true", "true");
        MenuCanvas menu = Harness.toMenu();
        // Three ups from item 1 go through the top banner (0) and the bottom banner (6) to item 5.
        Harness.key(-1);
        Harness.key(-1);
        Harness.key(-1);
        assertTrue(((Integer) Harness.get(menu, "selectedMenu")).intValue() == 5);
        long start = System.currentTimeMillis();
        Harness.key(-5);
        Harness.await("the MIDlet to end", () -> Harness.ended(midlet));
        assertTrue("before the splash's own 15 s", System.currentTimeMillis() - start < 3000);
    }
}
