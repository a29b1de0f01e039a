/*
 * Turns the sound on from the menu's second row, then walks down to EXIT and answers its question
 * with yes. It checks that the MIDlet's context is gone and that no music player is left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void yesStopsTheMusicAndEndsTheMidlet() throws Exception {
        ChristmasCanvas canvas = Phone.start();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(canvas.soundOn);
        // FIRE on the sound row leaves the menu on row 1, so three DOWNs reach row 4, EXIT, whose
        // FIRE opens question screen 105.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(105, canvas.screenState);
        assertNotNull(MIDletBridge.getMIDletContext(canvas.midlet));
        Phone.press(Phone.LEFT_SOFT);
        assertNull(MIDletBridge.getMIDletContext(canvas.midlet));
        assertNull(Phone.music());
    }
}
