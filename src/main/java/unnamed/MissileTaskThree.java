package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

/**
 * Same rules as MissileTask for a HeavyMissile. randomizeY respawns it, and delay counts hits
 * toward the 40 that set screenState 3.
 */
final class MissileTaskThree extends TimerTask
{
	private HeavyMissile missile;
	public MissileTaskThree(HeavyMissile mis)
	{
		missile = mis;
	}
	public final void run()
	{	
		if(GameCanvas.currentMode == GameCanvas.MODE_PLAY && GameCanvas.screenState == GameCanvas.STATE_START)
		{
			HeavyMissile mis = missile;
			if(mis.x > -mis.screenWidth)
			{
				if(!GameCanvas.locked)
				{
					mis.x -= 2;
					if(	PlayerPlane.planeSprite.collidesWith(mis.sprite, true) ||
							PlayerPlane.altPlaneSprite.collidesWith(mis.sprite, true)	)
						{
							if(mis.game.soundFrame == 0)
								mis.game.playBomb();
							mis.randomizeY();
							GameCanvas.locked = true;
							mis.delay++;
							if(mis.delay == 40)
							{
								mis.delay = 0;
								GameCanvas.screenState = GameCanvas.STATE_GAMEOVER;
							}
						}
				}
				
			}
			else
			{
				mis.randomizeY();
			}


			// The frame stays 0: MicroEmulator 2.0.4's pixel-level collision reads a strip sprite's
			// frame from outside its image when that frame is not 0, and the task then dies.
		}
	}
}
