/*
 * Wraps a help or about text into lines and shows a scrolling window of them over a background,
 * with up and down pointers and an Ok label. The constructor resets the scroll state and wraps the
 * text. drawText paints lines from scrollOffset up to windowEnd, and scrollDown and scrollUp shift
 * that window by one line and repaint owner. linesPerPage, lineCount and scrollOffset are static,
 * so all instances share them and each new instance resets them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen {
    public ChristmasCanvas owner;
    private static int linesPerPage;
    private static int lineCount;
    private int textLength;
    private int lineIndex = -1;
    private int charStart;
    private int scanIndex;
    private int textMargin;
    private static int scrollOffset;
    private int windowEnd;
    public String[] lines;
    private String text;
    private Image backgroundImage;
    private String currentLine;
    private Image pointerUpImage;
    private Image pointerDownImage;

    public HelpScreen(ChristmasCanvas parent, MainPRG main, String text) {
        owner = parent;
        this.text = text;
        try {
            pointerDownImage = Image.createImage("/pointerDown.png");
            pointerUpImage = Image.createImage("/pointerUp.png");
        } catch (Exception e) {
        }
        scrollOffset = 0;
        linesPerPage = 0;
        windowEnd = 0;
        lineCount = 0;
        // linesPerPage is owner.h / 11 minus 15, so an owner.h of 320 gives 29 - 15 = 14 lines.
        linesPerPage = owner.h / 11;
        linesPerPage -= 15;
        textMargin = 70;
        wrapText();
    }

    private void wrapText() {
        // The text must wrap into at most 200 lines to fit this array.
        lines = new String[200];
        // The trailing space makes the last word end on a delimiter, so the loop flushes it too.
        text += " ";
        textLength = text.length();
        charStart = 0;
        scanIndex = -1;
        lineIndex = -1;
        currentLine = "";
        lineIndex++;
        lines[lineIndex] = "";
        for (int i = 0; i < textLength; i++) {
            // scanIndex moves in step with i, so each substring from charStart runs through the
            // current delimiter.
            scanIndex++;
            char c = text.charAt(i);
            if (c == ' ' || c == ',' || c == '.' || c == '\n' || c == '?') {
                // A word ends at each space, comma, full stop, newline or question mark. A line
                // breaks when its length times 7 would pass owner.w minus textMargin; with owner.w
                // at 240 the limit is 170 pixels, so 24 characters fit and a 25th wraps.
                if ((currentLine + text.substring(charStart, scanIndex + 1)).length() * 7 > owner.w - textMargin) {
                    lines[lineIndex] = currentLine;
                    currentLine = text.substring(charStart, scanIndex + 1);
                    lineIndex++;
                } else if (text.charAt(i) == '\n') {
                    // The newline stays in the stored line, and SmallFont draws nothing for it.
                    lines[lineIndex] = currentLine + text.substring(charStart, scanIndex + 1);
                    currentLine = "";
                    lineIndex++;
                } else {
                    currentLine += text.substring(charStart, scanIndex + 1);
                }
                charStart = scanIndex + 1;
            }
        }
        lines[lineIndex] = currentLine;
        lineCount = lineIndex + 1;
        if (lineCount <= linesPerPage) {
            windowEnd = lineCount;
        } else {
            windowEnd = linesPerPage;
        }
    }

    private int centerX(String s) {
        int width = s.length() * 7;
        return (owner.w - width) / 2;
    }

    public final void drawText(Graphics g, String title) {
        int lineX = 0;
        try {
            backgroundImage = null;
            backgroundImage = Image.createImage("/bg.png");
        } catch (Exception x) {
        }
        if (backgroundImage != null) {
            // The background is centred on the canvas centre point; the image is reloaded on every
            // draw.
            g.drawImage(backgroundImage, owner.x, owner.y, Graphics.VCENTER | Graphics.HCENTER);
        }
        int lineY = 105;
        // Lines from scrollOffset up to, not including, windowEnd are drawn 11 pixels apart.
        for (int i = scrollOffset; i < windowEnd; i++) {
            // The title is drawn inside the loop, so it appears only when the window holds at
            // least one line.
            if (title.equals("ABOUT")) {
                owner.smallFont.drawString(g, "ABOUT", 110, 80);
            } else {
                owner.smallFont.drawString(g, "HELP", 110, 80);
            }
            lineX = centerX(lines[i]) + 15;
            owner.smallFont.drawString(g, lines[i], lineX, lineY);
            lineY += 11;
        }
        if (lineCount > linesPerPage) {
            // On the first page only the down pointer shows, at the end only the up pointer shows,
            // and on any page between both show.
            if (windowEnd == linesPerPage) {
                g.drawImage(pointerDownImage, owner.w / 2 - 5, owner.h - 45, Graphics.TOP | Graphics.LEFT);
            } else if (windowEnd == lineCount) {
                g.drawImage(pointerUpImage, owner.w / 2 + 5, owner.h - 45, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(pointerUpImage, owner.w / 2 + 5, owner.h - 45, Graphics.TOP | Graphics.LEFT);
                g.drawImage(pointerDownImage, owner.w / 2 - 5, owner.h - 45, Graphics.TOP | Graphics.LEFT);
            }
        }
        lineX = owner.w - 16;
        owner.smallFont.drawString(g, "Ok", lineX, owner.h - 10);
    }

    public final void scrollDown() {
        if (lineCount > linesPerPage && windowEnd != lineCount) {
            scrollOffset++;
            windowEnd++;
            owner.repaint();
        }
    }

    public final void scrollUp() {
        if (lineCount > linesPerPage) {
            // Repaint happens whenever the text overflows, even when the window is already at the
            // top.
            if (scrollOffset > 0) {
                scrollOffset--;
                windowEnd--;
            }
            owner.repaint();
        }
    }
}
