/*
 * Runs on each timer tick: repaints the menu canvas, puts the default image into any empty top or
 * bottom ad slot, and when ads are on reloads ads every 25 ticks.
 */
package SuperPackage;

import java.util.TimerTask;

final class AdTimerTask extends TimerTask {

    private int tickCount = 1;
    private MenuCanvas midlet;

    public AdTimerTask(MenuCanvas aMidlet) {
        midlet = aMidlet;
    }

    public final void run() {
        midlet.refresh();
        if (MenuCanvas.topAdImage == null) {
            MenuCanvas.topAdImage = MenuCanvas.defaultAdImage;
            MenuCanvas.adUrl = "http://www.gamestudio.example";
        }
        if (MenuCanvas.bottomAdImage == null) {
            MenuCanvas.bottomAdImage = MenuCanvas.defaultAdImage;
        }
        // tickCount starts at 1 and is reset to 0 before the increment, so with ads on the first
        // reload comes on the 25th run and then every 25 runs; with ads off, the count keeps
        // climbing and is next checked at 50.
        if (tickCount % 25 == 0) {
            if (ApplicationMidlet.isAdOn) {
                midlet.loadAds();
                tickCount = 0;
            }
        }
        tickCount++;
    }
}
