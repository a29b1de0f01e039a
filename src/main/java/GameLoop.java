import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game behind the menu's START row: santa catches the falling gifts through five levels, one a
 * scene. Time counts in frames of run(), so the clock of a paused game stands still; resuming runs
 * the same object on a new thread.
 */
public final class GameLoop implements Runnable {
    // Phases: the scene title, play, santa's end-of-level moment, and the two end screens.
    public static final int TITLE = 0;
    public static final int PLAYING = 1;
    public static final int LEVEL_END = 2;
    public static final int LIVES_END = 3;
    public static final int GAME_OVER = 4;

    /**
     * Frames are 50 ms apart, so there are 20 to a second. A level lasts 900 frames, and a title
     * or end screen lasts 60.
     */
    private static final int FRAME_DELAY = 50;
    private static final int FRAMES_PER_SECOND = 1000 / FRAME_DELAY;
    public static final int LEVEL_FRAMES = 45 * FRAMES_PER_SECOND;
    public static final int SHOW_FRAMES = 3 * FRAMES_PER_SECOND;
    public static final int LEVELS = 5;
    // Gift sheet columns; a type of COLUMNS or more is a wrong gift from the sheet's second row.
    public static final int COLUMNS = 4;
    /**
     * The field ends FIELD_TOP above the canvas bottom. On a 320-pixel screen a gift leaves after
     * passing y 230, and santa stands 54 pixels plus the soft-label height above that line.
     */
    private static final int FIELD_TOP = 90;
    private static final int SANTA_STEP = 6;
    /**
     * Walking frames are 39 pixels apart, so the offset runs 0 to 312.
     */
    private static final int WALK_FRAMES = 9;

    private ChristmasCanvas canvas;
    private Random random = new Random();
    private Image titleImage;
    public SantaSprite santa;
    public Vector gifts = new Vector();
    // The type of each gift in gifts, at the same index, as an Integer.
    public Vector giftTypes = new Vector();
    public int score;
    public int lives;
    public int level;
    public int phase;
    public int timeLeft;
    private int phaseFrames;
    private int ticks;
    private int direction;
    private int catchFrames;
    private boolean caughtReal;

    public GameLoop(ChristmasCanvas canvas, MainPRG midlet) {
        this.canvas = canvas;
    }

    /**
     * Santa must exist before startLevel, which places him.
     */
    public final void init() {
        SantaSprite.loadImages();
        GiftSprite.loadImage();
        santa = new SantaSprite();
        score = 0;
        lives = 5;
        level = 1;
        startLevel();
    }

    /**
     * Plays frames while the canvas says the game is playing; pause, or showNotify after a hide,
     * clears that and this thread ends. So does a thread that the canvas has since replaced, on a
     * resume or a new game, so that only one plays.
     */
    public final void run() {
        while (canvas.isGamePlaying && canvas.gThread == Thread.currentThread()) {
            frame();
            canvas.repaint();
            try {
                // The sleep follows the frame's own work, so play runs a little under 20 frames a
                // second. An interrupt only cuts a sleep short, and the loop checks again.
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException e) {
            }
        }
    }

    private void startLevel() {
        // Both vectors clear together so that types keep matching gifts by index.
        gifts.removeAllElements();
        giftTypes.removeAllElements();
        // This centres santa: a 240-wide canvas puts him at x 100.
        santa.setPosition((canvas.w - 39) / 2, canvas.h - FIELD_TOP - 54 - canvas.softLabelHt);
        timeLeft = LEVEL_FRAMES;
        catchFrames = 0;
        try {
            // level runs 1 to LEVELS, so this reads scenes 0 to 4. On a failed load the message
            // goes to the console and the last loaded image stays.
            titleImage = Image.createImage(SceneImagePaths.scenePaths[level - 1]);
        } catch (IOException e) {
            System.out.println("Scene title: " + e);
        }
        setPhase(TITLE);
    }

    private void setPhase(int next) {
        phase = next;
        // Every phase times itself from zero.
        phaseFrames = 0;
    }

    /**
     * One step of the game: the title and santa's end-of-level moment last SHOW_FRAMES, an end
     * screen as long before the game hands back to the menu with START. Synchronized with draw,
     * which runs on the phone's event thread.
     */
    public final synchronized void frame() {
        ticks++;
        // phaseFrames counts before the check, so a phase ends on its SHOW_FRAMES-th frame.
        phaseFrames++;
        if (phase == PLAYING) {
            play();
        } else if (phaseFrames >= SHOW_FRAMES) {
            if (phase == TITLE) {
                setPhase(PLAYING);
            } else if (phase == LEVEL_END) {
                level++;
                startLevel();
            } else {
                // This ends run's loop, and screenState 0 puts the menu on its START row.
                canvas.isGamePlaying = false;
                canvas.screenState = 0;
            }
        }
    }

    private void play() {
        if (direction != 0) {
            // Clamped so that santa's 39-pixel width stays on the canvas.
            santa.posX = Math.max(0, Math.min(canvas.w - 39, santa.posX + direction * SANTA_STEP));
        }
        if (catchFrames > 0) {
            catchFrames--;
        }
        // Gifts come faster and more often on each level.
        if (phaseFrames % (30 - level * 4) == 0) {
            // Types run 0 to 7, half real and half wrong. x runs 0 to w - 20.
            dropGift(random.nextInt(canvas.w - 19), random.nextInt(COLUMNS * 2));
        }
        // Counting down means removing index i leaves the unvisited lower indices in place.
        for (int i = gifts.size() - 1; i >= 0; i--) {
            GiftSprite gift = (GiftSprite) gifts.elementAt(i);
            // A gift falls 2 + level pixels a frame: 3 on level 1, 7 on level 5.
            gift.posY += 2 + level;
            if (santa.collidesWith(gift)) {
                // When two gifts are caught in one frame, the pose follows the lower index, since
                // it is checked last.
                caughtReal = ((Integer) giftTypes.elementAt(i)).intValue() < COLUMNS;
                if (caughtReal) {
                    score += 10;
                } else {
                    lives--;
                }
                // The catch pose lasts half a second, which is 10 frames.
                catchFrames = FRAMES_PER_SECOND / 2;
            } else if (gift.posY <= canvas.h - FIELD_TOP) {
                // A missed gift stays until it is below the field's bottom line.
                continue;
            }
            // Caught and fallen gifts leave both vectors at the same index.
            gifts.removeElementAt(i);
            giftTypes.removeElementAt(i);
        }
        timeLeft--;
        // Lives are checked first, so losing the last life on the last frame ends in LIVES_END.
        if (lives <= 0) {
            setPhase(LIVES_END);
        } else if (timeLeft <= 0) {
            setPhase(level < LEVELS ? LEVEL_END : GAME_OVER);
        }
    }

    /**
     * Starts a gift of the given type falling at x from just above the play field.
     */
    public final void dropGift(int x, int type) {
        GiftSprite gift = new GiftSprite();
        gift.posX = x;
        // The gift starts above the top edge.
        gift.posY = -33;
        gifts.addElement(gift);
        // The type is not range-checked; draw takes any type below COLUMNS as real.
        giftTypes.addElement(new Integer(type));
    }

    /**
     * This runs on the event thread while frame runs on the game's thread, and both lock the game,
     * so phase and the gift vectors hold still during a draw. The clip is reset at the start and
     * the end, so the whole canvas is clipped on return.
     */
    public final synchronized void draw(Graphics g) {
        int w = canvas.w;
        int h = canvas.h;
        g.setClip(0, 0, w, h);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, w, h);
        g.drawImage(canvas.bg, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (phase == TITLE) {
            g.drawImage(titleImage, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else if (phase == LIVES_END || phase == GAME_OVER) {
            String text = phase == LIVES_END ? "LIVES END" : "GAME OVER";
            canvas.font.drawString(canvas.iFontSGreen, g, text, (w - LetterFont.charWidth * text.length()) / 2, h / 2 - 20, Graphics.TOP | Graphics.LEFT);
            text = "SCORE " + score;
            canvas.smallFont.drawString(g, text, (w - canvas.smallFont.charWidth * text.length()) / 2, h / 2 + 10);
        } else {
            for (int i = 0; i < gifts.size(); i++) {
                GiftSprite gift = (GiftSprite) gifts.elementAt(i);
                int type = ((Integer) giftTypes.elementAt(i)).intValue();
                if (type < COLUMNS) {
                    GiftSprite.drawGiftAtRow(g, gift.posX, gift.posY, type);
                } else {
                    // Wrong types 4 to 7 draw as columns 0 to 3.
                    GiftSprite.drawGift(g, gift.posX, gift.posY, type - COLUMNS);
                }
            }
            drawSanta(g);
        }
        g.setClip(0, 0, w, h);
        canvas.smallFont.drawString(g, "SCORE " + score, 8, 20);
        canvas.smallFont.drawString(g, "LIVES " + lives, w / 2 + 8, 20);
        canvas.smallFont.drawString(g, "LEVEL " + level, 8, 50);
        // Seconds round up: 900 frames show 45, 21 show 2, and 1 shows 1.
        canvas.smallFont.drawString(g, "TIME " + (timeLeft + FRAMES_PER_SECOND - 1) / FRAMES_PER_SECOND, w / 2 + 8, 50);
    }

    private void drawSanta(Graphics g) {
        // The animation steps every other frame, 10 times a second.
        int scroll = ticks / 2;
        // Poses take precedence in this order: level end, catch, walk, stand.
        if (phase == LEVEL_END) {
            santa.drawScrolledBy624(g, scroll % 4);
        } else if (catchFrames > 0) {
            if (caughtReal) {
                santa.drawScrolledBy351(g, scroll % 2);
            } else {
                santa.drawScrolledBy429(g, scroll % 5);
            }
        } else if (direction > 0) {
            santa.drawRightFacing(g, scroll % WALK_FRAMES * 39);
        } else if (direction < 0) {
            santa.drawLeftFacing(g, scroll % WALK_FRAMES * 39);
        } else {
            santa.draw(g);
        }
    }

    public final void handleKeyPressed(int gameAction) {
        if (gameAction == Canvas.LEFT) {
            // The last arrow pressed sets the direction.
            direction = -1;
        } else if (gameAction == Canvas.RIGHT) {
            direction = 1;
        }
    }

    public final void handleKeyReleased(int gameAction) {
        // Releasing either arrow stops santa, even while the other is still held.
        if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
            direction = 0;
        }
    }
}
