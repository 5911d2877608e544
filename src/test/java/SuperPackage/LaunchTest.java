/*
 * Checks that two select presses in a row at the splash's press prompt still reach the main menu.
 */
package SuperPackage;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void launchPassesThePressStepToTheMainMenuEvenOnADoublePress() throws Exception {
        Harness.start("true", "true");
        Harness.toMenu(2);
    }
}
