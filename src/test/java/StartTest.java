import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenSecondSplashThenTheMenuWhichAloneTakesKeys() throws Exception {
        final ChristmasCanvas canvas = Phone.launch();
        assertEquals(111, canvas.screenState);
        assertEquals(centre("/logo.png"), Phone.pixel(Phone.paint(), 120, 160));
        Phone.press(Phone.DOWN);
        assertEquals(111, canvas.screenState);

        assertTrue(Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return canvas.screenState == 10;
            }
        }));
        assertEquals(centre("/a.png"), Phone.pixel(Phone.paint(), 120, 160));
        Phone.press(Phone.DOWN);
        assertEquals(10, canvas.screenState);

        assertTrue(Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return canvas.screenState == 0;
            }
        }));
        Thread.sleep(1000);
        Phone.press(Phone.DOWN);
        assertEquals(1, canvas.screenState);
    }

    private static int centre(String path) throws Exception {
        Image image = Image.createImage(path);
        return Phone.pixel(image, image.getWidth() / 2, image.getHeight() / 2);
    }
}
