package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a screen over the current one and goes back to it.
 */
public final class ScreenStack
{
	private Display display;
	private Displayable previous;

	public ScreenStack(MIDlet midlet)
	{
		display = Display.getDisplay(midlet);
	}

	/**
	 * Remembers what the display shows now, then shows the new screen.
	 */
	public final void show(Displayable next)
	{
		previous = display.getCurrent();
		display.setCurrent(next);
	}

	/**
	 * Shows again what was shown before the last show.
	 */
	public final void back()
	{
		display.setCurrent(previous);
	}
}
