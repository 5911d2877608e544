package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a line of text in fixed character cells, centred on x with its top at y; the splash uses
 * it for the site line under its progress bar.
 */
public final class JsonParser {

    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Each character is centred in a cell cellWidth wide and stands on the cell's bottom, cellHeight
     * below y. Example: 22 characters in 5 px cells start 55 px left of x.
     */
    public void drawText(Graphics g, String text, int x, int y, int cellWidth, int cellHeight) {
        g.setFont(font);
        int left = x - (text.length() * cellWidth) / 2;
        for (int i = 0; i < text.length(); i++) {
            g.drawChar(text.charAt(i), left + i * cellWidth + cellWidth / 2, y + cellHeight, Graphics.HCENTER | Graphics.BASELINE);
        }
    }
}
