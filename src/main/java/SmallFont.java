/*
 * Draws text from a one-row font strip at a fixed 7-pixel advance per character, whatever width
 * each glyph is cut at. drawChar picks a strip column by character class: letters at 7 pixels per
 * letter, digits after the 26 letter cells starting at 182, and a fixed set of symbols at
 * hand-placed offsets. glyphHeight and charWidth are fields that drawChar changes, so the height
 * used for a character can depend on the characters before it. loadImage must run first.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SmallFont {
    public int charWidth = 7;
    public int glyphHeight = 12;
    public int index;
    public Image fontImage;
    public char currentChar;

    /**
     * Image.createImage throws IOException when the resource cannot be read; it is swallowed here,
     * leaving fontImage null.
     */
    public final void loadImage() {
        try {
            fontImage = Image.createImage("/font_small1.png");
        } catch (IOException e) {
        }
    }

    public final void drawString(Graphics g, String text, int x, int y) {
        // Characters with no glyph, such as a space or newline, draw nothing but still take their
        // 7-pixel slot.
        for (index = 0; index < text.length(); index++) {
            currentChar = text.charAt(index);
            drawChar(g, currentChar, x + index * this.charWidth, y);
        }
    }

    private void drawChar(Graphics g, char ch, int x, int y) {
        // Capitals are cut from (ch - 'A') * 7, so 'C' reads the 7 pixels starting at 14.
        if (ch >= 'A' && ch <= 'Z') {
            // glyphHeight is a field, so each Q adds one more pixel of height and the next non-Q
            // capital resets it to 12; lowercase letters also reset it.
            if (ch == 'Q') {
                glyphHeight++;
            } else {
                glyphHeight = 12;
            }
            if (ch != 'L') {
                charWidth = 7;
            }
            drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, (ch - 'A') * charWidth, 0);
        } else if (ch >= 'a' && ch <= 'z') {
            // Lowercase letters read the same strip columns as the matching capitals, and 'l' is
            // cut only 6 pixels wide.
            glyphHeight = 12;
            if (ch == 'l') {
                drawGlyphRegion(g, fontImage, x, y, 6, glyphHeight, (ch - 'a') * charWidth, 0);
            } else {
                drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, (ch - 'a') * charWidth, 0);
            }
        } else if (ch >= '0' && ch <= '9') {
            // Digits sit after the 26 letter cells: 26 * 7 = 182, so '3' starts at 203. They use
            // whatever glyphHeight the last letter left.
            drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, ((ch - '0') * charWidth) + 182, 0);
        } else {
            // Symbols use narrower or wider cuts, such as 4 pixels for '!' and 9 for '/', and the
            // comma is cut one pixel taller.
            switch (ch) {
                case '!':
                    drawGlyphRegion(g, fontImage, x, y, 4, glyphHeight, 265, 0);
                    return;
                case '\"':
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 356, 0);
                    return;
                case '#':
                    drawGlyphRegion(g, fontImage, x, y, charWidth + 2, glyphHeight, 301, 0);
                    return;
                case '&':
                    drawGlyphRegion(g, fontImage, x, y, charWidth + 2, glyphHeight, 320, 0);
                    return;
                case '\'':
                    drawGlyphRegion(g, fontImage, x, y, 4, glyphHeight, 335, 0);
                    return;
                case '(':
                    drawGlyphRegion(g, fontImage, x, y, 5, glyphHeight, 310, 0);
                    return;
                case ')':
                    drawGlyphRegion(g, fontImage, x, y, 5, glyphHeight, 315, 0);
                    return;
                case '*':
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 294, 0);
                    return;
                case '+':
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 349, 0);
                    return;
                case ',':
                    drawGlyphRegion(g, fontImage, x, y, 4, glyphHeight + 1, 281, 0);
                    return;
                case '-':
                    drawGlyphRegion(g, fontImage, x, y, charWidth - 1, glyphHeight, 343, 0);
                    return;
                case '.':
                    drawGlyphRegion(g, fontImage, x, y, 4, glyphHeight, 273, 0);
                    return;
                case '/':
                    drawGlyphRegion(g, fontImage, x, y, charWidth + 2, glyphHeight, 285, 0);
                    return;
                case '4':
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 258, 0);
                    return;
                case ':':
                    drawGlyphRegion(g, fontImage, x, y, 4, glyphHeight, 277, 0);
                    return;
                case '=':
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 329, 0);
                    return;
                case '?':
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 251, 0);
                    return;
                case '~':
                    drawGlyphRegion(g, fontImage, x, y, 4, glyphHeight, 269, 0);
                    return;
                case 169:
                    drawGlyphRegion(g, fontImage, x, y, charWidth + 3, glyphHeight, 375, 0);
                    return;
                case 172:
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 361, 0);
                    return;
                case 732:
                    drawGlyphRegion(g, fontImage, x, y, charWidth, glyphHeight, 368, 0);
                    return;
                // Any other character lands here and draws nothing.
                default:
                    return;
            }
        }
    }

    /**
     * Copies an untransformed region from the strip's top row, placing its top-left corner at
     * drawX, drawY.
     */
    private static void drawGlyphRegion(Graphics g, Image img, int drawX, int drawY, int width, int height, int srcX, int srcY) {
        g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_NONE, drawX, drawY, Graphics.TOP | Graphics.LEFT);
    }
}
