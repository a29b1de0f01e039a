/*
 * Tests the menu through phone keys: rows moved by arrows and the 2 and 8 keys, the sound switch
 * and its music player, the help and about texts, and the exit question. Each test starts on the
 * first row. Keys go through Phone on the event thread, and screens are checked by their state and
 * by pixel colours.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    private static ChristmasCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.start();
    }

    @Before
    public void backOnStartRow() {
        canvas.screenState = 0;
    }

    @Test
    public void rowsMoveWithArrowsAndKeypadAndWrapAtBothEnds() throws Exception {
        // UP from the first row wraps round to the last, row 4.
        Phone.press(Phone.UP);
        assertEquals(4, canvas.screenState);
        Phone.press(Phone.DOWN);
        assertEquals(0, canvas.screenState);
        for (int row = 1; row <= 4; row++) {
            Phone.press(Phone.DOWN);
            assertEquals(row, canvas.screenState);
        }
        // 8 moves down like DOWN, wrapping from row 4 to 0, and 2 moves up like UP.
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(0, canvas.screenState);
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(4, canvas.screenState);
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(3, canvas.screenState);
    }

    @Test
    public void soundRowSwitchesTheLoopingMusicWhichFollowsTheCanvasOnAndOffScreen() throws Exception {
        canvas.screenState = 1;
        Phone.press(Phone.FIRE);
        assertTrue(canvas.soundOn);
        // The music is playing as soon as the sound is switched on.
        assertEquals(Player.STARTED, Phone.music().getState());

        canvas.hideNotify();
        // Hiding the canvas leaves no player, and showing it starts the music again while the
        // sound is on.
        assertNull(Phone.music());
        canvas.showNotify();
        assertEquals(Player.STARTED, Phone.music().getState());

        // 5 acts as FIRE and switches the sound off.
        Phone.press(Canvas.KEY_NUM5);
        assertFalse(canvas.soundOn);
        assertNull(Phone.music());
        canvas.hideNotify();
        canvas.showNotify();
        assertNull(Phone.music());

        // The left soft key switches the sound too, and FIRE switches it back off without leaving
        // row 1.
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(canvas.soundOn);
        assertEquals(Player.STARTED, Phone.music().getState());
        Phone.press(Phone.FIRE);
        assertNull(Phone.music());
        assertEquals(1, canvas.screenState);
    }

    @Test
    public void helpRowOpensTheHelpTextAndBackReturnsToIt() throws Exception {
        canvas.screenState = 2;
        Phone.press(Phone.FIRE);
        assertEquals(85, canvas.screenState);
        assertTrue(canvas.messageScreen.lines[0].startsWith("In Christmas game"));
        // On the message screen 8 scrolls the text and does not move any menu row.
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(85, canvas.screenState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, canvas.screenState);
    }

    @Test
    public void aboutRowOpensTheAboutTextAndBackReturnsToIt() throws Exception {
        canvas.screenState = 3;
        // On the about row the left soft key opens the text, as FIRE does.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(85, canvas.screenState);
        assertTrue(canvas.messageScreen.lines[0].startsWith("Mobile - Christmas"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, canvas.screenState);
    }

    @Test
    public void textWrapsAtWordsWithinTheScreenAndBreaksAtNewlines() {
        String text = "Santa catches the real gifts, and the wrong ones cost him a life.\nGood Luck !";
        String[] lines = new HelpScreen(canvas, canvas.midlet, text).lines;
        StringBuffer joined = new StringBuffer();
        int count = 0;
        // The line array ends with null after the last line.
        for (; lines[count] != null; count++) {
            // 240 pixels less the 70 margin, at 7 pixels a character.
            assertTrue(lines[count], lines[count].length() * 7 <= 170);
            joined.append(lines[count]);
        }
        // Each line keeps its words' trailing space and its newline, so the joined lines equal the
        // text with one space added at the end.
        assertEquals(text + " ", joined.toString());
        assertEquals("Good Luck ! ", lines[count - 1]);
        assertTrue(lines[count - 2].endsWith("life.\n"));
    }

    @Test
    public void helpScrollsBetweenItsEndsWithThePointersThatApply() throws Exception {
        // Each pointer is known by the colour at the centre of its image.
        int down = Phone.colour("/pointerDown.png");
        int up = Phone.colour("/pointerUp.png");
        canvas.screenState = 2;
        Phone.press(Phone.FIRE);
        Phone.press(Phone.UP);
        Image top = Phone.paint();
        assertEquals(down, Phone.pixel(top, 118, 278));
        assertNotEquals(up, Phone.pixel(top, 130, 278));

        // Thirty DOWNs reach the bottom of the help text, where only the up pointer shows.
        for (int i = 0; i < 30; i++) {
            Phone.press(Phone.DOWN);
        }
        Image bottom = Phone.paint();
        assertEquals(up, Phone.pixel(bottom, 130, 278));
        assertNotEquals(down, Phone.pixel(bottom, 118, 278));

        Phone.press(Phone.UP);
        Image between = Phone.paint();
        assertEquals(up, Phone.pixel(between, 130, 278));
        assertEquals(down, Phone.pixel(between, 118, 278));
        assertEquals(85, canvas.screenState);
    }

    @Test
    public void exitAsksAndNoReturnsToTheMenu() throws Exception {
        canvas.screenState = 4;
        Phone.press(Phone.FIRE);
        assertEquals(105, canvas.screenState);
        // While the exit question shows, the menu's own keys leave it in place.
        int[] menuKeys = {Phone.UP, Phone.DOWN, Canvas.KEY_NUM2, Canvas.KEY_NUM8};
        for (int i = 0; i < menuKeys.length; i++) {
            Phone.press(menuKeys[i]);
            assertEquals(105, canvas.screenState);
        }
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, canvas.screenState);
    }

    @Test
    public void everyMenuScreenPaints() throws Exception {
        // Every menu row, the drop question 12 and the exit question 105 must paint without
        // throwing.
        int[] states = {0, 1, 2, 3, 4, 12, 105};
        for (int i = 0; i < states.length; i++) {
            canvas.screenState = states[i];
            Phone.paint();
        }
        canvas.screenState = 3;
        Phone.press(Phone.FIRE);
        Phone.paint();
    }
}
