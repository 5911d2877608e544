/*
 * Runs once per timer tick to drive the game canvas: it always refreshes it, then acts on the
 * shared static GameCanvas.screenState. State 1 updates the layers. States 2, 3, 4 and 5 count
 * ticks, and when a count hits its limit they go to state 1, switch to overlay mode if
 * FullScreenAd.adImage is set, or call showRateMe.
 */
package SuperPackage;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {
	private GameCanvas game;
	private int fadeTicks = 0;
	private int pauseTicks = 0;
	private int delayTicks = 0;
	private int fadeLimit;
	private int delayLimit;
	private int pauseLimit;
	private int delayTotal;

	public GameTickTask(GameCanvas game) {
		this.game = game;
		// Limits are tick counts for the given milliseconds. With a 40 ms period, each 800 ms
		// limit is 20 ticks and delayTotal is 25.
		fadeLimit = 800 / GameCanvas.tickPeriod;
		delayLimit = 800 / GameCanvas.tickPeriod;
		pauseLimit = 800 / GameCanvas.tickPeriod;
		delayTotal = 1000 / GameCanvas.tickPeriod;
	}

	public final void run() {

		game.refresh();

		if (GameCanvas.screenState == GameCanvas.STATE_READY) {
			fadeTicks++;
			if (fadeTicks == fadeLimit) {
				fadeTicks = 0;
				GameCanvas.screenState = GameCanvas.STATE_START;
				game.selectedSlot = 1;
				return;
			}

		}

		else if (GameCanvas.screenState == GameCanvas.STATE_START) {
			if (game.soundFrame == 0)
				game.startMusic();

			game.missile1.startTimer();

			game.missile2.startTimer();

			game.missile3.startTimer();

			game.missile4.startTimer();

			game.modeLayer.startTimer();
			return;
		}

		else if (GameCanvas.screenState == GameCanvas.STATE_GAMEOVER
				&& GameCanvas.currentMode != GameCanvas.MODE_SETTINGS) {
			// fadeTicks is shared with state 2. Counters are compared with == and reset to 0 at
			// their limit, so the next wait starts from zero.
			fadeTicks++;
			if (fadeTicks == delayLimit) {
				game.stopAllSound();
				fadeTicks = 0;
				if (FullScreenAd.adImage != null)
					GameCanvas.currentMode = GameCanvas.MODE_OVERLAY;
				else
					game.showRateMe();
				return;
			}

		} else if (GameCanvas.screenState == GameCanvas.STATE_CONGRAT) {
			pauseTicks++;
			if (pauseTicks == pauseLimit) {
				pauseTicks = 0;
				GameCanvas.screenState = GameCanvas.STATE_START;
				return;
			}

		} else if (GameCanvas.screenState == GameCanvas.STATE_SHOW_WIN_SCREEN
				&& GameCanvas.currentMode != GameCanvas.MODE_SETTINGS) {
			delayTicks++;
			if (delayTicks == delayTotal) {
				game.stopAllSound();
				delayTicks = 0;
				if (FullScreenAd.adImage != null)
					GameCanvas.currentMode = GameCanvas.MODE_OVERLAY;
				else
					game.showRateMe();
			}
		}
	}
}
