/*
 * Drives ModeLayer on a timer. Each run advances every active blast one frame and ends a blast
 * after 25 runs by clearing its static flag. Then, only while play is running and not locked, it
 * calls checkCollisions to move the bullets and test for hits.
 */
package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

final class PlayerAnimTask extends TimerTask
{
	private ModeLayer player;
	/**
	 * Count the runs of each active blast; each is reset to 0 when it reaches 25.
	 */
	private int firstFrames, secondFrames, thirdFrames;
	public PlayerAnimTask(ModeLayer player)
	{
		firstFrames = 0;
		secondFrames = 0;
		thirdFrames = 0;
		this.player = player;
	}
	public final void run()
	{
		if(ModeLayer.firstBlastActive)
		{
			player.firstBlast.nextFrame();
			firstFrames++;
			if(firstFrames == 25)
			{
				ModeLayer.firstBlastActive = false;
				firstFrames = 0;
			}
		}
		if(ModeLayer.secondBlastActive)
		{
			player.secondBlast.nextFrame();
			secondFrames++;
			if(secondFrames == 25)
			{
				ModeLayer.secondBlastActive = false;
				secondFrames = 0;
			}
		}
		if(ModeLayer.thirdBlastActive)
		{
			player.thirdBlast.nextFrame();
			thirdFrames++;
			if(thirdFrames == 25)
			{
				ModeLayer.thirdBlastActive = false;
				thirdFrames = 0;
			}
		}
		if(GameCanvas.currentMode == GameCanvas.MODE_PLAY && GameCanvas.screenState == GameCanvas.STATE_START&&!GameCanvas.locked)
		{
			player.checkCollisions();
		}
	}
}
