package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The play background: the image GameCanvas hands it, drawn from the top-left corner and clipped
 * to the given size.
 */
public final class BackgroundLayer
{
	private Image image;
	private int width;
	private int height;

	public final void setImage(Image image, int width, int height)
	{
		this.image = image;
		this.width = width;
		this.height = height;
	}

	public final void paint(Graphics g)
	{
		g.setClip(0, 0, width, height);
		g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
