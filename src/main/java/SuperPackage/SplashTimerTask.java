/*
 * The splash screen's 500 ms tick: SplashScreen's paint advances its frames, so each tick only
 * repaints it.
 */
package SuperPackage;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	private SplashScreen splash;

	public SplashTimerTask(SplashScreen splash) {
		this.splash = splash;
	}

	public final void run() {
		splash.repaint();
	}
}
