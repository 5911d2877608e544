/*
 * Fires the player's bullets at four enemy missiles and shows a four-frame blast where one is hit.
 * The first bullet flies while GameCanvas.moved is set; the second and third fly only while
 * bonusActive or bonusEnabled is set and the score is at least 100. checkCollisions moves each
 * live bullet and tests it against missile1 to missile4. A hit adds one to the score, respawns
 * that missile, clears the bullet's flag, returns the bullet to the plane and raises its blast
 * flag. PlayerAnimTask, started once by startTimer, calls checkCollisions and steps and clears the
 * blasts, while paint draws from these fields.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.SplashScreen;

public final class ModeLayer
{
	private Sprite firstBullet, secondBullet, thirdBullet;
	public Sprite firstBlast, secondBlast, thirdBlast;
	private Image bulletImage, blastImage;
	private Timer animTimer;
	private int firstBulletX;
	private int firstBulletY;
	private int secondBulletX, secondBulletY;
	private int thirdBulletX, thirdBulletY;
	/**
	 * PlayerAnimTask reads and clears these through the class; a hit sets one, and paint shows a
	 * blast only while its flag is true.
	 */
	public static boolean firstBlastActive, secondBlastActive, thirdBlastActive;
	private GameCanvas game;
	/**
	 * Count the ticks the second and third bullets wait between diagonal steps once past
	 * mid-screen; each goes back to 0 on reaching 5.
	 */
	private int secondFrameCounter;
	private int thirdFrameCounter;
	public ModeLayer(GameCanvas gc)
	{
		game = gc;
		firstBulletY = 0;
		secondFrameCounter = 0;
		thirdFrameCounter = 0;
		firstBlastActive = false;
		secondBlastActive = false;
		thirdBlastActive = false;
		try
		{
			// Both blast sizes come from screenHeight; the width is trimmed to a multiple of 4 for
			// a four-frame strip: at 320 px, 50 becomes 48, so the strip is 192 px wide and 66 px
			// high.
			int blastWidth = (int) (game.screenHeight * 0.15625);
			int	blastHeight = (int) (game.screenHeight * 0.20833333333333337);
			if(blastWidth % 4 != 0)
				blastWidth -= blastWidth % 4;
			
			blastImage = SplashScreen.scaleImage(Image.createImage("/res/item/gameObjects/blast.png"), blastWidth << 2, blastHeight);
		}
		catch(Exception e)
		{
			System.out.println("Exception in Player Class==="+e);
		}
		try
		{
			int bulletWidth = (int) (game.screenWidth * 0.068125);
			int bulletHeight = (int) (game.screenHeight * 0.0425);
			
			bulletImage = SplashScreen.scaleImage(Image.createImage("/res/item/gameObjects/bullet.png"), bulletWidth, bulletHeight);
		}
		catch(Exception e)
		{
		}
		// The three bullets share one single-frame image and the three blasts share one strip,
		// each blast frame being a quarter of its width.
		firstBullet = new Sprite(bulletImage, bulletImage.getWidth(), bulletImage.getHeight());
		secondBullet = new Sprite(bulletImage, bulletImage.getWidth(), bulletImage.getHeight());
		thirdBullet = new Sprite(bulletImage, bulletImage.getWidth(), bulletImage.getHeight());
		firstBlast = new Sprite(blastImage, blastImage.getWidth() / 4, blastImage.getHeight());
		secondBlast = new Sprite(blastImage, blastImage.getWidth() / 4, blastImage.getHeight());
		thirdBlast = new Sprite(blastImage, blastImage.getWidth() / 4, blastImage.getHeight());
	}
	/**
	 * Puts all three bullets at PlayerPlane.x plus a fifth of the bullet width and PlayerPlane.y
	 * plus half the main plane's height; the single resets below use the sprite actually shown
	 * instead.
	 */
	public final void resetBullets()
	{
		firstBulletX = PlayerPlane.x + (firstBullet.getWidth() / 5);
		firstBulletY = PlayerPlane.y + (PlayerPlane.planeSprite.getHeight() / 2);
		secondBulletX = PlayerPlane.x + (firstBullet.getWidth() / 5);
		secondBulletY = PlayerPlane.y + (PlayerPlane.planeSprite.getHeight() / 2);
		thirdBulletX = PlayerPlane.x + (firstBullet.getWidth() / 5);
		thirdBulletY = PlayerPlane.y + (PlayerPlane.planeSprite.getHeight() / 2);
	}
	/**
	 * Returns the first bullet to the plane after a hit or after leaving the screen, measuring
	 * from altPlaneSprite when viewSetting is 2 and from planeSprite otherwise.
	 */
	private void resetFirstBullet()//revert first bullet
	{
		if(GameCanvas.viewSetting != 2)
		{
			firstBulletX = PlayerPlane.planeSprite.getX() + firstBullet.getWidth() / 5;
			firstBulletY = PlayerPlane.planeSprite.getY() + PlayerPlane.planeSprite.getHeight() / 2;
		}
		else
		{
			firstBulletX = PlayerPlane.altPlaneSprite.getX() + firstBullet.getWidth() / 5;
			firstBulletY = PlayerPlane.altPlaneSprite.getY() + PlayerPlane.altPlaneSprite.getHeight() / 2;
		}
	}
	/**
	 * Uses firstBullet's width for the offset, which matches this bullet since all three share one
	 * image.
	 */
	private void resetSecondBullet()//revert second bullet
	{
		if(GameCanvas.viewSetting != 2)
		{
			secondBulletX = PlayerPlane.planeSprite.getX() + firstBullet.getWidth() / 5;
			secondBulletY = PlayerPlane.planeSprite.getY() + PlayerPlane.planeSprite.getHeight() / 2;
		}
		else
		{
			secondBulletX = PlayerPlane.altPlaneSprite.getX() + firstBullet.getWidth() / 5;
			secondBulletY = PlayerPlane.altPlaneSprite.getY() + PlayerPlane.altPlaneSprite.getHeight() / 2;
		}
	}
	private void resetThirdBullet()//revert third bullet
	{
		if(GameCanvas.viewSetting != 2)
		{
			thirdBulletX = PlayerPlane.planeSprite.getX() + firstBullet.getWidth() / 5;
			thirdBulletY = PlayerPlane.planeSprite.getY() + PlayerPlane.planeSprite.getHeight() / 2;
		}
		else
		{
			thirdBulletX = PlayerPlane.altPlaneSprite.getX() + firstBullet.getWidth() / 5;
			thirdBulletY = PlayerPlane.altPlaneSprite.getY() + PlayerPlane.altPlaneSprite.getHeight() / 2;
		}
	}
	/**
	 * The bonus bullets are drawn only from a score of 100, the same bound that lets
	 * checkCollisions move them. Blasts are always painted, but setVisible hides each one unless
	 * its flag is set, and it stays at the spot of its last hit.
	 */
	public final void paint(Graphics g)
	{
		firstBullet.setPosition(firstBulletX, firstBulletY);
		firstBullet.paint(g);
		if(GameCanvas.score >= 100.0)
		{
			secondBullet.setPosition(secondBulletX, secondBulletY);
			secondBullet.paint(g);
			thirdBullet.setPosition(thirdBulletX, thirdBulletY);
			thirdBullet.paint(g);
		}
		firstBlast.setVisible(firstBlastActive);
		firstBlast.paint(g);
		secondBlast.setVisible(secondBlastActive);
		secondBlast.paint(g);
		thirdBlast.setVisible(thirdBlastActive);
		thirdBlast.paint(g);
	}
	/**
	 * Missiles are tested in the order missile1 to missile4 with pixel-level collision, and only
	 * the first match counts for a bullet on a tick; a bullet that hits nothing moves instead.
	 * After a hit the bullet is already back at the plane, so the edge test that follows finds
	 * nothing to do.
	 */
	public final void checkCollisions()
	{
		//FIRST BULLET:
		if(GameCanvas.moved)
		{
			if(firstBullet.collidesWith(game.missile1.sprite, true))
			{
				// The blast takes the missile's spot before respawn moves the missile away.
				firstBlast.setPosition(game.missile1.sprite.getX(), game.missile1.sprite.getY());
				GameCanvas.score += 1;
				game.missile1.respawn();
				// Clearing moved stops the first bullet until moved is set again.
				GameCanvas.moved = false;
				resetFirstBullet();
				firstBlastActive = true;
				// Only the first bullet plays the bomb sound, and only when soundFrame is 0.
				if(game.soundFrame == 0)
				game.playBomb();
			}
			else if(firstBullet.collidesWith(game.missile2.missileSprite, true))
			{
				firstBlast.setPosition(game.missile2.missileSprite.getX(), game.missile2.missileSprite.getY());
				GameCanvas.score += 1;
				game.missile2.respawn();
				GameCanvas.moved = false;
				resetFirstBullet();
				firstBlastActive = true;
				if(game.soundFrame == 0)
				game.playBomb();
			}
			else if(firstBullet.collidesWith(game.missile3.missileSprite, true))
			{
				firstBlast.setPosition(game.missile3.missileSprite.getX(), game.missile3.missileSprite.getY());
				GameCanvas.score += 1;
				game.missile3.respawn();
				GameCanvas.moved = false;
				resetFirstBullet();
				firstBlastActive = true;
				if(game.soundFrame == 0)
				game.playBomb();
			}
			else if(firstBullet.collidesWith(game.missile4.sprite, true))
			{
				firstBlast.setPosition(game.missile4.sprite.getX(), game.missile4.sprite.getY());
				GameCanvas.score += 1;
				game.missile4.respawn();
				GameCanvas.moved = false;
				resetFirstBullet();
				firstBlastActive = true;
				if(game.soundFrame == 0)
				game.playBomb();
			}
			else
				firstBulletX += 20;
			// The shot ends once the bullet's right edge passes the screen width: a 16 px bullet
			// starting at x 0 on a 240 px screen is recalled after its 12th step of 20 px.
			if(firstBulletX + firstBullet.getWidth() > game.screenWidth)
			{
				GameCanvas.moved = false;
				resetFirstBullet();
			}
		}
		//SECOND BULLET:
		if(GameCanvas.bonusActive && GameCanvas.score >= 100.0)
		{
			if(secondBullet.collidesWith(game.missile1.sprite, true))
			{
				secondBlastActive = true;
				GameCanvas.score += 1;
				secondBlast.setPosition(game.missile1.sprite.getX(), game.missile1.sprite.getY());
				game.missile1.respawn();
				GameCanvas.bonusActive = false;
				resetSecondBullet();
			}
			else if(secondBullet.collidesWith(game.missile2.missileSprite, true))
			{
				secondBlastActive = true;
				GameCanvas.score += 1;
				secondBlast.setPosition(game.missile2.missileSprite.getX(), game.missile2.missileSprite.getY());
				game.missile2.respawn();
				GameCanvas.bonusActive = false;
				resetSecondBullet();
			}
			else if(secondBullet.collidesWith(game.missile3.missileSprite, true))
			{
				secondBlastActive = true;
				GameCanvas.score += 1;
				secondBlast.setPosition(game.missile3.missileSprite.getX(), game.missile3.missileSprite.getY());
				game.missile3.respawn();
				GameCanvas.bonusActive = false;
				resetSecondBullet();
			}
			else if(secondBullet.collidesWith(game.missile4.sprite, true))
			{
				secondBlastActive = true;
				GameCanvas.score += 1;
				secondBlast.setPosition(game.missile4.sprite.getX(), game.missile4.sprite.getY());
				game.missile4.respawn();
				GameCanvas.bonusActive = false;
				resetSecondBullet();
			}
			else
			{
				//straight to mid-screen, then slowly diagonal downwards
				if(secondBulletX + (secondBullet.getWidth() / 2) < game.screenWidth / 2)
					secondBulletX += 20;
				else
				{
					// Past mid-screen the bullet steps only every 5th tick, 20 px right and 20 px
					// down, so its path bends into a slow 45-degree drop.
					secondFrameCounter++;
					if(secondFrameCounter == 5)
					{
						secondBulletX += 20;
						secondBulletY += 20;
						secondFrameCounter = 0;
					}
				}
			}
			// The second bullet ends when it passes the right edge or when its bottom reaches the
			// screen height.
			if(secondBulletX + secondBullet.getWidth() > game.screenWidth || secondBulletY + secondBullet.getHeight() >= game.screenHeight)
			{
				GameCanvas.bonusActive = false;
				resetSecondBullet();
			}
		}
		//THIRD BULLET:
		if(GameCanvas.bonusEnabled && GameCanvas.score >= 100.0)
		{
			// Works like the second bullet but climbs instead of dropping after mid-screen, and it
			// is driven by bonusEnabled.
			if(thirdBullet.collidesWith(game.missile1.sprite, true))
			{
				thirdBlastActive = true;
				GameCanvas.score += 1;
				thirdBlast.setPosition(game.missile1.sprite.getX(), game.missile1.sprite.getY());
				game.missile1.respawn();
				GameCanvas.bonusEnabled = false;
				resetThirdBullet();
			}
			else if(thirdBullet.collidesWith(game.missile2.missileSprite, true))
			{
				thirdBlastActive = true;
				GameCanvas.score += 1;
				thirdBlast.setPosition(game.missile2.missileSprite.getX(), game.missile2.missileSprite.getY());
				game.missile2.respawn();
				GameCanvas.bonusEnabled = false;
				resetThirdBullet();
			}
			else if(thirdBullet.collidesWith(game.missile3.missileSprite, true))
			{
				thirdBlastActive = true;
				GameCanvas.score += 1;
				thirdBlast.setPosition(game.missile3.missileSprite.getX(), game.missile3.missileSprite.getY());
				game.missile3.respawn();
				GameCanvas.bonusEnabled = false;
				resetThirdBullet();
			}
			else if(thirdBullet.collidesWith(game.missile4.sprite, true))
			{
				thirdBlastActive = true;
				GameCanvas.score += 1;
				thirdBlast.setPosition(game.missile4.sprite.getX(), game.missile4.sprite.getY());
				game.missile4.respawn();
				GameCanvas.bonusEnabled = false;
				resetThirdBullet();
			}
			else
			{
				//straight to mid-screen, then slowly diagonal upwards
				if(thirdBulletX + (thirdBullet.getWidth() / 2) < game.screenWidth / 2)
				{
					thirdBulletX += 20;
				}
				else
				{
					// Past mid-screen the bullet moves 20 px right and 20 px up on every 5th tick.
					thirdFrameCounter++;
					if(thirdFrameCounter == 5)
					{
						thirdBulletX += 20;
						thirdBulletY -= 20;
						thirdFrameCounter = 0;
					}
				}
			}
			// The third bullet ends at the right edge, or once y plus its height is at or above 0,
			// meaning it has left through the top.
			if(thirdBulletX + thirdBullet.getWidth() > game.screenWidth || thirdBulletY + thirdBullet.getHeight() <= 0)
			{
				GameCanvas.bonusEnabled = false;
				resetThirdBullet();
			}
		}
	}
	/**
	 * The null check keeps a second call from starting another timer; the task first runs after 1
	 * ms and then repeats with a 1 ms fixed delay.
	 */
	public final void startTimer()
	{
		if(animTimer == null)
		{
			animTimer = new Timer();
			animTimer.schedule(new PlayerAnimTask(this), 1, 1);
		}
	}
}
