/*
 * Draws capital letters and spaces from a variable-width font strip whose glyphs are separated by
 * one-pixel gaps. drawString advances each glyph by the width of the one before it. drawChar then
 * copies that glyph's column from the strip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LetterFont {
    public int index;
    public Image fontImage;
    public char currentChar;
    private int[] glyphWidths = {14, 14, 14, 14, 14, 14, 14, 14, 10, 14, 14, 14, 16, 16, 14, 14, 14, 14, 14, 14, 14, 14, 16, 14, 14, 14, 6, 12, 11, 9, 8, 9, 9};
    public static int spaceWidth = 14;
    public static int glyphHeight = 20;
    public static int charWidth = 8;

    public final void drawString(Image img, Graphics g, String text, int x, int y, int anchor) {
        fontImage = img;
        int offset = 0;
        for (index = 0; index < text.length(); index++) {
            currentChar = text.charAt(index);
            if (index != 0) {
                char prev = text.charAt(index - 1);
                if (prev != ' ') {
                    // Apart from spaces, every character before the last must be at or above 'A',
                    // or the index goes negative and throws.
                    offset += glyphWidths[prev - 'A'];
                } else {
                    offset += spaceWidth;
                }
            }
            drawChar(g, currentChar, x + offset, y, anchor);
        }
    }

    private void drawChar(Graphics g, char ch, int x, int y, int anchor) {
        if (ch >= 'A' && ch <= 'Z') {
            int height = glyphHeight;
            if (ch == 'Q') {
                // Q is read one pixel taller than the 20-pixel height.
                height = glyphHeight + 1;
            }
            int index = ch - 'A';
            drawGlyphRegion(g, fontImage, x, y, glyphWidths[index], height, getGlyphOffset(index), 0);
        }
    }

    /**
     * Sums each earlier width plus a one-pixel gap. For 'J', index 9, eight widths of 14 and one
     * of 10 make 122, and adding 9 gaps gives 131.
     */
    private int getGlyphOffset(int index) {
        int total = 0;
        for (int i = 0; i < index; i++) {
            total += glyphWidths[i] + 1;
        }
        return total;
    }

    private static void drawGlyphRegion(Graphics g, Image img, int drawX, int drawY, int width, int height, int srcX, int srcY) {
        g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_NONE, drawX, drawY, Graphics.TOP | Graphics.LEFT);
    }
}
