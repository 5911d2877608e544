/*
 * Plays the game through the headless host with sound and ads on and no full-screen ad to show,
 * all tests sharing one MIDlet launched once. Each test returns to the menu, starts a game through
 * play() and checks one rule. The rules are: which plane view collides, key and drag movement, a
 * bullet that scores, the lock after a missile hit, the end after forty hits, the pause from a
 * focused ad slot, the sound key, the rate prompt on the fifth game end, the notice at another
 * size and bonus bullets from a score of 100. Helpers write the game's public static fields
 * directly to reach a case quickly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import SuperPackage.ApplicationMidlet;
import SuperPackage.GameCanvas;
import SuperPackage.Harness;
import SuperPackage.MenuCanvas;
import SuperPackage.OverlayPainter;

/** The game, with sound and ads on and no full-screen ad to show. */
public class GameTest {

    @BeforeClass
    public static void launch() throws Exception {
        Harness.start("true", "true");
        Harness.toMenu();
    }

    @Before
    public void backToMenu() throws Exception {
        // A test that stopped mid-play leaves the game screen showing, and the right soft key
        // quits it to the menu.
        if (Harness.current() instanceof GameCanvas) {
            Harness.key(-7);
        }
        Harness.await("the menu", () -> Harness.current() instanceof MenuCanvas);
    }

    /**
     * Reads the MIDlet's gameScreen by reflection, the same GameCanvas the menu starts.
     */
    static GameCanvas game() throws Exception {
        return (GameCanvas) Harness.get(Harness.midlet(), "gameScreen");
    }

    /** Start, the second player view, the second opponent, and play. */
    static GameCanvas play() throws Exception {
        Harness.key(-5);
        assertEquals(GameCanvas.STATE_PLAYER_SEL_SCREEN, GameCanvas.screenState);
        // Right then select picks the second player view, which the tests later see as viewSetting
        // 2.
        Harness.key(-4);
        Harness.key(-5);
        assertEquals(GameCanvas.STATE_COUNTRY_SEL_SCREEN, GameCanvas.screenState);
        Harness.key(-4);
        Harness.key(-5);
        // Waits instead of asserting, since STATE_START may be set after the key has been handled.
        Harness.await("play", () -> GameCanvas.screenState == GameCanvas.STATE_START);
        return game();
    }

    /** Moves the plane onto the missile's row. */
    static void align(HudLayer missile) {
        // Centres the plane on the missile's middle row: for example, a 23 px missile at y 100 and
        // a 32 px plane give 100 + (23 - 32) / 2 = 100 - 4 = 96, since Java truncates toward zero.
        PlayerPlane.y = missile.missileSprite.getY() + (missile.missileSprite.getHeight() - PlayerPlane.planeSprite.getHeight()) / 2;
    }

    /**
     * Sends all missiles far to the right, so nothing hits the plane or a bullet for a while, and waits
     * until their sprites stand there (they take their positions when painted) and no hit locks the plane.
     */
    static void clearSky(GameCanvas game) throws Exception {
        // 20 screen widths (4800 px at 240 wide) is far past where missile1 and missile4 spawn, at
        // 4 and 2 screen widths.
        game.missile3.missileX = game.missile2.missileX = game.missile1.x = game.missile4.x = 20 * game.screenWidth;
        Harness.await("the missiles off screen", () -> game.missile1.sprite.getX() > game.screenWidth
                && game.missile2.missileSprite.getX() > game.screenWidth
                && game.missile3.missileSprite.getX() > game.screenWidth && game.missile4.sprite.getX() > game.screenWidth);
        // A hit taken before the missiles moved away may still hold the lock, which PlayerPlane
        // clears after 10 of its 100 ms ticks.
        Harness.await("no lock", () -> !GameCanvas.locked);
    }

    /** Lets one more hit of the HudLayer missile end the game, and waits for the score board. */
    static void endGame(final GameCanvas game) throws Exception {
        // 39 set here, plus the next hit, makes the forty that end the game; the plane is
        // realigned on each poll because the missile keeps moving.
        game.missile3.hitCount = 39;
        Harness.await("the score board", () -> {
            align(game.missile3);
            return GameCanvas.currentMode == GameCanvas.MODE_SETTINGS;
        });
    }

    /**
     * Returns null when readRecord returns null, where Storage.read would give "".
     */
    static String stored(String name) {
        byte[] data = OverlayPainter.readRecord(name);
        return data == null ? null : new String(data);
    }

    /**
     * Keeps the rate counter as the store's only record, one byte, which the test reads back as
     * readRecord(...)[0].
     */
    static void storeRateCount(int count) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("RateMyAppTPS", true);
        if (rs.getNumRecords() == 0) {
            rs.addRecord(new byte[] {(byte) count}, 0, 1);
        } else {
            rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), new byte[] {(byte) count}, 0, 1);
        }
        rs.closeRecordStore();
    }

    @Test
    public void playerAndOpponentSelectionReachPlay() throws Exception {
        final GameCanvas game = play();
        // Keeps the heavy missile's x, so the wait below shows that its move timer runs.
        final int x = game.missile4.x;
        Harness.await("the heavy missile to move", () -> game.missile4.x != x);
        clearSky(game);
        // One more pause lets a paint apply the chosen view's visibility.
        Harness.settle();
        assertEquals(2, GameCanvas.viewSetting);
        assertTrue(PlayerPlane.altPlaneSprite.isVisible());
        // An invisible Sprite takes no part in collision checks, so only altPlaneSprite can be
        // hit.
        assertFalse("only the chosen view collides", PlayerPlane.planeSprite.isVisible());
    }

    @Test
    public void keysAndDragMoveThePlane() throws Exception {
        GameCanvas game = play();
        clearSky(game);
        int y = PlayerPlane.y;
        // Key 56 is '8', which moves the plane 5 px down.
        Harness.key(56);
        assertEquals(y + 5, PlayerPlane.y);
        // A drag puts x one plane width right of the pointer and centres y on it: a 48 x 32 px
        // plane at (100, 150) gives x 148 and y 134.
        Harness.drag(100, 150);
        assertEquals(100 + PlayerPlane.planeSprite.getWidth(), PlayerPlane.x);
        assertEquals(150 - PlayerPlane.planeSprite.getHeight() / 2, PlayerPlane.y);
    }

    @Test
    public void fireSendsABulletThatHitsAMissileAndScores() throws Exception {
        final GameCanvas game = play();
        // Holds the plane on missile3's row and fires whenever no bullet is in flight (moved
        // false), until a hit raises the score.
        Harness.await("a hit", () -> {
            align(game.missile3);
            if (!GameCanvas.moved) {
                Harness.key(-5);
            }
            return GameCanvas.score > 0;
        });
    }

    @Test
    public void aMissileHitLocksThePlaneAndPlayResumes() throws Exception {
        final GameCanvas game = play();
        // Holding the plane on the missile's row makes the missile run into it.
        Harness.await("a missile hit", () -> {
            align(game.missile3);
            return GameCanvas.locked;
        });
        long hit = System.currentTimeMillis();
        int y = PlayerPlane.y;
        // Key 50 is '2', which would move the plane if it were not locked.
        Harness.key(50);
        assertEquals("the plane is locked", y, PlayerPlane.y);
        Harness.await("the lock to clear", () -> !GameCanvas.locked);
        // 10 ticks of 100 ms is about 1 s from the hit, and the 800 ms bound allows for the
        // polling having seen the hit late.
        assertTrue(System.currentTimeMillis() - hit >= 800);
        assertEquals(GameCanvas.STATE_START, GameCanvas.screenState);
    }

    @Test
    public void fortyHitsEndTheGameAndTheScoreBoardShows() throws Exception {
        GameCanvas game = play();
        // Stored as the text of the double score, so 12 reads back as "12.0".
        GameCanvas.score = 12;
        endGame(game);
        Harness.await("the stored best score", () -> "12.0".equals(stored("MaxScore")));
        // Select on the score board opens the ad URL, and the right soft key then quits to the
        // menu.
        Harness.key(-5);
        Harness.await("the ad URL", () -> Harness.requested("http://www.gamestudio.example"));
        Harness.key(-7);
        assertTrue(Harness.current() instanceof MenuCanvas);
    }

    @Test
    public void aFocusedAdSlotPausesAndTheSoundKeyTogglesMusic() throws Exception {
        GameCanvas game = play();
        // bgMusic is private, so it is read by reflection; the music has to be playing before the
        // pause is checked.
        Player music = (Player) Harness.get(game, "bgMusic");
        Harness.await("the music", () -> music.getState() == Player.STARTED);
        // Down focuses an ad slot, which pauses play, and up leaves it, which resumes play.
        Harness.key(-2);
        assertEquals(GameCanvas.STATE_STOP, GameCanvas.screenState);
        Harness.key(-1);
        assertEquals(GameCanvas.STATE_START, GameCanvas.screenState);
        // The left soft key toggles sound: soundFrame 1 with the music stopped, then 0 with it
        // started again.
        Harness.key(-6);
        assertEquals(1, game.soundFrame);
        assertFalse(music.getState() == Player.STARTED);
        Harness.key(-6);
        assertEquals(0, game.soundFrame);
        assertEquals(Player.STARTED, music.getState());
    }

    @Test
    public void rightSoftKeyAndBackImageQuitToTheMenu() throws Exception {
        play();
        Harness.key(-7);
        assertTrue(Harness.current() instanceof MenuCanvas);
        play();
        Harness.tap(230, 310);
        assertTrue(Harness.current() instanceof MenuCanvas);
    }

    @Test
    public void theRateMePromptComesOnTheFifthGameEnd() throws Exception {
        // With 3 stored, this game's end is the fourth and shows no prompt; the next game's end is
        // the fifth and does.
        storeRateCount(3);
        GameCanvas game = play();
        endGame(game);
        // Gives a prompt time to appear before checking that none did.
        Thread.sleep(300);
        assertTrue("no prompt on the 4th", Harness.current() == game);
        Harness.key(-7);
        endGame(play());
        Harness.await("the prompt", () -> Harness.current() instanceof Alert);
        // Cancel puts the stored count back to 0.
        Harness.command(ApplicationMidlet.RATEME_CANCEL);
        assertTrue("cancel returns to the score board", Harness.current() == game);
        assertEquals(0, OverlayPainter.readRecord("RateMyAppTPS")[0]);

        Harness.key(-7);
        // With 4 stored, the next end is the fifth again, and "rate now" opens the store's
        // comments page.
        storeRateCount(4);
        endGame(play());
        Harness.await("the prompt", () -> Harness.current() instanceof Alert);
        Harness.command(ApplicationMidlet.RATEME_NOW);
        Harness.await("the comments URL", () -> Harness.requested("http://store.ovi.mobi/content/7/comments/add"));
    }

    @Test
    public void anotherSizeShowsTheNoticeAndInputIsIgnored() throws Exception {
        GameCanvas game = play();
        // Canvas declares sizeChanged protected, so it is called through reflection.
        Method sizeChanged = GameCanvas.class.getDeclaredMethod("sizeChanged", int.class, int.class);
        sizeChanged.setAccessible(true);
        sizeChanged.invoke(game, 320, 240);
        // While the size is wrong, the right soft key must not quit, and the notice pauses play.
        Harness.key(-7);
        assertTrue("input ignored", Harness.current() == game);
        Harness.await("the notice's pause", () -> GameCanvas.screenState == GameCanvas.STATE_STOP);
        // Back at 240x320, the same key quits to the menu.
        sizeChanged.invoke(game, 240, 320);
        Harness.key(-7);
        assertTrue(Harness.current() instanceof MenuCanvas);
    }

    @Test
    public void bonusBulletsFromAScoreOf100AndABulletLeavingTheRightEdge() throws Exception {
        GameCanvas game = play();
        clearSky(game);
        // Key 54 ('6') asks for bonus bullets, with press only and no release. At 99 the flag must
        // stay off for 300 ms, and at 100 it must turn on within that time.
        GameCanvas.score = 99;
        Harness.display().keyPressed(54);
        assertFalse(Harness.seen(() -> GameCanvas.bonusEnabled, 300));
        GameCanvas.score = 100;
        Harness.display().keyPressed(54);
        assertTrue(Harness.seen(() -> GameCanvas.bonusActive && GameCanvas.bonusEnabled, 300));

        // With the sky clear the bullet meets no missile and leaves by the right edge, so the
        // score stays at 100.
        Harness.key(-5);
        Harness.await("the bullet to leave", () -> !GameCanvas.moved);
        assertEquals(100.0, GameCanvas.score, 0);
    }
}
