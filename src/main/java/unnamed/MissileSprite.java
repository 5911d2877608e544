package unnamed;

import SuperPackage.GameCanvas;

/**
 * Enemy missile GameCanvas.missile1: a HeavyMissile with its own art that spawns farther right.
 */
public final class MissileSprite extends HeavyMissile
{
	public MissileSprite(GameCanvas gc)
	{
		super(gc, "/res/item/gameObjects/missile1.png", 4);
	}
}
