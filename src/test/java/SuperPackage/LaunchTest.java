package SuperPackage;

import org.junit.Test;

public class LaunchTest {

    @Test
    public void launchPassesThePressStepToTheMainMenu() throws Exception {
        Harness.start("true", "true");
        Harness.toMenu();
    }
}
