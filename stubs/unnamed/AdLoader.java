/*
 * Stand-in for the ad network SDK's loader, which can't be had; it reaches no ad network. start()
 * answers the listener from its own thread: when the system property "ad.image" names an image
 * file on this machine, adsReceived gets a Vector of that Image and the click URL from the
 * property "ad.url"; otherwise adsReceivedError.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdLoader extends Thread {

	private AdListener listener;

	public AdLoader(MIDlet midlet, String appId, int width, int height, AdListener listener, String device, String fullScreen) {
		this.listener = listener;
	}

	public void run() {
		String path = System.getProperty("ad.image");
		if (path == null || path.length() == 0) {
			listener.adsReceivedError(0);
			return;
		}
		try {
			InputStream in = new FileInputStream(path);
			Vector ads = new Vector();
			ads.addElement(Image.createImage(in));
			in.close();
			ads.addElement(System.getProperty("ad.url"));
			listener.adsReceived(ads);
		} catch (Exception e) {
			System.out.println("AdLoader stand-in: cannot read " + path + " " + e);
			listener.adsReceivedError(1);
		}
	}
}
