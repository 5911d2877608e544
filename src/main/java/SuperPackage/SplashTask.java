/*
 * Each tick advances the loading animation and moves the intro text a twelfth of the width left.
 * On the 30th tick the splash ends, starting or exiting as startsMainApp says, and the canvas
 * timer is cancelled.
 */
package SuperPackage;

import java.util.TimerTask;

final class SplashTask extends TimerTask{
	private SplashCanvas canvas;
	public SplashTask(SplashCanvas canvas){
		this.canvas=canvas;
	}

	public final void run() {
		canvas.loadingSprite.nextFrame();
		canvas.frameCount++;
		canvas.textX = canvas.textX-(canvas.canvasWidth/12);
		if(canvas.frameCount >= 30){
			if(canvas.startsMainApp) {
				canvas.midlet.startMainApp();
			} else {
				canvas.midlet.exitApp();
			}
			canvas.cancelTimer();

		}




		// serviceRepaints makes the paint finish before the tick returns.
		canvas.repaint();
		canvas.serviceRepaints();
	}
}
