import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game's MIDlet in MicroEmulator's headless phone, in this JVM, and presses its keys
 * with the codes that the device sends. Each test class runs in a JVM of its own.
 */
public final class Phone {
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    public interface Condition {
        boolean holds();
    }

    /** Starts the MIDlet and returns its canvas as soon as it is made. */
    public static ChristmasCanvas launch() throws InterruptedException {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "MainPRG"});
        waitFor(new Condition() {
            public boolean holds() {
                return ChristmasCanvas.instance != null;
            }
        });
        return ChristmasCanvas.instance;
    }

    /** Starts the MIDlet and returns its canvas once the splash screens have given way to the menu. */
    public static ChristmasCanvas start() throws InterruptedException {
        final ChristmasCanvas canvas = launch();
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.screenState == 0;
            }
        });
        // Every paint of a splash arms a timer of its own: let the last of them fire.
        Thread.sleep(1000);
        return canvas;
    }

    public static void press(int keyCode) {
        ChristmasCanvas.instance.keyPressed(keyCode);
        ChristmasCanvas.instance.keyReleased(keyCode);
    }

    /** Waits up to 20 seconds for the condition and tells whether it came. */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        return condition.holds();
    }

    /** Paints the canvas's current screen into a 240x320 image, as the phone would. */
    public static Image paint() {
        Image image = Image.createImage(240, 320);
        ChristmasCanvas.instance.paint(image.getGraphics());
        return image;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
