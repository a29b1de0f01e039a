/*
 * Draws one 19 by 33 cell of a shared gift sprite sheet. It clips to a window 90 pixels below the
 * given point and shifts the sheet so that column typeIndex shows in it; loadImage must run first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GiftSprite {
    private static Image giftImage;
    public int posX;
    public int posY;

    public static void loadImage() {
        try {
            giftImage = Image.createImage("/regalos.png");
        } catch (Exception x) {
            System.out.println("Init Regalos: " + x);
        }
    }

    public static final void drawGift(Graphics g, int x, int y, int typeIndex) {
        int sheetX = x - typeIndex * 19;
        // Shifting up by 33 shows the sheet's second row, while drawGiftAtRow shows the first.
        int sheetY = y - 33;
        g.setClip(x, y + 90, 19, 33);
        g.drawImage(giftImage, sheetX, sheetY + 90, Graphics.TOP | Graphics.LEFT);
    }

    public static final void drawGiftAtRow(Graphics g, int x, int y, int typeIndex) {
        int sheetX = x - typeIndex * 19;
        g.setClip(x, y + 90, 19, 33);
        g.drawImage(giftImage, sheetX, y + 90, Graphics.TOP | Graphics.LEFT);
    }
}
