/*
 * Draws a fixed block of disclaimer text for the menu canvas, with a back image in the
 * bottom-right corner and, when ads are on, yellow strips at the edges of the ad bands.
 * drawDisclaimer re-wraps the text on every paint through the static wrapText, which breaks it
 * into lines that fit a pixel width. Keys and taps arrive through handleKey and handlePointer.
 * Select opens the owner's ad link, and the back key or back image returns the owner to its menu
 * state by writing owner.currentState.
 */
package SuperPackage;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerScreen {

	MenuCanvas owner;
	private String disclaimerText = "The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
	Font textFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	
	int screenHeight = ScreenConfig.screenHeight;
	int selectedItem;
	private int screenWidth = ScreenConfig.screenWidth;
	
	public DisclaimerScreen(MenuCanvas owner)
	{
		this.owner=owner;
	}
	
	private String[] lines;
	private int y, lineIdx;
	
	final void drawDisclaimer(Graphics g) {

		g.setColor(0, 0, 0);
		// Wrapping runs on every paint. The 50 pixels taken off the width leave a margin, and each
		// line is then drawn from x = 2.
		lines = wrapText(disclaimerText, textFont, screenWidth-50);

		// Text starts 5 pixels below the 50-pixel top ad band and shifts with owner.adOffset like
		// the rest of the layout.
		y = 55-owner.adOffset;
		lineIdx = 0;

		g.setFont(textFont);
		while(lineIdx < lines.length) {
			g.drawString(lines[lineIdx], 2, y, 0);
			y += textFont.getHeight();
			lineIdx++;
		}
		
		// Each strip sits on the inner edge of a 50-pixel ad band and is drawn only when that
		// band's ad image exists.
		if(ApplicationMidlet.isAdOn){
			try {
				if(MenuCanvas.topAdImage != null) {
					g.setColor(246, 234, 46);
					g.fillRect(0, 50 - owner.adOffset, screenWidth, 2);
				}
				if(MenuCanvas.bottomAdImage != null) {
					g.setColor(246, 234, 46);
					g.fillRect(0, screenHeight-50-2 + owner.adOffset, screenWidth, 2);
				}
			} catch (Exception e) {}
		}
		
		//display back button
		g.drawImage(SplashScreen.backImage, screenWidth - SplashScreen.backImage.getWidth(), screenHeight - SplashScreen.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	protected final void handleKey(int key) {
		switch (key) {
		case -6:
			break;

		case -1:
			break;

		case -2:
			break;

		case -5: // select
			owner.openAdUrl();
			break;

		case -7: // back
			owner.currentState = owner.MENU_STATE;
			break;
		}
	}
	
	protected final void handlePointer(int px, int py) {
		// Any tap in the bottom 50-pixel band counts as select, except the corner covered by the
		// back image. The two clauses leave that corner out so the last check can handle it.
		if((px > 0 && px < screenWidth && py > screenHeight-50 && py < screenHeight - SplashScreen.backImage.getHeight()) || (px > 0 && px < screenWidth - SplashScreen.backImage.getWidth()  && py > screenHeight-50 && py < screenHeight)){
			handleKey(-5);
			return;
		}
		if(px > 0 && px < screenWidth && py > 0 && py < 50){
			handleKey(-5);
			return;
		}
		if(px > screenWidth - SplashScreen.backImage.getWidth() && py > screenHeight - SplashScreen.backImage.getHeight()){
			owner.currentState = owner.MENU_STATE;
		}
	}
	
	/**
	 * Greedy word wrap: words split at spaces join the current line, counting one space width per
	 * join, until the line's width would pass displayWidth. The line is then stored and the word
	 * starts the next one. A word wider than displayWidth on its own still gets a line and is
	 * never split. A space followed by '!' forces a break after the current word, and the '!' is
	 * skipped. Example with 5-pixel characters and width 30: "ab cd ef" gives "ab cd" (25) and
	 * "ef", since adding ef would reach 40.
	 */
	public static String[] wrapText(String theText, Font theFont, int displayWidth) {
		String nextChar = "";
		String space = " ";
		String newline = "!";
		Vector wordList = new Vector();
		StringBuffer previousSegment = new StringBuffer();
		int wordStartIndex = 0;
		int spaceIndex = 0;
		// With no space at all, the whole text is treated as one word ending at the string's end.
		if ((spaceIndex = theText.indexOf(' ')) == -1)
			spaceIndex = theText.length();
		int thisLineWidth= 0;
		int spaceWidth = theFont.stringWidth(space);
		while (spaceIndex != -1) {
			String word = theText.substring(wordStartIndex, spaceIndex);
			if (spaceIndex < theText.length() - 3)
				nextChar = theText.substring(spaceIndex + 1, spaceIndex + 2);
			else
				nextChar = "";
			int wordWidth = theFont.stringWidth(word);
			thisLineWidth += wordWidth;
			if (previousSegment.length() > 0)
				thisLineWidth += spaceWidth;

			if ((previousSegment.length() > 0 && thisLineWidth > displayWidth)
					|| newline.equalsIgnoreCase(nextChar)) {
				if (newline.equalsIgnoreCase(nextChar)) {
					previousSegment.append(word);
				}
				wordList.addElement(previousSegment.toString());
				previousSegment.setLength(0);
				if (!newline.equalsIgnoreCase(nextChar)) {
					previousSegment.append(word);
				}
				// The new line's width restarts from the carried word alone, without a space; after
				// a forced break the word stayed on the old line, so the new one starts empty.
				thisLineWidth = newline.equalsIgnoreCase(nextChar) ? 0 : wordWidth;
			} else {
				if (previousSegment.length() > 0)
					previousSegment.append(' ');
				previousSegment.append(word);
			}
			// A word that ends at the string's end is the last one, so the loop stops here instead
			// of searching again.
			if (spaceIndex == theText.length())
				break;
			if (newline.equalsIgnoreCase(nextChar))
				wordStartIndex = spaceIndex + 2;
			else
				wordStartIndex = spaceIndex + 1;
			if ((spaceIndex = theText.indexOf(' ', wordStartIndex)) == -1) {
				spaceIndex = theText.length();
			}
		}
		if (previousSegment.length() > 0) {
			wordList.addElement(previousSegment.toString());
		}
		String[] visibleWords = new String[wordList.size()];
		wordList.copyInto(visibleWords);
		return visibleWords;
	}

}
