import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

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

    public interface Drawing {
        void draw(Graphics g);
    }

    /** Starts the MIDlet and returns its canvas as soon as it is made. */
    public static ChristmasCanvas launch() throws InterruptedException {
        // The system class loader lets tests share the MIDlet's classes and statics, such as
        // ChristmasCanvas.instance. The device is 240 by 320.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "MainPRG"});
        waitFor(() -> ChristmasCanvas.instance != null);
        return ChristmasCanvas.instance;
    }

    /** Starts the MIDlet and returns its canvas once the splash screens have given way to the menu. */
    public static ChristmasCanvas start() throws InterruptedException {
        return waitForMenu(launch());
    }

    public static ChristmasCanvas waitForMenu(ChristmasCanvas canvas) throws InterruptedException {
        waitFor(() -> canvas.screenState == 0);
        // Input unlocks just after the menu shows, on the timer's thread.
        Thread.sleep(100);
        return canvas;
    }

    /** Waits up to 20 seconds for the condition and tells whether it came. */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        // 400 tries of 50 ms make 20 seconds. The last check counts even after the loop ends.
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        return condition.holds();
    }

    /** Runs the work on the phone's event thread, where it delivers keys and paints, and hands on what it throws. */
    public static void onEventThread(Runnable work) throws InterruptedException {
        // One-element arrays carry the results out of the lambda.
        Throwable[] thrown = new Throwable[1];
        boolean[] done = new boolean[1];
        Display.getDisplay(ChristmasCanvas.instance.midlet).callSerially(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done[0] = true;
        });
        // This also fails on a timeout, with no cause in that case.
        if (!waitFor(() -> done[0]) || thrown[0] != null) {
            throw new AssertionError("on the event thread", thrown[0]);
        }
    }

    public static void press(int keyCode) throws InterruptedException {
        onEventThread(() -> {
            // Press and release happen in one event, so no key stays held.
            ChristmasCanvas.instance.keyPressed(keyCode);
            ChristmasCanvas.instance.keyReleased(keyCode);
        });
    }

    /** Draws into a 240x320 image as the phone paints. */
    public static Image draw(Drawing drawing) throws InterruptedException {
        Image image = Image.createImage(240, 320);
        onEventThread(() -> drawing.draw(image.getGraphics()));
        return image;
    }

    /** The canvas's current screen. */
    public static Image paint() throws InterruptedException {
        return draw(ChristmasCanvas.instance::paint);
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte.
        return rgb[0] & 0xffffff;
    }

    /** MainPRG's music player, null while no music plays. */
    public static Player music() throws Exception {
        // The player field is private and static, hence reflection and get(null).
        Field player = MainPRG.class.getDeclaredField("player");
        player.setAccessible(true);
        return (Player) player.get(null);
    }

    /** The colour at the centre of a placeholder image. */
    public static int colour(String path) throws Exception {
        Image image = Image.createImage(path);
        return pixel(image, image.getWidth() / 2, image.getHeight() / 2);
    }
}
