package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

final class MissileTask2 extends TimerTask
{
	private ScoreLayer missile;
	public MissileTask2(ScoreLayer mis)
	{
		missile = mis;
	}
	public final void run()
	{	
		if(GameCanvas.currentMode == GameCanvas.MODE_PLAY && GameCanvas.screenState == GameCanvas.STATE_START)
		{
			ScoreLayer mis = missile;
			// While unlocked it moves 2 px per tick. Every 40th hit by this missile sets
			// screenState 3.
			if(mis.missileX > -mis.screenWidth)
			{
				if(!GameCanvas.locked)
				{
					mis.missileX -= 2;
					if(	PlayerPlane.planeSprite.collidesWith(mis.missileSprite, true) ||
					PlayerPlane.altPlaneSprite.collidesWith(mis.missileSprite, true)	)
					{
						if(mis.game.soundFrame == 0)
							mis.game.playBomb();
						mis.respawn();
						GameCanvas.locked = true;
						mis.hitCount++;
						if(mis.hitCount == 40)
						{
							mis.hitCount = 0;
							GameCanvas.screenState = GameCanvas.STATE_GAMEOVER;
						}
					}
				}
				
			}
			else
			{
				mis.respawn();
			}
			// The frame stays 0: MicroEmulator 2.0.4's pixel-level collision reads a strip sprite's
			// frame from outside its image when that frame is not 0, and the task then dies.
		}
	}
}
