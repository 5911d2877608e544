package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.ScreenConfig;
import SuperPackage.SplashScreen;

/**
 * Enemy missile drawn from a five-frame strip and moved by MissileTaskThree; delay counts its hits
 * on the plane.
 */
public class HeavyMissile
{
	public Sprite sprite;
	private Image missileImage;
	private int screenHeight;
	int screenWidth;
	int x;
	private int y;
	private int minY;
	private int maxY;
	private int spawnWidths;
	int delay;
	private Timer moveTimer;
	private Random random;
	GameCanvas game;

	public HeavyMissile(GameCanvas gc)
	{
		this(gc, "/res/item/gameObjects/missile4.png", 2);
	}

	/**
	 * The missile spawns spawnWidths screen widths from the left edge.
	 */
	HeavyMissile(GameCanvas gc, String imageName, int spawnWidths)
	{
		screenHeight = ScreenConfig.screenHeight;
		screenWidth = ScreenConfig.screenWidth;
		this.spawnWidths = spawnWidths;
		game = gc;
		random = new Random();
		try
		{
			// Same strip size as HudLayer's: frame width rounded down to a multiple of 5.
			int w = (int) (screenWidth * 0.1375);
			int h = (int) (screenHeight * 0.073125);
			if(w % 5 != 0)
				w -= w % 5;
			missileImage = SplashScreen.scaleImage(Image.createImage(imageName), w * 5, h);
		}
		catch(Exception e)
		{
		}
		sprite = new Sprite(missileImage, missileImage.getWidth() / 5, missileImage.getHeight());
		minY = 50 - GameCanvas.topInset;
		maxY = screenHeight - 50 + GameCanvas.topInset - missileImage.getHeight();
		randomizeY();
	}

	/**
	 * Puts the missile at a random row of the play band, back at its spawn distance.
	 */
	public final void randomizeY()
	{
		y = random.nextInt(maxY - minY + 1) + minY;
		x = screenWidth * spawnWidths;
	}

	public final void respawn()
	{
		randomizeY();
	}

	public final void startTimer()
	{
		if(moveTimer == null)
		{
			moveTimer = new Timer();
			moveTimer.schedule(new MissileTaskThree(this), 10, 1);
		}
	}

	public final void paint(Graphics g)
	{
		sprite.setPosition(x, y);
		sprite.paint(g);
	}
}
