/*
 * Drives a MIDP canvas through splash screens, a five-row main menu, help and about text pages,
 * yes/no dialogs and the running game, all selected by the integer screenState that paint, the key
 * handlers and the splash timers read and write. After construction, run loads the shared images
 * and fonts. Each paint of a splash state arms a timer that advances to the next splash and then
 * to the menu, where key input is unlocked. Keys move a highlight through menu states 0 to 4, and
 * the fire or left soft key acts on the highlighted row, for example starting a GameLoop on its
 * own thread in state 5. The right soft key backs out of pages, dialogs and the game, and hiding
 * the canvas in state 5 makes the next show land on a paused menu whose first row resumes the same
 * GameLoop.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The run method loads the images and fonts that paint needs for menu, dialog and game states, so
 * it must have run before those states are painted.
 */
public final class ChristmasCanvas extends Canvas implements Runnable
{
    /**
     * Highlight image drawn just left of and 2 px above the selected menu row; loaded in run.
     */
    private Image iMarker;
    /**
     * Background drawn centred on (x, y) in the menu and dialog states; loaded in run.
     */
    public Image bg;
    /**
     * Starts at 111, the first splash. In paint, 0 to 4 are menu rows, 5 the game, 10 the second
     * splash, 12 and 105 yes/no dialogs and 85 a scrolling text page.
     */
    public int screenState = 111;
    /**
     * Shifted by 10 on UP or DOWN only when scrollOnAbout is set and the state is 12.
     */
    private int xpos = 0;
    /**
     * Set when a game starts or resumes and cleared on pause or exit; while set, UP and DOWN go to
     * the game instead of the menu.
     */
    public boolean isGamePlaying = false;
    /**
     * Starts true so keyPressed drops every key during the splashes; the state-10 timer task
     * clears it.
     */
    private boolean ignoreInput = true;
    /**
     * When set, UP and DOWN in state 12 move xpos instead of the menu highlight.
     */
    private boolean scrollOnAbout = false;
    /**
     * Left soft-key label drawn at the bottom left of every menu state.
     */
    private String cmdOk;
    /**
     * Right soft-key label of the yes/no dialogs, drawn right-aligned.
     */
    private String cmdBackM;
    private String pauseString;
    /**
     * Menu row labels; paint centres each with LetterFont, and the paused flag swaps START for
     * RESUME and ABOUT for MENU.
     */
    private String cmdStartGame;
    private String cmdSoundOn;
    private String cmdSoundOff;
    private String cmdHelp;
    private String cmdAbout;
    private String cmdExit;
    private String cmdMain;
    private String cmdResume;
    /**
     * Set to cmdHelp or cmdAbout before entering state 85; handleRightSoftKey compares it with
     * "HELP" to pick the menu row to return to.
     */
    private String messageTitle;
    /**
     * Body text handed to a new HelpScreen when a text page opens.
     */
    private String messageText;
    /**
     * Glyph sheet for unselected menu rows; iFontSGreen is the sheet for the highlighted row.
     */
    public Image iFontS;
    public Image iFontSGreen;
    private String aboutString;
    /**
     * Screen centre (y, x) and size (h, w), refreshed at the top of every paint.
     */
    public int y;
    public int x;
    public int h;
    public int w;

    /**
     * Last constructed canvas; paint reads the size through it, so it is set at the end of the
     * constructor.
     */
    public static ChristmasCanvas instance = null;

    public SmallFont smallFont;
    public MainPRG midlet = null;
    private boolean resumeOnShow = false;

    /**
     * Height of the soft-key strip; 15 until run replaces it with the bold medium font height.
     */
    public int softLabelHt;
    /**
     * Bold medium font set in run; paint measures 'M' with it to right-align labels in states 5,
     * 12 and 105.
     */
    public Font f;
    /**
     * Graphics of the paint in progress, passed to LetterFont.drawString.
     */
    public Graphics currentGraphics = null;
    public boolean soundOn = false;
    public LetterFont font;
    /**
     * Vertical spacing between menu rows, so rows sit at 120, 150, 180, 210 and 240.
     */
    private int gap = 30;
    private String dialogMessage = null;
    /**
     * Set when the game is left for the menu with the right soft key or by hiding the canvas; it
     * makes START and the first row resume the existing GameLoop.
     */
    private boolean isGamePaused = false;
    /**
     * Static, so the current game survives while the menu is shown and is shared by the key and
     * paint paths.
     */
    public static GameLoop gameLoop;
    /**
     * Thread running gameLoop; a fresh Thread is made on each start or resume.
     */
    public Thread gThread;
    /**
     * Text page painted in state 85; rebuilt each time help or about is opened.
     */
    public HelpScreen messageScreen;
    /**
     * Set by hideNotify when hidden in state 5; consumed by showNotify to land on the paused menu.
     */
    private boolean lastStateGamePlaying = false;

    /**
     * Fields are first reset to defaults, then midlet, smallFont and the starting state are set,
     * and instance is assigned last so paint can query the size.
     */
    public ChristmasCanvas(MainPRG midlet)
    {
        cmdOk = "Select";
        cmdBackM = "No";
        pauseString = "Pause";
        cmdStartGame = "START";
        cmdSoundOn = "SOUND ON";
        cmdSoundOff = "SOUND OFF";
        cmdHelp = "HELP";
        cmdAbout = "ABOUT";
        cmdExit = "EXIT";
        cmdMain = "MENU";
        cmdResume = "RESUME";

        messageTitle = null;
        messageText = null;
        aboutString = "Mobile - Christmas © Acme Studio Christmas is a registered trademark of Acme Studio."
                + "Developed by Acme Studio 2007. All rights reserved. For additional support visit www.acmestudio.example \n"
                + "CREDITS: \n"
                + "Producer:\n"
                + "John Doe\n"
                + "Design:\n"
                + "Jane Roe\n"
                + "Alex Smith\n"
                + "Programming:\n"
                + "Jane Roe\n"
                + "Alex Smith\n"
                + "Sam Taylor\n"
                + "Graphics:\n"
                + "Chris Lee\n"
                + "Porting Manager:\n"
                + "Jane Roe\n"
                + "QA Manager:\n"
                + "John Doe\n"
                + "Powered By Acme Software Labs.";

        // Placeholder size until paint or updateLayout reads the real canvas size.
        h = 320;
        w = 240;
        this.midlet = null;
        resumeOnShow = false;

        currentGraphics = null;

        soundOn = false;

        font = new LetterFont();
        gap = 30;
        dialogMessage = null;
        isGamePaused = false;

        lastStateGamePlaying = false;

        this.midlet = midlet;
        smallFont = new SmallFont();
        // SmallFont loads its glyph image here at construction; the menu glyph sheets wait for
        // run.
        smallFont.loadImage();

        screenState = 111;
        softLabelHt = 15;
        instance = this;
    }

    /**
     * Reads the current size, halves it for the centre (240x320 gives x 120, y 160) and reloads
     * the stored sound preference.
     */
    public final void updateLayout()
    {
        h = instance.getHeight();
        w = instance.getWidth();

        y = h >> 1;
        x = w >> 1;

        // The loaded preference decides which label paint shows on the sound row and whether hide
        // and show stop or restart music.
        soundOn = MainPRG.loadSoundOptions();
    }

    /**
     * Loads the shared images and font. On IOException the remaining images stay null, and later
     * drawImage calls for bg or iMarker would fail.
     */
    public final void run()
    {

        try
        {
            iMarker
                    = Image.createImage("/ic.png");

            bg = Image.createImage("/bg.png");

            iFontS = Image.createImage("/font_smallBL.png");
            iFontSGreen = Image.createImage("/font_smallGR.png");


            // The same bold medium font is used for every soft-key label, so its height becomes
            // softLabelHt and keeps the labels inside the strip.
            f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            softLabelHt = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();

        }
        catch (java.io.IOException io)
        {
            System.out.println("Unable to locate or read the png file" + io);
        }
        // Requests a repaint so the current state is redrawn with the newly loaded images.
        repaint();
    }

    /**
     * The size and centre are recomputed on every paint so layout follows the current canvas size;
     * states with no case draw nothing.
     */
    public final void paint(Graphics g)
    {
        h = instance.getHeight();
        w = instance.getWidth();
        y = h >> 1;
        x = w >> 1;
        currentGraphics = g;

        switch (screenState)
        {
            // Second splash: loads /a.png on each paint and draws it centred.
            case 10:
                Image iLogo = null;
                try
                {

                    iLogo = Image.createImage("/a.png");
                    g.drawImage(iLogo, x, y, Graphics.VCENTER | Graphics.HCENTER);

                }
                catch (Exception e)
                {
                    System.out.println("Exception......." + e);
                }
                // Runs even if the image failed to load, so the splash chain still reaches the
                // menu.
                scheduleTransition(1, 2);
                break;
            // First splash, the initial state; same pattern as state 10 but leads to state 10.
            case 111:

                Image iLogo111 = null;
                try
                {
                    iLogo111 = Image.createImage("/logo.png");
                    g.drawImage(iLogo111, x, y, Graphics.VCENTER | Graphics.HCENTER);
                }
                catch (Exception e)
                {
                    System.out.println("Exception......." + e);
                }
                scheduleTransition(1, 1);
                break;
            // Menu with the first row highlighted: the marker sits at (50, 118), 2 px above the
            // row at y 120, and the row is drawn with the green sheet.
            case 0:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, w, h);
                g.drawImage(bg, x, y, Graphics.VCENTER | Graphics.HCENTER);

                g.drawImage(iMarker, 50, 118, Graphics.TOP | Graphics.LEFT);


                if (isGamePaused == true)
                {
                    // Horizontal centring: a label 50 px wide on a 240 px screen starts at (240 -
                    // 50) / 2 = 95.
                    font.drawString(iFontSGreen, currentGraphics, cmdResume, ((w - LetterFont.charWidth * cmdResume.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontSGreen, currentGraphics, cmdStartGame, ((w - LetterFont.charWidth * cmdStartGame.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                // Each following row is gap lower: 120, 150, 180, 210, 240.
                int ystartspace = 120;
                int ysoundspace = ystartspace + gap;

                if (soundOn)
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOn, (w - LetterFont.charWidth * cmdSoundOn.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOff, (w - LetterFont.charWidth * cmdSoundOff.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }

                int yhelpspace = ysoundspace + gap;


                font.drawString(iFontS, currentGraphics, cmdHelp, (w - LetterFont.charWidth * cmdHelp.length()) / 2, yhelpspace, Graphics.TOP | Graphics.LEFT);

                int yaboutspace = yhelpspace + gap;

                // While paused the fourth row reads MENU, and selecting it asks for confirmation
                // in state 12 instead of opening the about page.
                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdMain, (w - LetterFont.charWidth * cmdMain.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdAbout, (w - LetterFont.charWidth * cmdAbout.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }

                int yextspace = yaboutspace + gap;

                font.drawString(iFontS, currentGraphics, cmdExit, (w - LetterFont.charWidth * cmdExit.length()) / 2, yextspace, Graphics.TOP | Graphics.LEFT);


                g.setColor(255, 255, 0); // yellow
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                // Label top is h - softLabelHt, e.g. 320 - 15 = 305 before run sets the real font
                // height.
                g.drawString(cmdOk, 2, h - softLabelHt, Graphics.TOP | Graphics.LEFT);

                break;

            // Sound row highlighted; the marker is drawn at x 30, y 150 - 2 = 148.
            case 1:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, w, h);
                g.drawImage(bg, x, y, Graphics.VCENTER | Graphics.HCENTER);

                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdResume, ((w - LetterFont.charWidth * cmdResume.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdStartGame, ((w - LetterFont.charWidth * cmdStartGame.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                ystartspace = 120;
                ysoundspace = ystartspace + gap;



                int graphicsstart = ysoundspace - 2;

                g.drawImage(iMarker, 30, graphicsstart, Graphics.TOP | Graphics.LEFT);

                if (soundOn)
                {
                    font.drawString(iFontSGreen, currentGraphics, cmdSoundOn, (w - LetterFont.charWidth * cmdSoundOn.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontSGreen, currentGraphics, cmdSoundOff, (w - LetterFont.charWidth * cmdSoundOff.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }

                yhelpspace = ysoundspace + gap;


                font.drawString(iFontS, currentGraphics, cmdHelp, (w - LetterFont.charWidth * cmdHelp.length()) / 2, yhelpspace, Graphics.TOP | Graphics.LEFT);

                yaboutspace = yhelpspace + gap;

                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdMain, (w - LetterFont.charWidth * cmdMain.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdAbout, (w - LetterFont.charWidth * cmdAbout.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }

                yextspace = yaboutspace + gap;

                font.drawString(iFontS, currentGraphics, cmdExit, (w - LetterFont.charWidth * cmdExit.length()) / 2, yextspace, Graphics.TOP | Graphics.LEFT);


                g.setColor(255, 255, 0); // yellow
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString(cmdOk, 2, h - softLabelHt, Graphics.TOP | Graphics.LEFT);

                break;

            // Help row highlighted; marker at x 50, y 180 - 2 = 178.
            case 2:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, w, h);
                g.drawImage(bg, x, y, Graphics.VCENTER | Graphics.HCENTER);

                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdResume, ((w - LetterFont.charWidth * cmdResume.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdStartGame, ((w - LetterFont.charWidth * cmdStartGame.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                ystartspace = 120;
                ysoundspace = ystartspace + gap;



                if (soundOn)
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOn, (w - LetterFont.charWidth * cmdSoundOn.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOff, (w - LetterFont.charWidth * cmdSoundOff.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }

                yhelpspace = ysoundspace + gap;

                graphicsstart = yhelpspace - 2;

                g.drawImage(iMarker, 50, graphicsstart, Graphics.TOP | Graphics.LEFT);


                font.drawString(iFontSGreen, currentGraphics, cmdHelp, (w - LetterFont.charWidth * cmdHelp.length()) / 2, yhelpspace, Graphics.TOP | Graphics.LEFT);

                yaboutspace = yhelpspace + gap;

                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdMain, (w - LetterFont.charWidth * cmdMain.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdAbout, (w - LetterFont.charWidth * cmdAbout.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }

                yextspace = yaboutspace + gap;

                font.drawString(iFontS, currentGraphics, cmdExit, (w - LetterFont.charWidth * cmdExit.length()) / 2, yextspace, Graphics.TOP | Graphics.LEFT);


                g.setColor(255, 255, 0); // yellow
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString(cmdOk, 2, h - softLabelHt, Graphics.TOP | Graphics.LEFT);

                break;

            // Fourth row highlighted (ABOUT, or MENU while paused); marker at y 210 - 2 = 208.
            case 3:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, w, h);
                g.drawImage(bg, x, y, Graphics.VCENTER | Graphics.HCENTER);

                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdResume, ((w - LetterFont.charWidth * cmdResume.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdStartGame, ((w - LetterFont.charWidth * cmdStartGame.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                ystartspace = 120;
                ysoundspace = ystartspace + gap;



                if (soundOn)
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOn, (w - LetterFont.charWidth * cmdSoundOn.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOff, (w - LetterFont.charWidth * cmdSoundOff.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }

                yhelpspace = ysoundspace + gap;

                font.drawString(iFontS, currentGraphics, cmdHelp, (w - LetterFont.charWidth * cmdHelp.length()) / 2, yhelpspace, Graphics.TOP | Graphics.LEFT);

                yaboutspace = yhelpspace + gap;

                graphicsstart = yaboutspace - 2;

                g.drawImage(iMarker, 50, graphicsstart, Graphics.TOP | Graphics.LEFT);


                if (isGamePaused == true)
                {
                    font.drawString(iFontSGreen, currentGraphics, cmdMain, (w - LetterFont.charWidth * cmdMain.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }
                else
                {
                    font.drawString(iFontSGreen, currentGraphics, cmdAbout, (w - LetterFont.charWidth * cmdAbout.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }

                yextspace = yaboutspace + gap;

                font.drawString(iFontS, currentGraphics, cmdExit, (w - LetterFont.charWidth * cmdExit.length()) / 2, yextspace, Graphics.TOP | Graphics.LEFT);


                g.setColor(255, 255, 0); // yellow
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString(cmdOk, 2, h - softLabelHt, Graphics.TOP | Graphics.LEFT);

                break;

            // Exit row highlighted; marker at y 240 - 2 = 238.
            case 4:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, w, h);
                g.drawImage(bg, x, y, Graphics.VCENTER | Graphics.HCENTER);

                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdResume, ((w - LetterFont.charWidth * cmdResume.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdStartGame, ((w - LetterFont.charWidth * cmdStartGame.length()) / 2), 120, Graphics.TOP | Graphics.LEFT);
                }
                ystartspace = 120;
                ysoundspace = ystartspace + gap;



                if (soundOn)
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOn, (w - LetterFont.charWidth * cmdSoundOn.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdSoundOff, (w - LetterFont.charWidth * cmdSoundOff.length()) / 2, ysoundspace, Graphics.TOP | Graphics.LEFT);
                }

                yhelpspace = ysoundspace + gap;

                font.drawString(iFontS, currentGraphics, cmdHelp, (w - LetterFont.charWidth * cmdHelp.length()) / 2, yhelpspace, Graphics.TOP | Graphics.LEFT);

                yaboutspace = yhelpspace + gap;

                if (isGamePaused == true)
                {
                    font.drawString(iFontS, currentGraphics, cmdMain, (w - LetterFont.charWidth * cmdMain.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }
                else
                {
                    font.drawString(iFontS, currentGraphics, cmdAbout, (w - LetterFont.charWidth * cmdAbout.length()) / 2, yaboutspace, Graphics.TOP | Graphics.LEFT);

                }

                yextspace = yaboutspace + gap;

                graphicsstart = yextspace - 2;

                g.drawImage(iMarker, 50, graphicsstart, Graphics.TOP | Graphics.LEFT);


                font.drawString(iFontSGreen, currentGraphics, cmdExit, (w - LetterFont.charWidth * cmdExit.length()) / 2, yextspace, Graphics.TOP | Graphics.LEFT);


                g.setColor(255, 255, 0); // yellow
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString(cmdOk, 2, h - softLabelHt, Graphics.TOP | Graphics.LEFT);

                break;

            // Game screen: the GameLoop draws everything, then the pause label goes on top at the
            // bottom right.
            case 5:

                if (gameLoop != null)
                {
                    gameLoop.draw(g);
                }
                g.setColor(255, 255, 0); // yellow
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                // Right-aligned by estimating each character as wide as 'M' and shifting 17 px
                // right; for 'M' 12 px wide, x = 240 - 60 + 17 = 197.
                g.drawString(pauseString, w - pauseString.length() * f.charWidth('M') + 17, h - softLabelHt, Graphics.TOP | Graphics.LEFT);
                break;

            // Confirmation for leaving a paused game: red question above centre, then a strip with
            // "Yes" left and cmdBackM right.
            case 12:

                g.drawImage(bg, x, y, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

                dialogMessage = "Back to main menu?";
                g.drawString(dialogMessage, w / 2, h / 2 - softLabelHt, Graphics.TOP | Graphics.HCENTER);

                g.setColor(65, 47, 98);
                g.fillRect(0, h - softLabelHt, w, softLabelHt);
                g.setColor(244, 254, 131);
                g.drawString("Yes", 2, h - softLabelHt, Graphics.TOP | Graphics.LEFT);
                // Right alignment example: with 'M' 12 px wide, "No" starts at 240 - 24 = 216.
                g.drawString(cmdBackM, w - cmdBackM.length() * f.charWidth('M'), h - softLabelHt, Graphics.TOP | Graphics.LEFT);
                repaint();

                break;

            // Exit confirmation, laid out like state 12.
            case 105:

                g.drawImage(bg, x, y, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                dialogMessage = "Want to Exit?";
                g.drawString(dialogMessage, w / 2, h / 2 - softLabelHt, Graphics.TOP | Graphics.HCENTER);

                g.setColor(65, 47, 98);

                g.fillRect(0, h - softLabelHt, w, softLabelHt);
                g.setColor(244, 254, 131);
                g.drawString("Yes", 2, h - softLabelHt, Graphics.TOP | Graphics.LEFT);
                g.drawString(cmdBackM, w - cmdBackM.length() * f.charWidth('M'), h - softLabelHt, Graphics.TOP | Graphics.LEFT);
                repaint();
                break;

            // Text page; messageScreen and messageTitle are always set by the handler that
            // switches to 85.
            case 85:

                messageScreen.drawText(currentGraphics, messageTitle);
                break;


            case -10:
                break;

        }

    }

    /**
     * Positive codes are keypad keys handled by the first switch; zero and negative codes go
     * through the soft-key checks and then getGameAction.
     */
    public final void keyPressed(int keyCode)
    {
        if (ignoreInput == true)
        {
            return;
        }

        int action = 0;
        if (keyCode > 0)
        {
            switch (keyCode)
            {
                case Canvas.KEY_NUM0:
                    return;
                case Canvas.KEY_NUM1:
                    return;
                // Same as UP in the menu, but without scrolling the text page; while playing it
                // falls through to the next case's return.
                case Canvas.KEY_NUM2:
                    if (isGamePlaying == false)
                    {
                        if (screenState < 5)
                        {
                            screenState--;
                        }
                        if (screenState == -1)
                        {
                            screenState = 4;
                        }
                        repaint();
                        return;
                    }
                case Canvas.KEY_NUM3:
                    return;
                case Canvas.KEY_NUM4:

                    return;

                // Acts like FIRE; after it there is nothing more to do in any state.
                case Canvas.KEY_NUM5:

                    handleFire();
                    if (screenState == 5)
                    {
                        return;
                    }
                    break;


                // While playing it only repaints; otherwise it falls through to the next case's
                // return.
                case Canvas.KEY_NUM6:
                    if (isGamePlaying == true)
                    {
                        repaint();
                        return;
                    }

                case Canvas.KEY_NUM7:
                    return;
                // Same as DOWN in the menu; while playing it falls through to the next case's
                // return.
                case Canvas.KEY_NUM8:
                    if (isGamePlaying == false)
                    {
                        if (screenState < 5)
                        {
                            screenState++;
                        }
                        // Checked after the increment because 5 is the game state: DOWN on row 4
                        // gives 5, which wraps to row 0.
                        if (screenState == 5)
                        {
                            screenState = 0;
                        }
                        repaint();
                        return;
                    }
                case Canvas.KEY_NUM9:
                    return;
                case Canvas.KEY_STAR:
                    return;
                case Canvas.KEY_POUND:
                    return;
            }
        }
        else
        {
            // Code -6 goes to the left soft-key handler and -7 to the right one before any
            // game-action mapping.
            if (keyCode == -6)
            {
                handleLeftSoftKey();
                return;
            }
            if (keyCode == -7)
            {
                handleRightSoftKey();
                return;
            }
            action = getGameAction(keyCode);

            switch (action)
            {

                // Outside a game, UP scrolls the text page in state 85, moves xpos in state 12
                // when scrollOnAbout is set, or moves the menu highlight; states 5 and above are
                // left unchanged by the menu branch.
                case UP:
                    if (isGamePlaying == false)
                    {
                        if (screenState == 85)
                        {
                            messageScreen.scrollUp();
                            screenState = 85;
                            repaint();
                        }
                        else if (scrollOnAbout)
                        {
                            if (screenState == 12)
                            {
                                xpos = xpos - 10;
                                repaint();
                            }
                        }
                        else
                        {
                            if (screenState < 5)
                            {
                                screenState--;
                            }
                            // UP on row 0 gives -1, which wraps to row 4.
                            if (screenState == -1)
                            {
                                screenState = 4;
                            }
                        }

                        repaint();
                        return;
                    }
                    else
                    {
                        // During a game the action is forwarded only in state 5, so a paused menu
                        // does not reach the GameLoop.
                        if (screenState == 5)
                        {
                            gameLoop.handleKeyPressed(getGameAction(keyCode));
                        }
                    }

                    break;
                // Mirror of UP: scrolls down, moves xpos by +10, or steps the highlight with wrap
                // from row 4 to row 0.
                case DOWN:
                    if (isGamePlaying == false)
                    {
                        if (screenState == 85)
                        {
                            messageScreen.scrollDown();
                            screenState = 85;
                            repaint();
                        }
                        else if (scrollOnAbout)
                        {
                            if (screenState == 12)
                            {
                                xpos = xpos + 10;
                                repaint();
                            }
                        }
                        else
                        {
                            if (screenState < 5)
                            {
                                screenState++;
                            }
                            if (screenState == 5)
                            {
                                screenState = 0;
                            }
                        }
                        repaint();
                        return;
                    }
                    else
                    {
                        if (screenState == 5)
                        {
                            gameLoop.handleKeyPressed(getGameAction(keyCode));
                        }
                    }
                    break;
                // LEFT and RIGHT move the player only in state 5 and are ignored everywhere else.
                case LEFT:
                    if (screenState == 5)
                    {
                        gameLoop.handleKeyPressed(getGameAction(keyCode));
                        repaint();
                    }
                    return;

                case RIGHT:
                    if (screenState == 5)
                    {
                        gameLoop.handleKeyPressed(getGameAction(keyCode));
                        repaint();
                    }
                    return;
                // After handleFire, control falls through into GAME_B's return.
                case FIRE:
                    handleFire();

                case GAME_B:
                    return;
                case GAME_A:
                    return;
                case GAME_C:
                    return;

            }
        }
    }

    /**
     * Not gated by ignoreInput; it acts only in state 5, where the GameLoop gets the release.
     */
    public final void keyReleased(int keyCode)
    {

        if (screenState == 5)
        {
            gameLoop.handleKeyReleased(getGameAction(keyCode));
        }
    }

    /**
     * Acts on the current state with at most one branch, each repainting and returning; states 5,
     * 85 and 105 and any others do nothing here, so the exit dialog answers only the soft keys.
     */
    private void handleFire()
    {
        if (screenState == 0)
        {

            // Not paused: a new GameLoop replaces any earlier one, so START begins a fresh game.
            if (isGamePaused == false)
            {
                gameLoop = null;
                gameLoop = new GameLoop(this, midlet);
                gameLoop.init();
                isGamePlaying = true;

                try
                {
                    gThread = null;
                    gThread = new Thread(gameLoop);
                    gThread.start();
                }
                catch (Exception e)
                {
                }

                screenState = 5;
            }
            else
            {

                // Resume: a new Thread runs the same GameLoop object, so the game's own state
                // carries over from the pause.
                isGamePaused = false;
                isGamePlaying = true;
                try
                {
                    gThread = null;
                    gThread = new Thread(gameLoop);
                    gThread.start();
                }
                catch (Exception e)
                {
                }
                screenState = 5;
            }

            repaint();

            return;
        }


        // Sound row toggles the flag and music together, and the highlight stays on row 1.
        if (screenState == 1)
        {
            if (soundOn == true)
            {
                soundOn = false;
                MainPRG.stopMusic();
            }
            else
            {
                soundOn = true;
                MainPRG.startMusic();
            }
            screenState = 1;


            repaint();
            return;
        }
        if (screenState == 2)
        {
            // Help text is built here and a new HelpScreen made before switching to 85, since
            // paint in 85 uses messageScreen.
            messageTitle = cmdHelp;
                        messageText =   "In Christmas game ,there are 5 levels."+
                                        "All the levels have to passed with some time frame that is given within the game."+
                                        "In the game the Santa Clause catches it's gift's accordingly the score increases,"+
                                        "The are some gifts which are not for santa, now if he catche's that the life of the santa "+
                                        "losses(i.e there are 5 lives),if the lives comes to zero then the Lives End Screen appears."+
                                        "If Santa catches the real gift's for some time ,then the Level increases automatically."+
                                        "After the level 5 the Game Over Screen appears along with the Score."+
                                        "The Santa moves with right and left arrow key "+
                                        "\nGood Luck !";
             messageScreen = new HelpScreen(this, midlet, messageText);

            screenState = 85;
            repaint();
            return;
        }
        // Fourth row: while paused it opens the back-to-menu confirmation, otherwise the about
        // page.
        if (screenState == 3)
        {
            if (isGamePaused == true)
            {
                screenState = 12;
            }
            else
            {
                messageTitle = cmdAbout;
                messageText = aboutString;
                messageScreen = new HelpScreen(this, midlet, messageText);

                screenState = 85;
            }
            repaint();
            return;
        }
        // Exit row opens the confirmation; the actual exit happens only through the left soft key
        // in state 105.
        if (screenState == 4)
        {
            screenState = 105;
            repaint();
            return;
        }

        // Confirming state 12 clears the pause through resetToMenu, so the next START builds a new
        // GameLoop.
        if (screenState == 12)
        {
            {
                resetToMenu();
                screenState = 0;
            }

            repaint();
            return;
        }
        return;
    }

    /**
     * Mirrors handleFire for states 0 to 3 and 12, and adds the exit in state 105; state 4 also
     * clears isGamePlaying.
     */
    private void handleLeftSoftKey()
    {

        if (screenState == 0)
        {

            if (isGamePaused == false)
            {
                gameLoop = null;
                gameLoop = new GameLoop(this, midlet);

                gameLoop.init();
                isGamePlaying = true;

                try
                {
                    gThread = null;

                    gThread = new Thread(gameLoop);
                    gThread.start();
                }
                catch (Exception e)
                {
                    System.out.println("i am here----" + e);
                }

                screenState = 5;
            }
            else
            {
                isGamePaused = false;
                isGamePlaying = true;

                try
                {
                    gThread = null;
                    gThread = new Thread(gameLoop);
                    gThread.start();

                }
                catch (Exception e)
                {
                }
                screenState = 5;
            }
            repaint();
            return;
        }

        if (screenState == 1)  // sound on/off
        {
            if (soundOn == true)
            {
                soundOn = false;
                MainPRG.stopMusic();
            }
            else
            {
                soundOn = true;
                MainPRG.startMusic();
            }
            screenState = 1;
            repaint();
            return;
        }
        if (screenState == 2)  //help
        {

            messageTitle = cmdHelp;
           messageText =         "In Christmas game ,there are 5 levels."+
                                        "All the levels have to passed with some time frame that is given within the game."+
                                        "In the game the Santa Clause catches it's gift's accordingly the score increases,"+
                                        "The are some gifts which are not for santa, now if he catche's that the life of the santa "+
                                        "losses(i.e there are 5 lives),if the lives comes to zero then the Lives End Screen appears."+
                                        "If Santa catches the real gift's for some time ,then the Level increases automatically."+
                                        "After the level 5 the Game Over Screen appears along with the Score."+
                                        "The Santa moves with right and left arrow key "+
                                        "\nGood Luck !";
             messageScreen = new HelpScreen(this, midlet, messageText);

            screenState = 85;
            repaint();
            return;
        }

        if (screenState == 3)
        {

            if (isGamePaused == true)
            {
                screenState = 12;
            }
            else
            {
                messageTitle = cmdAbout;
                messageText = aboutString;
                 messageScreen = new HelpScreen(this, midlet, messageText);

                screenState = 85;
            }
            repaint();
            return;

        }
        if (screenState == 12)
        {
            {

                try
                {
                    // Only the field reference is dropped here; the thread object itself is not
                    // touched.
                    gThread = null;
                }
                catch (Exception e)
                {
                }

                resetToMenu();
                screenState = 0;
            }

            repaint();
            return;
        }
        if (screenState == 4)
        {
            isGamePlaying = false;
            screenState = 105;
            repaint();
            return;
        }

        // Both branches exit from state 105; the paused branch also repaints.
        if (isGamePaused == true)
        {
            if (screenState == 105)
            {
                MainPRG.stopMusic();
                // destroyApp runs the MIDlet's cleanup and notifyDestroyed then tells the platform
                // the MIDlet has ended.
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
            }
            repaint();
            return;
        }

        else

            if (screenState == 105)
        {
            MainPRG.stopMusic();
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }

        return;
    }

    /**
     * Any state other than the four listed takes the back branch; those four go to menu state 0 at
     * the end, with a reset unless paused.
     */
    private void handleRightSoftKey()
    {
        if (screenState != 28 && screenState != 86 && screenState != 25 && screenState != 15)        // BACK KEY
        {
            if (screenState == 85)
            {

                // "HELP" is cmdHelp's value, so help returns to row 2 and the about page to row 3.
                if (messageTitle.equals("HELP"))
                {
                    screenState = 2;
                }
                else
                {
                    screenState = 3;
                }
                repaint();
                return;
            }

            // Pausing: the menu comes back with RESUME and MENU labels because isGamePaused is
            // set.
            if (screenState == 5)
            {
                screenState = 0;
                isGamePlaying = false;
                isGamePaused = true;
                repaint();
                return;
            }

            // Both branches leave the exit dialog for menu row 0; the paused flag is kept, so
            // RESUME still shows.
            if (screenState == 105)
            {
                if (isGamePaused == true)
                {
                    screenState = 0;
                    isGamePlaying = false;
                    repaint();
                    return;
                }
                else
                {
                    isGamePlaying = false;
                    screenState = 0;
                    repaint();
                    return;
                }
            }

            // Declining state 12 returns to row 0 with the game still paused.
            if (screenState == 12)
            {
                screenState = 0;
                repaint();
            }
            return;
        }

        if (isGamePaused == true)
        {
            screenState = 0;
        }
        else
        {
            screenState = 0;
            resetToMenu();
        }

        repaint();
    }

    /**
     * Stops music only if sound is on, matching showNotify, and records that the game was on
     * screen.
     */
    public final void hideNotify()
    {


        if (soundOn)
        {
            MainPRG.stopMusic();
        }

        if (screenState == 5)
        {
            lastStateGamePlaying = true;

        }


    }

    /**
     * Restarts music if enabled; the lastStateGamePlaying check comes after resumeOnShow, so
     * returning from a hidden game overrides it and shows the paused menu.
     */
    public final void showNotify()
    {


        if (soundOn)
        {
            MainPRG.startMusic();
        }

        if (resumeOnShow)
        {
            screenState = 5;
        }

        if (lastStateGamePlaying)
        {
            isGamePaused = true;
            lastStateGamePlaying = false;
            isGamePlaying = false;
            screenState = 0;
        }

        repaint();
    }

    /**
     * Clears both game flags and selects menu row 0, so the next START creates a new GameLoop.
     */
    private void resetToMenu()
    {
        try
        {
            isGamePaused = false;
            screenState = 0;
            isGamePlaying = false;
        }
        catch (Exception e)
        {
            System.out.println("Saw the command: " + e);
        }

        return;

    }

    /**
     * Splash sequencing: paint of a splash state arms a one-shot timer 2500 ms after now; with
     * timeout 1 the task's counter reaches 0 on its single run, so it fires the switch if the
     * splash it leaves still shows.
     * State 111 schedules next=1 (go to 10), state 10 schedules next=2 (go to 0 and unlock input).
     */
    private void scheduleTransition(int timeout, int next)
    {
         // The 2500 ms delay is measured from the paint that called this.
         final long now = System.currentTimeMillis();
        scheduleTransitionAt(now + 2500, timeout, next);
    }

    /**
     * Builds a Date at when and schedules one task on a new Timer; if when has already passed,
     * java.util.Timer runs the task immediately.
     */
    private void scheduleTransitionAt(final long when, final int timeout, final int transition)
    {
        Calendar calendar;
        Date date;
        calendar = Calendar.getInstance();
        date = calendar.getTime();
        // The Date from the Calendar is reset to the requested millisecond time, so the current
        // time it held does not matter.
        date.setTime(when);

        // Runs once at the given time (on another thread)
        final Timer transitionTimer = new Timer();
        transitionTimer.schedule(new TimerTask()
        {

            // The task's own copy of the timeout; with 1 it reaches 0 on the only run.
            public int countdown;
            private Timer timer;
            private int next;

            {
                // The instance initializer captures the Timer and parameters so the task can
                // cancel its own Timer.
                this.timer = transitionTimer;
                this.next = transition;
                countdown = timeout;
            }

            public void run()
            {
                if (next == 1)
                {
                    countdown = countdown - 1;
                    if (countdown == 0)
                    {

                        repaint();
                        // Cancelling ends this Timer's background thread once its single task has
                        // fired.
                        timer.cancel();
                        // Each paint of a splash arms its own timer, so the state is checked to
                        // keep a late timer from moving a screen that has already been left.
                        if (screenState == 111)
                        {
                            screenState = 10;
                        }

                    }
                }
                else if (next == 2)
                {
                    countdown = countdown - 1;
                    if (countdown == 0)
                    {
                        repaint();
                        timer.cancel();
                        if (screenState == 10)
                        {
                            screenState = 0;
                        }
                        // Input is unlocked whenever a state-10 task fires, even if the state had
                        // already moved on.
                        ignoreInput = false;
                    }
                }
            }
        }, date);

    }
}
