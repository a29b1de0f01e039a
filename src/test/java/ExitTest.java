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
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertNotNull(MIDletBridge.getMIDletContext(canvas.midlet));
        Phone.press(Phone.LEFT_SOFT);
        assertNull(MIDletBridge.getMIDletContext(canvas.midlet));
        java.lang.reflect.Field player = MainPRG.class.getDeclaredField("player");
        player.setAccessible(true);
        assertNull(player.get(null));
    }
}
