package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import SuperPackage.ApplicationMidlet;
import SuperPackage.GameCanvas;
import SuperPackage.Harness;

public class RestartTest {

    @Test
    public void theBestScoreSurvivesARestart() throws Exception {
        ApplicationMidlet first = Harness.start("false", "false");
        Harness.toMenu();
        GameTest.play();
        GameCanvas.score = 42;
        GameTest.endGame(GameTest.game());
        // The score board's paint stores the best score.
        Harness.await("the stored best score", () -> "42.0".equals(GameTest.stored("MaxScore")));

        // A new start is a new VM on a phone: nothing but the record stores is kept.
        GameCanvas.maxScore = 0;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Harness.await("a new MIDlet", () -> Harness.midlet() != first);
        Harness.toMenu();
        Harness.key(-5);
        assertEquals(42.0, GameCanvas.maxScore, 0);
    }
}
