package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.SplashScreen;

/**
 * The player's plane. planeSprite is the view chosen by viewSetting 0 and altPlaneSprite the one
 * chosen by viewSetting 2; only the chosen one is visible, so only it collides. A missile hit sets
 * GameCanvas.locked; the plane blinks and, LOCK_TICKS ticks later, clears it so play goes on.
 */
public final class PlayerPlane
{
	public static int x, y;
	public static Sprite planeSprite, altPlaneSprite;
	private static final int LOCK_TICKS = 10;
	private int lockedTicks;
	private GameCanvas game;
	private Timer lockTimer;

	public PlayerPlane(GameCanvas gc)
	{
		game = gc;
		Image views = null;
		int w = (int) (game.screenWidth * 0.2);
		int h = (int) (game.screenHeight * 0.1);
		try
		{
			// The two frames of View.png, the views the player-select screen shows.
			views = SplashScreen.scaleImage(Image.createImage("/res/actors/View.png"), w << 1, h);
		}
		catch(Exception e)
		{
		}
		// Each view is a one-frame sprite of its own: the host's pixel-level collision reads a
		// sprite's frame from the wrong place when that frame is not 0.
		planeSprite = new Sprite(Image.createImage(views, 0, 0, w, h, Sprite.TRANS_NONE));
		altPlaneSprite = new Sprite(Image.createImage(views, w, 0, w, h, Sprite.TRANS_NONE));
		lockTimer = new Timer();
		lockTimer.schedule(new TimerTask()
		{
			public void run()
			{
				if(GameCanvas.locked && ++lockedTicks >= LOCK_TICKS)
				{
					lockedTicks = 0;
					showChosen(true);
					GameCanvas.locked = false;
				}
			}
		}, 100, 100);
	}

	/**
	 * Puts the plane at its start: an eighth of the width in, halfway down the play band.
	 */
	public final void reset()
	{
		x = game.screenWidth / 8;
		y = (game.screenHeight - planeSprite.getHeight()) / 2;
		lockedTicks = 0;
		showChosen(true);
	}

	public final void paint(Graphics g)
	{
		// While locked the plane blinks every 100 ms.
		showChosen(!GameCanvas.locked || (System.currentTimeMillis() / 100) % 2 == 0);
		planeSprite.setPosition(x, y);
		altPlaneSprite.setPosition(x, y);
		planeSprite.paint(g);
		altPlaneSprite.paint(g);
	}

	private void showChosen(boolean shown)
	{
		planeSprite.setVisible(shown && GameCanvas.viewSetting != 2);
		altPlaneSprite.setVisible(shown && GameCanvas.viewSetting == 2);
	}
}
