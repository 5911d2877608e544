/*
 * The full-screen ad's loading thread: it asks FullScreenAd.loadAd for an ad, and again after each
 * wait, since the game drops the ad once it has been shown.
 */
package SuperPackage;

final class AdRunnable implements Runnable {
	private static final int RELOAD_PERIOD = 15000;
	private FullScreenAd ad;

	public AdRunnable(FullScreenAd ad) {
		this.ad = ad;
	}

	public final void run() {
		try {
			while (true) {
				ad.loadAd();
				Thread.sleep(RELOAD_PERIOD);
			}
		} catch (InterruptedException e) {
		}
	}
}
