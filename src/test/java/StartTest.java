/*
 * Launches the MIDlet and follows its start: the logo in state 111, then the second splash in
 * state 10, checked by centre pixels, and then the menu. DOWN changes nothing on either splash,
 * but on the menu it moves to row 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenSecondSplashThenTheMenuWhichAloneTakesKeys() throws Exception {
        ChristmasCanvas canvas = Phone.launch();
        assertEquals(111, canvas.screenState);
        assertEquals(Phone.colour("/logo.png"), Phone.pixel(Phone.paint(), 120, 160));
        Phone.press(Phone.DOWN);
        assertEquals(111, canvas.screenState);

        assertTrue(Phone.waitFor(() -> canvas.screenState == 10));
        assertEquals(Phone.colour("/a.png"), Phone.pixel(Phone.paint(), 120, 160));
        Phone.press(Phone.DOWN);
        assertEquals(10, canvas.screenState);

        Phone.waitForMenu(canvas);
        assertEquals(0, canvas.screenState);
        Phone.press(Phone.DOWN);
        assertEquals(1, canvas.screenState);
    }
}
