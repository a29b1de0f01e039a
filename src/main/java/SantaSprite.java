/*
 * Draws Santa frames from two shared sprite sheets through a 39 by 54 clip window placed 90 pixels
 * below posX, posY. It shifts the sheet left so the wanted frame lands in the window, and it tests
 * overlap with a GiftSprite. loadImages must run before any draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SantaSprite {
    private static Image santaImage;
    private static Image santaLeftImage;
    public int posX;
    public int posY;

    public static void loadImages() {
        try {
            santaImage = Image.createImage("/papanoel.png");
            santaLeftImage = Image.createImage("/papanoel_a_izquierda.png");
        } catch (Exception x) {
            System.out.println("Init T:" + x);
        }
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void drawLeftFacing(Graphics g, int offset) {
        g.setClip(posX, posY + 90, 39, 54);
        g.drawImage(santaLeftImage, posX - offset, posY + 90, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawRightFacing(Graphics g, int offset) {
        g.setClip(posX, posY + 90, 39, 54);
        g.drawImage(santaImage, posX - offset, posY + 90, Graphics.TOP | Graphics.LEFT);
    }

    public final void draw(Graphics g) {
        g.setClip(posX, posY + 90, 39, 54);
        g.drawImage(santaImage, posX, posY + 90, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawScrolledBy429(Graphics g, int scroll) {
        // The frame starts 429 + scroll * 39 pixels into the sheet, so scroll 2 gives 507; the two
        // methods below differ only in this base.
        int x = posX - 429 - scroll * 39;
        g.setClip(posX, posY + 90, 39, 54);
        g.drawImage(santaImage, x, posY + 90, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawScrolledBy624(Graphics g, int scroll) {
        int x = posX - 624 - scroll * 39;
        g.setClip(posX, posY + 90, 39, 54);
        g.drawImage(santaImage, x, posY + 90, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawScrolledBy351(Graphics g, int scroll) {
        int x = posX - 351 - scroll * 39;
        g.setClip(posX, posY + 90, 39, 54);
        g.drawImage(santaImage, x, posY + 90, Graphics.TOP | Graphics.LEFT);
    }

    public final boolean collidesWith(GiftSprite gift) {
        int myX = posX;
        int myY = posY;
        int giftX = gift.posX;
        int giftY = gift.posY;
        // True when posX + 19 passes the gift's posX, the gift's posX + 9 passes posX, and the
        // gift's posY + 20 is greater than posY. For example, posX 100 overlaps a gift at posX 95
        // but not one at posX 85.
        if (myX + 19 > giftX && giftX + 9 > myX && giftY + 20 > myY) {
            return true;
        }
        return false;
    }
}
