/*
 * Stand-in for the ad network SDK's listener interface, which can't be had: the two callbacks
 * that the game's ad screens implement.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {

	/** Element 0 is the ad Image, element 1 its click URL String. */
	void adsReceived(Vector ads);

	void adsReceivedError(int errorCode);
}
