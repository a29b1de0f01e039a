/*
 * Runs the MIDlet: startApp builds the game canvas once, makes it full screen and current, and
 * runs it. startMusic and stopMusic manage one shared, looping MIDI player. exit calls destroyApp,
 * which only requests garbage collection, and then notifyDestroyed. loadSoundOptions reads a
 * record store named sndOpt.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MainPRG extends MIDlet implements PlayerListener {
    private static MainPRG instance;
    private static Display display;
    private static ChristmasCanvas gameCanvas;
    private static Player player;

    public final void exit() {
        destroyApp(false);
        notifyDestroyed();
    }

    public final void destroyApp(boolean unconditional) {
        Runtime.getRuntime().gc();
    }

    public final void pauseApp() {
    }

    public final void startApp() {
        try {
            instance = this;
            // The display check makes later startApp calls, such as after a pause, skip rebuilding
            // the canvas.
            if (display == null) {
                display = Display.getDisplay(this);
                gameCanvas = new ChristmasCanvas(this);
                gameCanvas.setFullScreenMode(true);
                gameCanvas.updateLayout();
                display.setCurrent(gameCanvas);
                gameCanvas.run();
            }
        } catch (Exception e) {
            System.out.println("start up exception." + e);
        }
    }

    /**
     * Needs the instance set by startApp. A player that is already STARTED is left alone; in any
     * other case a new one is built from /back.MID.
     */
    public static void startMusic() {
        try {
            if (player != null && player.getState() == Player.STARTED) {
                return;
            }
            player = Manager.createPlayer(instance.getClass().getResourceAsStream("/back.MID"), "audio/midi");
            player.realize();
            player.prefetch();
            player.addPlayerListener(instance);
            // A loop count of -1 repeats the music indefinitely, and level 100 is the top of the
            // VolumeControl range.
            player.setLoopCount(-1);
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(100);
            }
            player.start();
            player.removePlayerListener(instance);
        } catch (Exception e) {
            // If createPlayer failed before any player existed, player.close throws too, and this
            // inner catch absorbs it.
            try {
                player.close();
            } catch (Exception x) {
            }
        }
    }

    public static void stopMusic() {
        if (player != null) {
            // Each step has its own try, so a failure in stop or deallocate still reaches close.
            // Setting player to null lets startMusic create a fresh player.
            try {
                player.stop();
            } catch (Exception x) {
            }
            try {
                player.deallocate();
            } catch (Exception x) {
            }
            try {
                player.close();
            } catch (Exception x) {
            }
            player = null;
        }
    }

    public final void playerUpdate(Player p, String event, Object obj) {
    }

    // Reads through the stored records but always reports false.
    public static boolean loadSoundOptions() {
        try {
            // Passing false means a missing store throws, so this returns false through the catch.
            // Each record is read as one UTF string and dropped.
            RecordStore store = RecordStore.openRecordStore("sndOpt", false);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            store.getNumRecords();
            store.getSize();
            while (enumeration.hasNextElement()) {
                byte[] record = store.getRecord(enumeration.nextRecordId());
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(record));
                input.readUTF();
            }
            store.closeRecordStore();
            return false;
        } catch (Exception x) {
            System.out.println("Exception --------" + x);
            return false;
        }
    }
}
