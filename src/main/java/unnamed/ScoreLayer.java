/*
 * Holds one enemy missile, cut from a five-frame strip, at a random height just past the right
 * edge, and draws it wherever MissileTask2 has moved it. startTimer starts that task once. The
 * task shifts missileX 2 px left per unlocked tick and calls respawn after a hit or once the
 * missile is a full screen width past the left edge. It counts hits in hitCount.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.ScreenConfig;
import SuperPackage.SplashScreen;

public final class ScoreLayer
{
	public Sprite missileSprite;
	private Image missileImage;
	private int screenHeight;
	int screenWidth;
	int missileX;
	private int missileY;
	private int minY;
	private int maxY;
	int hitCount;
	private Timer moveTimer;
	private Random random;
	GameCanvas game;
	
	public ScoreLayer(GameCanvas gc)
	{
		screenHeight = ScreenConfig.screenHeight;
		screenWidth = ScreenConfig.screenWidth;
		
		game = gc;
		random = new Random();
		
		try
		{
			int w = (int) (screenWidth * 0.1375);
			int h = (int) (screenHeight * 0.073125);
			if(w % 5 != 0)
				w -= w % 5;
			missileImage = SplashScreen.scaleImage(Image.createImage("/res/item/gameObjects/missile2.png"), w * 5, h);
		}
		catch(Exception e)
		{
			
		}
		missileSprite = new Sprite(missileImage, missileImage.getWidth() / 5, missileImage.getHeight());
		minY = 50 - GameCanvas.topInset;
		maxY = screenHeight - 50 + GameCanvas.topInset - missileImage.getHeight();
		respawn();
	}
	
	public final void respawn()
	{
		// nextInt(n) yields 0 to n-1, so y falls anywhere from minY to maxY inclusive: with a 320
		// px screen, a zero topInset and a 23 px image, y lies from 50 to 247.
		missileY = random.nextInt(maxY - minY + 1) + minY;
		missileX = screenWidth;
	}
	public final void startTimer()
	{
		if(moveTimer == null)
		{
			moveTimer = new Timer();
			moveTimer.schedule(new MissileTask2(this), 10, 1);
		}
	}
	public final void paint(Graphics g)
	{
		missileSprite.setPosition(missileX, missileY);
		missileSprite.paint(g);
	}
}
