/*
 * Drives the game through the headless phone: START from the menu, pause with the right soft key,
 * resume, drop after a question, and hide and show the canvas. Once a test pauses the game and its
 * thread has ended, the test calls frame() itself. Then each step is exact and no other thread
 * changes the fields. Each test ends by dropping any game left, so the next START makes a new one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    /**
     * One phone and canvas serve every test in this class, so state left by one test carries into
     * the next.
     */
    private static ChristmasCanvas canvas;

    @BeforeClass
    public static void startPhone() throws Exception {
        canvas = Phone.start();
    }

    /** START on the menu's first row: the game's own thread plays it. */
    private static GameLoop start() throws InterruptedException {
        canvas.screenState = 0;
        Phone.press(Phone.FIRE);
        // Screen state 5 is the game in play.
        assertEquals(5, canvas.screenState);
        assertTrue(canvas.isGamePlaying);
        return ChristmasCanvas.gameLoop;
    }

    /** Pauses with the right soft key and waits for the game's thread to end, so a test steps the frames. */
    private static void pause() throws InterruptedException {
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, canvas.screenState);
        // Waits up to a second for run() to see that isGamePlaying is false and return.
        canvas.gThread.join(1000);
        assertFalse(canvas.gThread.isAlive());
    }

    private static GameLoop pausedGame() throws InterruptedException {
        GameLoop game = start();
        pause();
        // The pause may come during the title, so the phase is forced to play and lives reset,
        // letting frame() run play() from known values.
        game.phase = GameLoop.PLAYING;
        game.lives = 5;
        return game;
    }

    /** Drops a gift onto santa, or far beside him when onSanta is false. */
    private static GiftSprite drop(GameLoop game, int type, boolean onSanta) {
        // Beside santa means x 200 when he stands left of 120 and x 0 otherwise; a sprite of width
        // 39 cannot reach both.
        game.dropGift(onSanta ? game.santa.posX : game.santa.posX < 120 ? 200 : 0, type);
        GiftSprite gift = (GiftSprite) game.gifts.lastElement();
        // Ten pixels above santa, so a gift on his x meets him on the next frame's fall of 2 +
        // level.
        gift.posY = game.santa.posY - 10;
        return gift;
    }

    @After
    public void dropTheGame() throws InterruptedException {
        if (canvas.screenState == 5) {
            pause();
        }
        // Row 3 with FIRE either asks whether to drop a paused game or opens the about text, and
        // the soft key below answers yes or goes back.
        canvas.screenState = 3;
        Phone.press(Phone.FIRE);
        // MENU asks first while a game is paused; otherwise ABOUT opened.
        Phone.press(canvas.screenState == 12 ? Phone.LEFT_SOFT : Phone.RIGHT_SOFT);
    }

    @Test
    public void startShowsLevelOneTitleThenSantaWalksWhileAnArrowIsHeld() throws Exception {
        GameLoop game = start();
        assertEquals(1, game.level);
        assertEquals(GameLoop.TITLE, game.phase);
        // The title lasts SHOW_FRAMES, 60 frames of 50 ms, well inside waitFor's 20 seconds.
        assertTrue(Phone.waitFor(() -> game.phase == GameLoop.PLAYING));
        int x = game.santa.posX;
        // Keys go through the canvas on the event thread, as the phone delivers them, and not
        // straight into the game.
        Phone.onEventThread(() -> canvas.keyPressed(Phone.LEFT));
        assertTrue(Phone.waitFor(() -> game.santa.posX < x));
        Phone.onEventThread(() -> canvas.keyReleased(Phone.LEFT));
        // The first sleep lets any frame already under way finish. Then 300 ms, about six frames,
        // must leave santa where he stopped.
        Thread.sleep(100);
        int stopped = game.santa.posX;
        Thread.sleep(300);
        assertEquals(stopped, game.santa.posX);
        Phone.onEventThread(() -> canvas.keyPressed(Phone.RIGHT));
        assertTrue(Phone.waitFor(() -> game.santa.posX > x));
        Phone.onEventThread(() -> canvas.keyReleased(Phone.RIGHT));
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOnWithTheSameGame() throws Exception {
        GameLoop game = start();
        assertTrue(Phone.waitFor(() -> game.phase == GameLoop.PLAYING));
        pause();
        game.score = 30;
        game.lives = 3;
        int time = game.timeLeft;
        Thread.sleep(300);
        // 300 ms is six frames of a running clock, so an unchanged timeLeft shows that the thread
        // really ended.
        assertEquals(time, game.timeLeft);
        // The paused menu shows RESUME on its first row: its six letters start left of START's five.
        assertEquals(Phone.colour("/font_smallGR.png"), Phone.pixel(Phone.paint(), 97, 125));
        Phone.press(Phone.FIRE);
        // FIRE on the first row resumes the same object on a new thread rather than starting over.
        assertSame(game, ChristmasCanvas.gameLoop);
        assertEquals(5, canvas.screenState);
        Thread.sleep(300);
        assertTrue(game.timeLeft < time);
        assertEquals(30, game.score);
        assertEquals(3, game.lives);
    }

    @Test
    public void menuRowAsksBeforeDroppingThePausedGame() throws Exception {
        GameLoop game = pausedGame();
        canvas.screenState = 3;
        Phone.press(Phone.FIRE);
        assertEquals(12, canvas.screenState);
        // The right soft key answers no and goes back to the menu. The game stays paused, so row 3
        // asks again.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, canvas.screenState);
        canvas.screenState = 3;
        Phone.press(Phone.FIRE);
        assertEquals(12, canvas.screenState);
        // FIRE answers yes: the game is dropped and isGamePlaying stays false.
        Phone.press(Phone.FIRE);
        assertEquals(0, canvas.screenState);
        assertFalse(canvas.isGamePlaying);
        // START now: a new game, not the dropped one.
        assertNotSame(game, start());
    }

    @Test
    public void hidingTheCanvasMidGameBringsItBackPausedOnTheMenu() throws Exception {
        GameLoop game = start();
        // hideNotify and showNotify run here on the test thread, one after the other.
        canvas.hideNotify();
        canvas.showNotify();
        assertEquals(0, canvas.screenState);
        assertFalse(canvas.isGamePlaying);
        canvas.gThread.join(1000);
        assertFalse(canvas.gThread.isAlive());
        canvas.screenState = 0;
        Phone.press(Phone.FIRE);
        assertSame(game, ChristmasCanvas.gameLoop);
        assertTrue(canvas.isGamePlaying);
    }

    @Test
    public void aRealGiftScoresAndAWrongOneCostsALifeAndEitherIsGone() throws Exception {
        GameLoop game = pausedGame();
        // COLUMNS - 1 is the highest real type and COLUMNS the lowest wrong one, so both sides of
        // the boundary are tested.
        GiftSprite real = drop(game, GameLoop.COLUMNS - 1, true);
        game.frame();
        assertEquals(10, game.score);
        assertEquals(5, game.lives);
        assertFalse(game.gifts.contains(real));

        GiftSprite wrong = drop(game, GameLoop.COLUMNS, true);
        game.frame();
        assertEquals(10, game.score);
        assertEquals(4, game.lives);
        assertFalse(game.gifts.contains(wrong));
        // gifts and giftTypes must lose the same index together, or the types would shift onto the
        // wrong gifts.
        assertEquals(game.gifts.size(), game.giftTypes.size());
    }

    @Test
    public void aGiftIsRemovedOnlyOnceItLeavesTheField() throws Exception {
        GameLoop game = pausedGame();
        GiftSprite gift = drop(game, 0, false);
        // 90 is FIELD_TOP. At level 1 a gift falls 3 a frame, from bottom - 3 to exactly bottom,
        // which still counts as on the field. The next frame takes it to bottom + 3, and it is
        // removed.
        int bottom = canvas.h - 90;
        gift.posY = bottom - 3;
        game.frame();
        assertTrue(game.gifts.contains(gift));
        game.frame();
        assertFalse(game.gifts.contains(gift));
        assertEquals(0, game.score);
        assertEquals(5, game.lives);
    }

    @Test
    public void timeRunningOutMovesToTheNextLevelAndItsScene() throws Exception {
        GameLoop game = pausedGame();
        // The frame takes timeLeft to 0, and level 1 is below LEVELS, so LEVEL_END follows.
        game.timeLeft = 1;
        game.frame();
        assertEquals(GameLoop.LEVEL_END, game.phase);
        // phaseFrames reaches SHOW_FRAMES on the last of these frames, which raises the level and
        // starts it.
        for (int i = 0; i < GameLoop.SHOW_FRAMES; i++) {
            game.frame();
        }
        assertEquals(2, game.level);
        assertEquals(GameLoop.TITLE, game.phase);
        assertEquals(GameLoop.LEVEL_FRAMES, game.timeLeft);
        assertEquals(0, game.gifts.size());
        // The centre of the drawn screen shows level 2's title image, scenePaths[1].
        assertEquals(Phone.colour(SceneImagePaths.scenePaths[1]), Phone.pixel(draw(game), 120, 160));
    }

    @Test
    public void noLivesLeftShowsLivesEndThenTheMenuWithStart() throws Exception {
        GameLoop game = pausedGame();
        game.lives = 1;
        // A wrong gift on santa takes the last life, so the same frame moves to LIVES_END.
        drop(game, GameLoop.COLUMNS + 1, true);
        game.frame();
        assertEquals(GameLoop.LIVES_END, game.phase);
        canvas.screenState = 0;
        // FIRE on the first row resumes the paused end screen. After SHOW_FRAMES its thread hands
        // back to the menu and clears isGamePlaying.
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> !canvas.isGamePlaying));
        assertEquals(0, canvas.screenState);
        assertNotSame(game, start());
    }

    @Test
    public void theEndOfLevelFiveIsGameOver() throws Exception {
        GameLoop game = pausedGame();
        // On the last level, time running out gives GAME_OVER instead of LEVEL_END.
        game.level = GameLoop.LEVELS;
        game.timeLeft = 1;
        game.frame();
        assertEquals(GameLoop.GAME_OVER, game.phase);
    }

    @Test
    public void santaStaysOnTheScreen() throws Exception {
        GameLoop game = pausedGame();
        // Gifts keep falling over these 200 frames, and the many lives keep any wrong ones from
        // ending play.
        game.lives = 1000;
        game.handleKeyPressed(Canvas.LEFT);
        // 100 steps of 6 cover 600 pixels, more than the 240-pixel width. So santa must stop at 0,
        // and then at w - 39, 201.
        for (int i = 0; i < 100; i++) {
            game.frame();
        }
        assertEquals(0, game.santa.posX);
        game.handleKeyPressed(Canvas.RIGHT);
        for (int i = 0; i < 100; i++) {
            game.frame();
        }
        assertEquals(canvas.w - 39, game.santa.posX);
    }

    @Test
    public void everyScreenOfTheGameDrawsAndLeavesTheWholeCanvasClipped() throws Exception {
        GameLoop game = pausedGame();
        drop(game, 0, false);
        drop(game, GameLoop.COLUMNS, false);
        draw(game);
        game.handleKeyPressed(Canvas.LEFT);
        draw(game);
        game.handleKeyPressed(Canvas.RIGHT);
        draw(game);
        // A real gift, then a wrong one, caught in turn, so the two catch animations are drawn
        // too.
        drop(game, 0, true);
        game.frame();
        draw(game);
        drop(game, GameLoop.COLUMNS, true);
        game.frame();
        draw(game);
        int[] phases = {GameLoop.TITLE, GameLoop.LEVEL_END, GameLoop.LIVES_END, GameLoop.GAME_OVER};
        for (int i = 0; i < phases.length; i++) {
            game.phase = phases[i];
            draw(game);
        }
        // Finally the canvas's own paint, with the game's screen state.
        canvas.screenState = 5;
        Phone.paint();
    }

    private static Image draw(GameLoop game) throws InterruptedException {
        return Phone.draw(g -> {
            game.draw(g);
            // Every phase must leave the clip set to the whole 240x320 canvas.
            assertEquals(0, g.getClipX());
            assertEquals(0, g.getClipY());
            assertEquals(240, g.getClipWidth());
            assertEquals(320, g.getClipHeight());
        });
    }
}
