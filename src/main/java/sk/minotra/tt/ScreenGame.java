/*
 * Runs the in-game screen as a mode machine: iMode picks what update, paintScreen, keyPressed and
 * pointerPressed do each frame. A transition stores its target in iNextMode, then either calls
 * changeMode from the update path or closes the menu through MenuAnimation so that onMenuClosed
 * applies it; both copy iNextMode into iMode and run a prepare method. Prepare methods reset the
 * shared MenuSystem, add caption items and compute centred text positions in static fields that
 * the paint methods read back. Arcade play hands frames to Game; challenge play runs numbered
 * rounds configured by generateChallengeType and setDificult, ending with a moving pizza in round
 * seven.
 */
package sk.minotra.tt;

import android.graphics.Bitmap;

import simple.core.Application;
import simple.debug.DebugOutput;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;
import simple.video.Image;

import sk.minotra.game.Game;
import sk.minotra.game.MainObject;
import sk.minotra.util.RandomNum;

/**
 * Registers itself with MenuSystem as activator and renderer in updateLoadingRes and passes itself
 * to MenuAnimation as the listener. Menu item drawing, activation and the open and close callbacks
 * therefore all come back into this class and branch on iMode.
 */
public class ScreenGame implements IScreen, IMenuItemActivator, IMenuItemRenderer, IMenuAnimationListener {

    /**
     * True from prepareBeforeChallengePlay until preparePlayChallenge clears it when the round
     * actually starts.
     */
    public static boolean bBeforePlay;
    private static int iPosXQuestText;
    /**
     * When set, preparePauseMenuItems reselects item iMenuItemValue, so leaving the instructions
     * or cancelling the main-menu question lands back on the item that opened them;
     * onMenuPauseItemActivated clears it.
     */
    public static boolean bSetSelectedMenuItem;
    public static int iMenuItemValue;
    /**
     * Set when the cup screen is left; onMenuClosed for MODE_MENU then moves iDificulty one step
     * toward HARD, or marks the game complete if it is already HARD, and clears the flag.
     */
    public static boolean bChangeDifficult;
    /**
     * One Game instance held in a static field; resetGame, restartGame and setDefaultVariables on
     * it are called from several prepare and transition paths, so its state carries across modes.
     */
    public static Game pGame = new Game();
    /**
     * Current mode, one of the MODE_ values; after endGameStartMenu it is MODE_VOID, which no mode
     * switch in this class has a case for.
     */
    public static int iMode;
    /**
     * Set before a transition to mean start over; onMenuClosed and changeMode consume it by
     * calling setDefaultVariables and pGame.restartGame instead of setupGame and then clear it,
     * and prepareBeforeChallengePlay uses it to zero the round score.
     */
    public static boolean bRestart = false;
    public static boolean bGameOver = false;
    public static int GAME_TYPE = -1;
    public int iScore;
    /**
     * Snapshot of the game frame with the flash overlay, drawn as the backdrop of the pause, help,
     * instructions and question screens; createPauseImage builds it and entering play without the
     * pause flag drops it.
     */
    public static Image pImgPause = null;
    static final int NO_FROG_POSITION = 10;
    /**
     * Mode values are only compared against iMode and iNextMode in this class, so gaps in the
     * numbering carry no meaning, but each value must stay distinct because update, paintScreen,
     * keyPressed, pointerPressed, changeMode and onMenuClosed all dispatch on them.
     */
    final int MODE_VOID = 0;
    final int MODE_LOADINGRES = 1;
    public static final int MODE_PLAY = 2;
    final int MODE_PAUSE = 3;
    final int MODE_INSTRUCTION = 4;
    final int MODE_GAME_OVER = 7;
    final int MODE_WELCOME_LEVEL = 8;
    final int MODE_REALY_RESTART = 9;
    final int MODE_MAIN_MENU_QUESTIONS = 11;
    final int MODE_CONGRATULATION = 12;
    final int MODE_TUTORIAL = 13;
    final int MODE_CLOSE_SCREEN = 14;
    final int MODE_BEFORE_PLAY = 15;
    final int MODE_MADE_IT = 16;
    final int MODE_MENU = 17;
    final int MODE_BEFORE_CHALLENGE_PLAY = 18;
    final int MODE_PLAY_CHALLENGE = 19;
    final int MODE_FINISH_CHALLENGE_WIN = 20;
    final int MODE_FINISH_CHALLENGE_LOSE = 21;
    final int MODE_FINISH_CHALLENGE_FINAL_LOSE = 22;
    final int MODE_NEXT_ROUND = 23;
    final int MODE_FINISH_CHALLENGE_FINAL_WIN = 24;
    final int MODE_FINISH_CUP = 25;
    final int MODE_HELP_01 = 26;
    /**
     * Regular rounds are drawn with RandomNum.getRandomUInt(ALL_CHALLENGE_TYPE) in
     * generateChallengeType; CHALLENGE_TYPE_FINAL is assigned only from round seven on and takes
     * the pizza path in update and paint.
     */
    public static final int CHALLENGE_TYPE_FALL_DOWN = 0;
    public static final int CHALLENGE_TYPE_CLICK = 1;
    public static final int CHALLENGE_TYPE_FLYING_CROSS = 2;
    public static final int CHALLENGE_TYPE_FLYING_UPDOWN = 3;
    public static final int CHALLENGE_TYPE_PINAPPLE = 4;
    public static final int CHALLENGE_TYPE_BALOON = 5;
    public static final int CHALLENGE_TYPE_WINDOWS = 6;
    public static final int ALL_CHALLENGE_TYPE = 7;
    public static final int CHALLENGE_TYPE_FINAL = 8;
    public static final int TOTAL_COMP_IDS = 0;
    public static final int GAME_NORMAL = 0;
    public static final int GAME_ARCADE = 1;
    /**
     * Difficulty runs downward, so onMenuClosed makes the game harder by decrementing iDificulty
     * and stops at HARD; paintFinishCup also uses the value as the cup sprite frame.
     */
    public final static int EASY = 2;
    public final static int MEDIUM = 1;
    public final static int HARD = 0;
    /**
     * Milliseconds after lTimeSh during which updateCongrat keeps swapping the congratulation
     * offsets.
     */
    public final static long SHIVER_TIME = 300L;
    /**
     * Pause menu indices; they must match the order in which preparePauseMenuItems adds items,
     * because onMenuPauseItemActivated, renderMenuItem and onResume look items up with them.
     */
    final int MI_RESTART = 0;
    final int MI_INSTRUCTION = 1;
    final int MI_SOUND = 2; //menu item music
    final int MI_MENU = 3;
    final int MI_GO_RETRY = 0;
    final int MI_GO_MENU = 1;
    final int TIME_DELAY = 300;

    /**
     * Round tiers picked from the round number in generateChallengeType: rounds one and two get
     * LEVEL_1, three and four LEVEL_2, later rounds LEVEL_3, and the final is then set back to
     * LEVEL_1.
     */
    public final static int LEVEL_1 = 1;
    public final static int LEVEL_2 = 2;
    public final static int LEVEL_3 = 3;
    /**
     * Both flags are cleared by prepareScoreCounting and set together by updateScore once the
     * count-up has reached the final total.
     */
    public static boolean bFinishCounting;
    public static boolean bFinishCountingRoundScore;
    public static int iPosXMiddleUpText;
    public static int iRoundScore = 0; //score reached in the current round
    public static int iTotalScore = 0; //score summed over the rounds
    /**
     * Best score for the current game type, loaded from Profile in updateLoadingRes and
     * overwritten by updateScore when a finished total beats it.
     */
    public static int iBestScore = 0;
    public static int iChallengeType;
    /**
     * Score shown during the count-up; it starts at the previous total and ends equal to the new
     * iTotalScore.
     */
    public static int iUpdateRoundScore;
    /**
     * Count-up step, one tenth of the round score, applied every 100 ms by updateScore.
     */
    public static int iScoreInc;
    public static int iPosYMiddleUpText;
    public static int iPosXRoundScore;
    public static int iPosYRoundScore;
    public static int iPosXUpText;
    public static int iPosYUpText;
    private static int textOffsetY;
    public static String sUpText;
    public static String sDownText;
    public static int iPosXMiddleDownText;
    public static int iPosYMiddleDownText;
    public static int iPosXTotalScore;
    public static int iPosYTotalScore;
    /**
     * Blink state for a new best score: bShowValue flips every 500 ms once bStartBlinking is set,
     * iCountBlink counts the flips, and the paint methods switch to the new-best text after more
     * than three flips.
     */
    public static boolean bStartBlinking;
    public static boolean bShowValue;
    public static int iCountBlink;
    /**
     * Balloon sets start above the screen by the balloon height, this line height and the object
     * height, as computed in prepareBaloonPosition.
     */
    public final static int BALOON_LINE_H = 25;
    public static int iPosXBaloon;
    public static int iPosYBaloon;
    //windows
    public static long iWindowsTimeStart;
    public static int iWindowsRun;
    /**
     * Window round timings in milliseconds, set by setDificult from the difficulty; HARD at
     * LEVEL_3 gets the shortest duration, 300.
     */
    public static int iOpenWinTime;
    public static int iOpenWinTimeDuration;
    /**
     * Window grid size set per level in setDificult: one, two or three columns of three rows;
     * prepareOpenWindowPosition spaces the columns across the screen.
     */
    public static int iWWindowsCount;
    public static int iHWindowsCount;
    public static int iPosXShiftWindow;
    public static int iPosYWindow;
    public static int iPosXWindow;
    //inst positions
    private static int iPosXUp;
    /**
     * Positions of the up and down scroll buttons; prepareInstructions sets them around the text
     * table and paintNavigArrow draws there, while prepareBeforeChallengePlay reuses the up
     * position for the challenge icon button.
     */
    private static int iPosYUp;
    private static int iPosXDown;
    private static int iPosYDown;
    //individual challenge setting variables
    public static int iChallengeRoundBonus;
    /**
     * Settings for the current challenge round, written by generateChallengeType, setDificult and
     * the position helpers before the round starts.
     */
    public static int iBaloonColor;
    public static int iWBaloonCount;
    public static int iPosXShiftBaloon;
    public static int iPosXPizzaLeftDown;
    public static int iPosYPizzaLeftDown;
    public static int iPosXPizzaRightDown;
    public static int iPosYPizzaRightDown;
    public static int iPosXPizzaRightUp;
    public static int iPosYPizzaRightUp;
    public static int iPosXPizzaLeftUp;
    public static int iPosYPizzaLeftUp;
    public static int iPosXDownText;
    public static int iPosYDownText;
    public static int iPosXObject;
    public static int iPosYObject;
    public static int iPosXTime;
    public static int iPosYTime;
    public static boolean bFinishWin;
    public static boolean bFinishLose;
    /**
     * Index into Resources.sprGameObject for the round's object; the same sprite's height also
     * sizes the scroll area of the result screens.
     */
    public static int iChallengeRoundType;
    /**
     * Round time in milliseconds and required count, both from setDificult; the time goes to
     * Resources.setTime and the count into Resources.sSliceCount and the round caption.
     */
    public static int iChallengeRoundTime;
    public static int iChallengeRoundCount;
    public static int iChallengeTypeRound;
    public static String sWinGame;
    public static int iLevelType;
    /**
     * Current difficulty, one of EASY, MEDIUM or HARD; it scales round counts, round times, pizza
     * thresholds and the pizza step size.
     */
    public static int iDificulty;
    /**
     * Set when the surprise icon is shown so that setChallengeIconFrame shows it at most once
     * until updateLoadingRes clears it.
     */
    public boolean bChallengeSurprise;
    public int iChallengeIconFrame;
    public static int iPosXDownText1;
    public static int iPosYDownText1;
    public static String sDownText1;
    public static boolean useSecondString = false;
    /**
     * Luigi is drawn at iPosXLuigi + iDspXLuigi, where iDspXLuigi is the whole-pixel part of
     * iDistance as it moves in updateFinishChallengeWin.
     */
    public int iPosXLuigi; //X position of Luigi
    public int iPosYLuigi;
    public int iDspXLuigi; //offset of move
    /**
     * Length of the countdown before play and after a pause or help, and also the remaining-time
     * threshold under which the per-second digit is painted.
     */
    public final long TIME_START = 2000L;
    public final long TIME_FINISH = 2000L;
    public int iTimeFrame = 0;
    public int iTimeFrameStart = 0;

    /**
     * Offset in 8-bit fixed point, so 256 is one pixel; iMoveLuigiSpeed times the tick is added or
     * subtracted each frame.
     */
    public int iDistance; //current move for luigi
    public int iMoveLuigiSpeed; //constant speed for luigi
    public final int MOVE_TIME = 600; //constant time for luigi
    public boolean bLose = false;
    public boolean bXWayLeft; //luigi is moving left
    public boolean bXLuigiMoveEnd; //check if Luigi already finished moving
    int iStrechMenu = 4; //stretch of the selected menu item icon
    boolean bFinishMove = false; //stretch reached its maximum
    public static int iAllSlize = 0; //required number of slices for finish challenge
    public int iSpeedSlice = 0;
    private static int iTableHeight;
    private static int iHInstrText;
    public static int iChallengeTypeBefore; //challenge type before, not to repeat same
    public static boolean bHelp1 = false;
    public static int iHCongMove = 0;
    public static int iWCongMove = 0;
    //used for tutorial
    public static int tableMove = 0;
    /**
     * Touch scrolling of the instruction text: tableMove is the offset, kept between -(iHInstrText
     * - iTableHeight) and 0, moveTableAcc is the per-frame velocity taken from dragging, and
     * runInstruction decays it by tableAccDec each frame.
     */
    public static boolean instructionReleased = true;
    public static int moveTableY = 0;
    public static int moveTableAcc = 0;
    public static int tableAccDec = 2;
    public static int iActualyUsetTutorial = -1;
    public boolean bPauseMode = false;
    /**
     * Milliseconds gathered by updateCloseScreen until its next step is due.
     */
    private long lTimeSpend = 0L;
    public static boolean bSemaphor = false;
    public static long lTimeSh = 0L; //used for congratulation
    public boolean bFinal = false;
    public long lTimeDecrement = 0L;
    /**
     * Countdown in milliseconds before input and game updates start; while it is positive
     * keyPressedModePlay ignores keys and the paint methods draw the countdown digit.
     */
    public static long lTimeBeforelay = 0L;
    /**
     * Wall-clock samples; play modes measure elapsed time with System.currentTimeMillis instead of
     * the tick passed in, so lLastTime must be refreshed whenever play resumes, or the first frame
     * would include the time spent away.
     */
    public long lNewTime;
    public long lLastTime;
    /**
     * Shared timer for the count-up steps and the blink phases; both add the tick and reset it to
     * zero when their period passes.
     */
    public static long lTickCount = 0L;
    /**
     * Set once Resources.decrementTime reports the end of the clock; it stops further decrements
     * and blocks input in keyPressedModePlay.
     */
    public boolean bTimeUp = false;
    /**
     * Falling life icon after a lost round: position, speeds and a remainder buffer counted in
     * units of Game.bufferRatio.
     */
    public static boolean bStartLifePaint = false;
    public static int iLifeX;
    public static int iLifeY; // live X and Y position
    public static int lifeSpeedX; //speed of x position
    public static int lifeSpeedY; //how much px we must shift at bufferRatio on Y axis
    public static int lifeSpeedBuffer; //buffer for graphic computation
    /**
     * Duration in milliseconds of the close-screen slide; prepareCloseScreen divides the
     * fixed-point distance by it to get a per-millisecond speed.
     */
    public static int CLOSE_SCREEN_TIME = 300;
    public static int iDspYCloseScreen;
    public static int iSpeedCloseScreen;
    public static int iDistanceCloseScreen;
    /**
     * Pizza state arrays of eight entries each, one per slice, rebuilt by preparePizzaPositions
     * for every final round.
     */
    public static int[] aiPizzaPositions;
    public static int iPosXPizzaDest;
    public int iPosYPizzaDest;
    public int iPosXPizzaDestLast;
    public int iPosYPizzaDestLast;
    /**
     * Current top-left of the moving pizza; dda steps it toward iPosXPizzaDest and iPosYPizzaDest.
     */
    public static int startX;
    public int startY;
    /**
     * When an entry is true, paintPizzaSlice skips the resting piece for that slot and draws only
     * the piece at Game.iPizzaSlicePosition.
     */
    public static boolean[] abPizzaRound;
    public static int[] aiPizzaRoundCount;
    public static int iPosXShiftPizza;
    public static int iPosYShiftPizza;
    public static int iSliceRound = 0; //counting slice round
    public static int iStartSlice = 0;
    public int iRandFrame = 0;
    private int run = 0;
    private boolean bKeyUp = false;
    private boolean bKeyDown = false;
    public static int iHInstrAll = 0;
    public static int iHInstrLine = 0;
    public static int iWInstrTable;
    private static int iPosXShiftIcon;
    private static int iPosYShiftIcon;
    /**
     * The challenge chooser animation runs for this many milliseconds before the chosen round is
     * shown and keys are accepted.
     */
    public final long CHOOSE_CHALLENGE_TIME = 1000L;
    public long lTimeChoseChallenge;
    public boolean bChooseChallengeSemaphor = false;
    public static String sCupTextUp;
    public static String sCupTextDown;
    public static String sLoseTextBomb;
    public static String sLoseTextTime;
    public static String sRoundScore;
    public static String sTotalScore;
    public static String sBonusesCount;
    public int iPosYHelpText;
    int iInstructionPage;
    int iInstructionShift;
    private int iModeDelay;
    /**
     * Target of the next transition; changeMode or onMenuClosed copies it into iMode.
     */
    private int iNextMode;
    private String textTitle;
    private MainObject helpObjectPaint = null;
    /**
     * Null until updateLoadingRes fetches the shared MenuSystem, so no prepare method may run
     * before the first update.
     */
    MenuSystem pMenuSystem = null;
    MyApplication pMyApplication;
    Key pMyKey;
    public static boolean bCreateFirstStarParticle = false;
    public static boolean bCreateSecondStarParticle = false;
    public static boolean bCreateThirdStarParticle = false;
    public static int iLevel = 0;

    /**
     * Starts in MODE_LOADINGRES, so resources, the menu system and the first round are only set up
     * on the first update through updateLoadingRes. pMyKey is a reusable Key that pointerPressed
     * fills to replay touches as key presses.
     */
    public ScreenGame() {
        DebugOutput.traceIn(100, "ScreenGame", "ScreenGame()");
        pMyApplication = MyApplication.getInstance();
        if (pMyKey == null) {
            pMyKey = new Key();
        }

        iMode = MODE_LOADINGRES;

        DebugOutput.traceOut(100, "ScreenGame", "ScreenGame()");
    }

    private void preparePauseMenuItems() {
        DebugOutput.traceIn(100, "ScreenGame", "preparePauseMenuItems()");
        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();
        // Four boards share the height above the right button with five equal gaps; for a
        // right-button y of 500 and a board height of 80 the gap is (500 - 320) / 5 = 36, giving
        // item tops 36, 152, 268 and 384.
        int iGap = (Resources.iRightButtonY - (Resources.pImgBoard.getHeight() * 4)) / 5;

        int tposY, w, h;

        tposY = iGap;
        h = Texts.getFontHeight();
        // Every item reuses the width and height measured here for the restart caption.
        w = Texts.getTextWidth(Texts.getString(Texts.ID_RESTART));

        int hBoard = Resources.pImgBoard.getHeight();
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_RESTART), Resources.iPosXMenuText, tposY, w, h));
        tposY += hBoard + iGap;
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_INSTRUCTIONS), Resources.iPosXMenuText, tposY, w, h));
        tposY += hBoard + iGap;
        // The sound caption reflects the current music state; onMenuPauseItemActivated and
        // onResume later rewrite it in place when that state changes.
        if (!Profile.bMusic) {
            pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_OFF), Resources.iPosXMenuText, tposY, w, h));
            tposY += hBoard + iGap;
        } else {
            pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON), Resources.iPosXMenuText, tposY, w, h));
            tposY += hBoard + iGap;
        }
        pMenuSystem.addMenuItem(new CMenuItem(Texts.getString(Texts.ID_MENU), Resources.iPosXMenuText, tposY, w, h));

        // The remembered selection is restored only after the items exist, since the index refers
        // into the list just built.
        if (bSetSelectedMenuItem) {
            pMenuSystem.iSelectedMenuItem = iMenuItemValue;
        }
        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "preparePauseMenuItems()");
    }

    /**
     * Sets up the close-screen slide in 8-bit fixed point: for a 480-pixel screen the distance is
     * 480 << 8 = 122880 and the speed 122880 / 300 = 409 per millisecond; updateCloseScreen
     * subtracts speed times tick and shifts back to pixels.
     */
    private void prepareCloseScreen() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareCloseScreen()");
        iDistanceCloseScreen = Resources.iScreenH; //show the whole screen
        iDistanceCloseScreen <<= 8;
        iSpeedCloseScreen = iDistanceCloseScreen / CLOSE_SCREEN_TIME;
        iDspYCloseScreen = Resources.iScreenH;
        DebugOutput.traceOut(100, "ScreenGame", "prepareCloseScreen()");

    }

    /**
     * Lays out the challenge game-over screen as a centred stack: lose text two font heights above
     * mid-screen, then the score caption and animated score, and below the middle the best caption
     * and best value. With a 480-pixel screen and a 20-pixel font these land at y 200, 220, 240,
     * 260 and 280. The final round gets the two-part fail text instead of the plain game-over
     * text.
     */
    public void prepareFinishGameChallenge() {
        //counting score
        prepareScoreCounting();

        // Luigi is prepared only when the pending total will beat the stored best.
        if (iBestScore < iTotalScore + iRoundScore) {
            DebugOutput.trace(100, "ScreenGame", "iTotalScore:" + iTotalScore);
            prepareLuigi();
        }
        if (iChallengeType == CHALLENGE_TYPE_FINAL) {
            sLoseTextBomb = Texts.getString(Texts.ID_FAIL_ARCADE_1) + " " + Texts.getString(Texts.ID_FAIL_ARCADE_2);
        } else {
            sLoseTextBomb = Texts.getString(Texts.ID_GAME_OVER);
        }
        sRoundScore = Texts.getString(Texts.ID_SCORE);
        sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);

        //up text
        iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
        iPosYUpText = (Resources.iScreenH >> 1) - (TextsDescription.getFontHeight() << 1);

        //up middle text, round score caption
        iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
        iPosYMiddleUpText = iPosYUpText + TextsDescription.getFontHeight();

        //animated score
        iPosXRoundScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iUpdateRoundScore + iRoundScore))) >> 1;
        iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();

        iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
        iPosYMiddleDownText = (Resources.iScreenH >> 1) + TextsDescription.getFontHeight();

        iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
        iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();

    }

    /**
     * Arcade version of the centred stack from prepareFinishGameChallenge: the score line is
     * measured from Game.score and the best line from Profile.iBestScore, because arcade scoring
     * is kept in Game and Profile rather than in the challenge totals.
     */
    public void prepareFinishGameArcade() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareFinishGameArcade");
        //counting score
        prepareScoreCounting();
        if (iBestScore < iTotalScore + iRoundScore) {
            DebugOutput.trace(100, "ScreenGame", "iTotalScore:" + iTotalScore);
            prepareLuigi();
        }
        sLoseTextBomb = Texts.getString(Texts.ID_GAME_OVER);
        sRoundScore = Texts.getString(Texts.ID_SCORE);
        sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);

        //up text
        iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
        iPosYUpText = (Resources.iScreenH >> 1) - (TextsDescription.getFontHeight() << 1);

        //up middle text, round score caption
        iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
        iPosYMiddleUpText = iPosYUpText + TextsDescription.getFontHeight();

        iPosXRoundScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(Game.score))) >> 1;
        iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();
        iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
        iPosYMiddleDownText = (Resources.iScreenH >> 1) + TextsDescription.getFontHeight();
        iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(Profile.iBestScore))) >> 1;
        iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();

        DebugOutput.traceOut(100, "ScreenGame", "prepareFinishGameArcade");
    }

    /**
     * Builds the arcade game-over screen: one caption item on the status board, the score stack
     * from prepareFinishGameArcade, and a scroll list sized to one text line plus an object
     * sprite, the round object in challenge mode or the poison sprite otherwise.
     */
    private void prepareGameOver() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareGameOver()");
        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();

        String sText = Texts.getString(Texts.ID_GAME_OVER);
        prepareFinishGameArcade();

        pMenuSystem.addMenuItem(new CMenuItem(sText, (Resources.iScreenW - Texts.getTextWidth(sText)) >> 1, (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift, Resources.pImgBoard.getWidth(), Resources.pImgBoard.getHeight()));
        MenuAnimation.openMenu(this);

        int iHobj;

        if (Resources.iGameType == Resources.GT_CHALLENGE) {
            iHobj = TextsDescription.getFontHeight() + Resources.sprGameObject[iChallengeRoundType].getHeight();
        } else {
            iHobj = TextsDescription.getFontHeight() + Resources.sprGameObject[Resources.TYPE_POISON].getHeight();
        }
        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();
        DebugOutput.traceOut(100, "ScreenGame", "prepareGameOver()");
    }

    /**
     * Round-won screen: stops music for the win sound, starts the score count-up, and stacks the
     * round bonus, score caption, animated score, best caption and best value around mid-screen.
     * The bonus line is centred on caption and number measured together, and paintFinishGameWin
     * draws them as two pieces.
     */
    private void prepareFinishChallengeWin() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeWin()");
        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();

        if (Profile.bMusic) {
            Sounds.stopMusic();
            Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_WIN_ROUND]);
        }
        bFinishWin = true;
        String sText = Texts.getString(Texts.ID_ROUND) + " " + Integer.toString(Resources.iRoundNum);
        int iPosYText = (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift;//statusbar height
        int iWText = Texts.getTextWidth(sText);

        prepareScoreCounting();

        sRoundScore = Texts.getString(Texts.ID_SCORE);

        //up middle text, round score caption
        iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
        iPosYMiddleUpText = (Resources.iScreenH >> 1) - TextsDescription.getFontHeight();

        //up text
        sBonusesCount = Texts.getString(Texts.ID_ROUND) + " " + Texts.getString(Texts.ID_BONUS);
        iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sBonusesCount + Integer.toString(iChallengeRoundBonus))) >> 1;
        iPosYUpText = iPosYMiddleUpText - TextsDescription.getFontHeight();

        //animated score
        iPosXRoundScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iUpdateRoundScore + iRoundScore))) >> 1;
        iPosYRoundScore = Resources.iScreenH >> 1;
        //down text
        sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);

        iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
        iPosYMiddleDownText = iPosYRoundScore + TextsDescription.getFontHeight();

        iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
        iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();

        int iHobj = TextsDescription.getFontHeight() + Resources.sprGameObject[iChallengeRoundType].getHeight();

        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();

        pMenuSystem.addMenuItem(new CMenuItem(sText, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));

        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeWin()");
    }

    /**
     * Starts the count-up from the previous total: for a total of 1000 and a round score of 250
     * the step is 25, and updateScore climbs 1025, 1050 and so on to 1225 before jumping to 1250
     * and committing it as iTotalScore. Clearing the flags lets a new count and blink run.
     */
    public void prepareScoreCounting() {
        iUpdateRoundScore = iTotalScore; //round score is added later
        DebugOutput.trace(100, "ScreenGame", "prepareScoreCounting iTotalScore:" + iTotalScore);
        iCountBlink = 0;
        iScoreInc = iRoundScore / 10;
        bFinishCounting = false;
        bFinishCountingRoundScore = false;
        bStartBlinking = false;
        bShowValue = false;
    }

    /**
     * Final-round win screen: resets particles, starts the count-up, plays the challenge-win sound
     * when music is on, and lays out the congratulation line near the top with the score stack
     * around mid-screen. prepareLuigi runs last because it reads iPosYTotalScore, which is set
     * just before.
     */
    public void prepareFinishChallengeFinalWin() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeFinalWin()");
        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();
        Particleses.reset();
        bFinishWin = true;

        //get score
        prepareScoreCounting();
        if (Profile.bMusic) {
            Sounds.stopMusic();
            Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_WIN_CHALLENGE]);
        }
        String sText = Texts.getString(Texts.ID_FINAL_CHALLENGE);
        int iPosYText = (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift; //statusbar height
        int iWText = Texts.getTextWidth(sText);
        int iPosXText = (Resources.iScreenW - iWText) >> 1;
        sWinGame = "CONGRATULATION";
        iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sWinGame)) >> 1;
        iPosYUpText = TextsDescription.getFontHeight() << 1;

        sRoundScore = Texts.getString(Texts.ID_SCORE);

        //up middle text, round score caption
        iPosXMiddleUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sRoundScore)) >> 1;
        iPosYMiddleUpText = (Resources.iScreenH >> 1) - (TextsDescription.getFontHeight() << 1);

        //animated score
        iPosXRoundScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iUpdateRoundScore + iRoundScore))) >> 1;
        iPosYRoundScore = iPosYMiddleUpText + TextsDescription.getFontHeight();

        sTotalScore = Texts.getString(Texts.ID_BEST_SCORE);

        iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
        iPosYMiddleDownText = (Resources.iScreenH >> 1);

        iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
        iPosYTotalScore = iPosYMiddleDownText + TextsDescription.getFontHeight();

        int iHobj = TextsDescription.getFontHeight() + (Resources.iHPizzaSlice << 1);

        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();

        pMenuSystem.addMenuItem(new CMenuItem(sText, iPosXText, iPosYText, iWText, Texts.getFontHeight()));

        MenuAnimation.openMenu(this);

        prepareLuigi();

        DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeFinalWin()");
    }

    /**
     * Places Luigi one font height above the best value and fully past the right edge: x is screen
     * width minus image width, and the extra offset equals the image width. For a 60-pixel image
     * the distance is 60 << 8 = 15360 and the speed 15360 / 600 = 25 per millisecond, so the
     * slide-in takes about 600 ms.
     */
    public void prepareLuigi() {
        iPosYLuigi = iPosYTotalScore - TextsDescription.getFontHeight();
        iPosXLuigi = Resources.iScreenW - Resources.pImgLuigi.getWidth();
        iDistance = Resources.pImgLuigi.getWidth();
        iDspXLuigi = iDistance;
        iDistance <<= 8; //higher precision bits

        iMoveLuigiSpeed = iDistance / MOVE_TIME;

        bXWayLeft = true;
        bXLuigiMoveEnd = false;
    }

    /**
     * Final-round loss screen: plays the game-over sound, reuses prepareFinishGameChallenge for
     * the texts and count-up, then sets bLose and prepares Luigi when the pending total beats the
     * best; paintFinishChallengeFinalWin draws Luigi only while bLose is false.
     */
    public void prepareFinishChallengeFinalLose() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeFinal()");
        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();
        if (Profile.bMusic) {
            Sounds.stopMusic();
            Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_GAME_OVER]);
        }
        bFinishWin = true;
        String sText = Texts.getString(Texts.ID_FINAL_CHALLENGE);
        int iPosYText = (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift; //statusbar height
        int iWText = Texts.getTextWidth(sText);
        int iPosXText = (Resources.iScreenW - iWText) >> 1;

        prepareFinishGameChallenge();

        int iHobj = TextsDescription.getFontHeight() + (Resources.iHPizzaSlice << 1);

        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();

        pMenuSystem.addMenuItem(new CMenuItem(sText, iPosXText, iPosYText, iWText, Texts.getFontHeight()));

        MenuAnimation.openMenu(this);
        // Right after prepareScoreCounting iUpdateRoundScore equals iTotalScore, so this compares
        // the pending total with the best.
        if (iUpdateRoundScore + iRoundScore > iBestScore) {
            bLose = true;
            prepareLuigi();
        }
        DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeFinal()");
    }

    /**
     * Round-lost screen. With no lives left it shows the final score stack; otherwise a time-out
     * or life-lost line above the object and a second line below it. A lower line wider than the
     * screen is wrapped, and only its first two wrapped lines are kept.
     */
    private void prepareFinishChallengeLose() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareFinishChallengeLose()");
        if (Profile.bMusic) {
            Sounds.stopMusic();
            Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_GAME_OVER]);
        }
        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();

        String sText = Texts.getString(Texts.ID_ROUND) + " " + Integer.toString(Resources.iRoundNum);
        int iPosYText = (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift; //statusbar height
        int iWText = Texts.getTextWidth(sText);
        int iPosYObjectGap = 0; //gap between object and text
        bFinishLose = true;
        useSecondString = false; //set when the text needs 2 lines
        // Decrement before setGameLoseLife so iGameLiveX is indexed by the remaining count; with 3
        // lives the icon starts from iGameLiveX[2].
        Resources.iPlayerLife--;
        setGameLoseLife();
        if (Resources.iPlayerLife <= 0) {
            if (iBestScore < (iTotalScore + iRoundScore)) {
                DebugOutput.trace(100, "ScreenGame", "iTotalScore:" + iTotalScore);
                prepareLuigi();
            }
            prepareFinishGameChallenge();
        } else {
            // Resources.lTime at zero means the clock ran out; otherwise, as after a bomb, the
            // life-lost text is used.
            if (Resources.lTime == 0) {
                sLoseTextBomb = Texts.getString(Texts.ID_LOSE_TIME);
            } else {
                sLoseTextBomb = Texts.getString(Texts.ID_LOSE_LIFE);
            }
            sLoseTextTime = Texts.getString(Texts.ID_CAN_BETTER);
            int iStringLen = TextsDescription.getTextWidth(sLoseTextTime);
            if (iStringLen > Resources.iScreenW) {
                useSecondString = true;
                Resources.prepareMultiLineDescriptionText(sLoseTextTime);
                sLoseTextTime = (String) Resources.vecMultipleLinesDescription.elementAt(0);
                sDownText1 = (String) Resources.vecMultipleLinesDescription.elementAt(1);
                DebugOutput.trace(100, "ScreenGame", "sLoseTextTime:" + sLoseTextTime);
                DebugOutput.trace(100, "ScreenGame", "sDownText1:" + sDownText1);
                iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextTime)) >> 1;
                iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
                iPosYDownText = iPosYObject + Resources.sprGameObject[iChallengeRoundType].getHeight();
                iPosYDownText1 = iPosYDownText + TextsDescription.getFontHeight() - 3;//-3 is the gap between lines in 2 lines text

            } else {
                iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextTime)) >> 1;
            }
            iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sLoseTextBomb)) >> 1;
            iPosYUpText = iPosYObject - TextsDescription.getFontHeight() - iPosYObjectGap;
        }

        int iHobj = TextsDescription.getFontHeight() + Resources.sprGameObject[iChallengeRoundType].getHeight();

        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();

        pMenuSystem.addMenuItem(new CMenuItem(sText, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));

        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "prepareFinishChallengeLose()");
    }

    /**
     * First-play help: snapshots the game into pImgPause as the backdrop, picks the arcade or
     * challenge help text, wraps it at half the screen width and positions it vertically from its
     * total height.
     */
    public void prepareHelp01() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareHelp01");
        pMenuSystem.reset();

        createPauseImage();
        Resources.prepareRightAndLeftButtons();

        String sHelpText;
        if (Resources.iGameType == Resources.GT_ARCADE) {
            sHelpText = TextsDescription.getString(TextsDescription.ID_HELP_STRING_ARCADE);
        } else {
            sHelpText = TextsDescription.getString(TextsDescription.ID_HELP_STRING_CHALLENGE);
        }

        Profile.loadGame();
        Resources.prepareMultiLineDescriptionText(sHelpText, Resources.iScreenW >> 1);
        iHInstrLine = TextsDescription.getFontHeight() + FontDef.iCharGapSmall;
        // Block height is line height times wrapped line count; six lines of a 16-pixel font with
        // a 2-pixel gap give 108.
        int iHobj = (TextsDescription.getFontHeight() + FontDef.iCharGapSmall) * Resources.vecMultipleLinesDescription.size();

        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();
        iPosYHelpText = Resources.getTextPosition(iHobj);
        DebugOutput.trace(100, "ScreenGame", "iPosYHelpText:" + iPosYHelpText);

        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "prepareHelp01");
    }

    /**
     * Cup screen after the final: the cup sprite is centred, the difficulty picks the upper and
     * lower texts, the lower text wraps onto two lines when wider than the screen, and a particle
     * burst starts at the centre that updateFinishCup renews.
     */
    private void prepareFinishCup() {
        DebugOutput.traceIn(100, "ScreenGame", "preparFinishCup()");

        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();
        String sText = Texts.getString(Texts.ID_GRATULATIONS);
        int iPosYText = (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift; //statusbar height
        int iWText = Texts.getTextWidth(sText);
        if (iDificulty == EASY) {
            sUpText = Texts.getString(Texts.ID_FINISH_1_UP);
            sDownText = Texts.getString(Texts.ID_FINISH_1_DOWN);
        } else if (iDificulty == MEDIUM) {
            sUpText = Texts.getString(Texts.ID_FINISH_2_UP);
            sDownText = Texts.getString(Texts.ID_FINISH_2_DOWN);
        } else if (iDificulty == HARD) {
            sUpText = Texts.getString(Texts.ID_FINISH_3_UP);
            sDownText = Texts.getString(Texts.ID_FINISH_3_DOWN);
        }
        iPosYObject = (Resources.iScreenH - Resources.iHCups) >> 1;
        iPosXObject = (Resources.iScreenW - Resources.iWCups) >> 1;
        iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sUpText)) >> 1;
        iPosYUpText = iPosYObject - TextsDescription.getFontHeight();
        useSecondString = false;
        int iStringLen = TextsDescription.getTextWidth(sDownText);
        if (iStringLen > Resources.iScreenW) {
            useSecondString = true;
            Resources.prepareMultiLineDescriptionText(sDownText);
            sDownText = (String) Resources.vecMultipleLinesDescription.elementAt(0);
            sDownText1 = (String) Resources.vecMultipleLinesDescription.elementAt(1);
            iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText)) >> 1;
            iPosXDownText1 = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText1)) >> 1;
            iPosYDownText = iPosYObject + Resources.iHCups;
            iPosYDownText1 = iPosYObject + Resources.iHCups + TextsDescription.getFontHeight();
        } else {
            iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText)) >> 1;
            iPosYDownText = iPosYObject + Resources.iHCups;
        }

        int iHobj = Resources.iHCups + (TextsDescription.getFontHeight() << 1);

        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();

        int iPosXText = Resources.iPosXStatusBoard + ((Resources.iWBoard - Texts.getTextWidth(sText)) >> 1);
        pMenuSystem.addMenuItem(new CMenuItem(sText, iPosXText, iPosYText, iWText, Texts.getFontHeight()));

        Particleses.reset();
        createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);

        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "preparFinishCup()");
    }

    /**
     * Only resets the menu and opens it; the congratulation content is drawn by paintCongrat.
     */
    private void prepareCongratulation() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareCongratulation()");
        pMenuSystem.reset();
        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "prepareCongratulation()");
    }

    /**
     * Renders the current play frame off-screen with the flash overlay. Wide screens get the
     * 16-bit RGB_565 config and narrower ones ARGB_8888; the config is set back to ARGB_4444
     * afterwards for images created later. It paints through paintGame or paintGameChallenge, so
     * it must run while the play state is still intact.
     */
    private void createPauseImage() {

        if (Resources.iScreenW >= Resources.WSIZEBUFFER) {
            Image.setImageConfig(Bitmap.Config.RGB_565);
        } else {
            Image.setImageConfig(Bitmap.Config.ARGB_8888);
        }
        pImgPause = new Image(Resources.iScreenW, Resources.iScreenH);

        Image.setImageConfig(Bitmap.Config.ARGB_4444);
        Graphics g = pImgPause.getGraphics();
        if (Resources.iGameType == Resources.GT_ARCADE) {
            paintGame(g);
        } else {
            paintGameChallenge(g);
        }

        Resources.paintFlashScreen(g, true);
        System.gc();
    }

    /**
     * Builds the confirmation item for MODE_MAIN_MENU_QUESTIONS or MODE_REALY_RESTART, so iMode
     * must already hold one of these; for any other mode the caption stays empty. The board is
     * centred above the right game button and the caption is centred separately through
     * iPosXQuestText for renderMenuItem.
     */
    private void prepareMenuQuestionItem() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareMenuQuestionItem()");
        pMenuSystem.reset();
        Resources.prepareRightAndLeftButtons();
        int iWidth = Resources.pImgBoard.getWidth(); //get data from resources
        int iHeight = Resources.pImgBoard.getHeight();
        int iPosX = (Resources.iScreenW - iWidth) >> 1;
        int iPosY = (Resources.iRightGameButtonY - iHeight) >> 1;
        String sText = "";
        if (iMode == MODE_MAIN_MENU_QUESTIONS) {
            sText = Texts.getString(Texts.ID_MAIN_MENU_QUESTION);
        } else if (iMode == MODE_REALY_RESTART) {
            sText = Texts.getString(Texts.ID_RESTART) + "?";
        }
        iPosXQuestText = (Resources.iScreenW - Texts.getTextWidth(sText)) >> 1;
        pMenuSystem.addMenuItem(new CMenuItem(sText, iPosX, iPosY, iWidth, iHeight));
        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "prepareMenuQuestionItem()");
    }

    /**
     * Instructions page: the caption item goes on the status board, the instruction and control
     * texts are joined with a blank line and wrapped to the screen width less half a button, and
     * the scroll range and arrow positions are derived from the wrapped height.
     */
    private void prepareInstructions() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareInstructions()");
        pMenuSystem.reset();

        Resources.prepareRightAndLeftButtons();


        String sInstr = Texts.getString(Texts.ID_INSTRUCTIONS);
        int iPosYText = (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift; //statusbar
        int iWText = Texts.getTextWidth(sInstr);

        // Height left for the list between the caption board and the right button, less four table
        // rows and one button.
        int iHInstr = Resources.iRightButtonY - (iPosYText - ScreenSplash.iPosYBoardShift + Resources.iHBoard) - (Resources.iHTable << 2) - Resources.pImgScreenButtons.getHeight();
        int iWInstr = Resources.iScreenW - (Resources.pImgScreenButtons.getWidth() >> 1);

        Resources.countingForScrolling(iHInstr);
        Resources.prepareListScrolling();
        Resources.prepareInstruction();

        pMenuSystem.addMenuItem(new CMenuItem(sInstr, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));

        String text = (TextsDescription.getString(TextsDescription.ID_INSTRUCTION)) + "\n\n" + (TextsDescription.getString(TextsDescription.ID_CONTROLS));
        Resources.prepareMultiLineDescriptionText(text, iWInstr);

        iHInstrLine = TextsDescription.getFontHeight() + FontDef.iCharGapSmall;

        iHInstrAll = iHInstrLine * (Resources.vecMultipleLinesDescription.size() + 4);//4 empty lines used just for scrolling


        // iHInstrText holds the full text height here. The scroll limits compare
        // it with iTableHeight.
        iHInstrText = iHInstrAll;
        // The table height bounds scrolling: with iHInstrAll of 680 (30 wrapped lines plus four,
        // 20 pixels each) and 10 rows of 40 pixels, tableMove may go from 0 down to -280; a
        // negative difference disables scrolling and the arrows.
        iTableHeight = Resources.iHTable * Resources.iHListCounter;
        iPosYUp = Resources.iPosYList - (Resources.pImgScreenButtons.getHeight() >> 1);
        iPosYDown = Resources.iPosYList + iTableHeight - (Resources.pImgScreenButtons.getHeight() >> 3);
        iPosXUp = (Resources.iScreenW - Resources.pImgScreenButtons.getWidth()) >> 1;
        iPosXDown = iPosXUp;
        iPosXShiftIcon = (Resources.pImgScreenButtons.getWidth() - Resources.pSprButtonIcons.getWidth()) >> 1;
        iPosYShiftIcon = (Resources.pImgScreenButtons.getHeight() - Resources.pSprButtonIcons.getHeight()) >> 1;

        MenuAnimation.openMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "prepareInstructions()");
    }

    /**
     * Required by the listener interface; nothing happens when the menu shifts up.
     */
    @Override
    public void onMenuShiftedUp() {
    }

    /**
     * Starts a challenge round proper: resets Game, clears the before-play and finish flags,
     * rebuilds the status bar and starts the level's music.
     */
    public void preparePlayChallenge() {
        pGame.setDefaultVariables();
        bBeforePlay = false;
        bFinishLose = false;
        bFinishWin = false;
        Resources.prepareStatusBar();
        if (Profile.bMusic) {
            Sounds.playGameChallengeMusic(iLevelType);
        }
    }

    /**
     * Applies iNextMode once the close animation has finished. Play modes tell resuming from
     * starting: with bPauseMode set only the flag is cleared, otherwise the snapshot is dropped
     * and a pending restart is run.
     */
    @Override
    public void onMenuClosed() {
        DebugOutput.traceIn(100, "ScreenGame", "onMenuClosed()");

        iMode = iNextMode;
        DebugOutput.trace(100, "ScreenGame", "change mode to:" + iMode);
        switch (iMode) {
            case MODE_PLAY:
                // A pending countdown is timed from the wall clock, so lLastTime is set to now;
                // otherwise the time spent in the menu would arrive as one long tick.
                if (lTimeBeforelay > 0) {
                    lLastTime = System.currentTimeMillis();
                }
                if (bPauseMode) {
                    bPauseMode = false;
                } else {
                    pImgPause = null;
                    if (bRestart) {
                        setDefaultVariables();
                        pGame.restartGame();
                    }
                    bRestart = false;
                }

                break;
            case MODE_PAUSE: {
                preparePauseMenuItems();
                break;
            }
            case MODE_INSTRUCTION: {
                prepareInstructions();
                break;
            }
            case MODE_MAIN_MENU_QUESTIONS:
                prepareMenuQuestionItem();
                break;
            case MODE_REALY_RESTART:
                prepareMenuQuestionItem();
                break;
            case MODE_BEFORE_PLAY: {

                pImgPause = null;
                if (bRestart) {
                    setDefaultVariables(); //restart game
                    pGame.restartGame();
                    bRestart = false;
                } else {
                    setupGame();
                }
                break;
            }
            // Remapped at once to MODE_TUTORIAL, which only paints the game.
            case MODE_MADE_IT:
                iMode = MODE_TUTORIAL;
                break;
            case MODE_FINISH_CHALLENGE_WIN: {
                prepareFinishChallengeWin();
            }
            break;
            case MODE_FINISH_CHALLENGE_LOSE: {
                prepareFinishChallengeLose();
            }
            break;
            case MODE_FINISH_CUP: {
                prepareFinishCup();
            }
            break;
            case MODE_BEFORE_CHALLENGE_PLAY: {
                prepareBeforeChallengePlay();
            }
            break;
            case MODE_PLAY_CHALLENGE: {
                if (lTimeBeforelay > 0) {
                    lLastTime = System.currentTimeMillis();
                }
                if (bPauseMode) {
                    bPauseMode = false;
                } else {
                    preparePlayChallenge();
                }
            }
            break;
            case MODE_MENU: {
                // EASY (2) moves to MEDIUM (1) and then to HARD (0); at HARD the game is flagged
                // complete instead.
                if (bChangeDifficult) {
                    if (iDificulty > HARD) {
                        iDificulty--;
                    } else {
                        Profile.bGameComplete = true;
                    }
                    bChangeDifficult = false;
                }
                endGameStartMenu();

            }
            break;
        }

        DebugOutput.traceOut(100, "ScreenGame", "onMenuClosed()");
    }

    /**
     * Applies iNextMode immediately, without a close animation; the update paths such as
     * updatePlayChallenge and updateModeGame call it. Unlike onMenuClosed it covers game over, the
     * final-round screens, help, the close screen and the congratulation screen.
     */
    public void changeMode() { //this is called from game
        iMode = iNextMode;

        switch (iMode) {
            case MODE_PLAY: {
                pImgPause = null;

                if (bRestart) //this is false when canceling "are you sure questions"
                {
                    setDefaultVariables(); //restart game
                    pGame.restartGame();
                    bRestart = false;
                } else {
                    setupGame();
                }
            }
            break;
            case MODE_GAME_OVER: {
                DebugOutput.trace(100, "Game", "Game over");
                prepareGameOver();
                if (Profile.bMusic) {
                    Sounds.stopMusic();
                    Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_GAME_OVER]);
                }
            }
            break;
            case MODE_MAIN_MENU_QUESTIONS: {
                prepareMenuQuestionItem();
            }
            break;
            case MODE_CONGRATULATION: {
                prepareCongratulation();
            }
            break;
            case MODE_TUTORIAL: {
                setupGame();
            }
            break;
            case MODE_CLOSE_SCREEN: {
                prepareCloseScreen();
            }
            break;
            case MODE_BEFORE_PLAY: {
                pImgPause = null;
                if (bRestart) //this is false when canceling "are you sure questions"
                {
                    setDefaultVariables(); //restart game
                    pGame.restartGame();
                    bRestart = false;
                } else {
                    setupGame();
                }
            }
            break;
            case MODE_MADE_IT: {
                iMode = MODE_TUTORIAL;
            }
            break;
            case MODE_FINISH_CHALLENGE_WIN: {
                prepareFinishChallengeWin();
            }
            break;
            case MODE_FINISH_CHALLENGE_LOSE: {
                prepareFinishChallengeLose();
            }
            break;
            case MODE_FINISH_CHALLENGE_FINAL_LOSE: {
                prepareFinishChallengeFinalLose();
            }
            break;
            case MODE_FINISH_CHALLENGE_FINAL_WIN: {
                prepareFinishChallengeFinalWin();
            }
            break;
            case MODE_FINISH_CUP: {
                prepareFinishCup();
            }
            break;
            case MODE_HELP_01: {
                prepareHelp01();
            }
            break;
        }
    }

    /**
     * Draws one menu item for the current mode. During open and close animations iDspY slides the
     * item by the fraction MenuAnimation reports; the selected item's icon stretches out and back
     * by up to iStrechMenu pixels over CHANGING_SELECTED_ITEM_TICKS, with the offset reset at each
     * end to reverse direction.
     */
    @Override
    public void renderMenuItem(Graphics g, CMenuItem pMenuItem, boolean bSelected) {

        pMenuItem.iDspY = 0;
        if ((Resources.animationRun) && (MenuAnimation.iState != 0)) {
            pMenuItem.iDspY = (-pMenuItem.getTop()) + Common.barValue(MenuAnimation.iStateOffsetActual, MenuAnimation.iStateOffsetDest, pMenuItem.getTop());
        }
        int iStretch = 0;
        if (bSelected) {
            if (bFinishMove) {
                iStretch = iStrechMenu - Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStrechMenu);
            } else {
                iStretch = Common.barValue(pMenuSystem.iMenuChangingSelectedItemOffset, MenuSystem.CHANGING_SELECTED_ITEM_TICKS, iStrechMenu);

            }

            // Reaching the full stretch flips to shrinking and reaching zero flips back, so the
            // icon keeps pulsing while selected.
            if ((iStretch == iStrechMenu) && (!bFinishMove)) {
                bFinishMove = true; //end of stretch
                pMenuSystem.iMenuChangingSelectedItemOffset = 0;
            } else if ((iStretch == 0) && (bFinishMove)) {
                bFinishMove = false; //end of stretch
                pMenuSystem.iMenuChangingSelectedItemOffset = 0; //we will switch back
            }
        }

        // With touch input the stretch is dropped and icons stay at their base position.
        if (Resources.bTouchActivated) {
            iStretch = 0;
        }
        int iTextH = Texts.getFontHeight();
        int iDspH = (pMenuItem.getHeight() - iTextH) >> 1;

        // Status-board modes draw the board iPosYBoardShift above the item top, matching the shift
        // the prepare methods added to the item position.
        if (iMode == MODE_BEFORE_PLAY) {
            Resources.pImgBoard.drawAtPoint(g, Resources.iPosXStatusBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Resources.paintSprite(g, Resources.pSprStatusIcons, 2, Resources.iPosXStatusLeftIcon, pMenuItem.getTop());
            Resources.paintSprite(g, Resources.pSprStatusIcons, 1, Resources.iPosXStatusRightIcon, pMenuItem.getTop());
            Texts.drawTextAtPos(g, Resources.iPosXStatusTimeText, pMenuItem.getTop(), pMenuItem.getCaption());
        } else if (iMode == MODE_FINISH_CUP) {
            Resources.pImgBoard.drawAtPoint(g, Resources.iPosXStatusBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
        } else if (iMode == MODE_BEFORE_CHALLENGE_PLAY) {
            Resources.pImgBoard.drawAtPoint(g, Resources.iPosXStatusBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
            if (!bFinal) {
                Resources.paintSprite(g, Resources.pSprMenuIcons, 4, Resources.iPosXBoardIcon, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
            }
        } else if (iMode == MODE_FINISH_CHALLENGE_LOSE) {
            Resources.pImgBoard.drawAtPoint(g, Resources.iPosXStatusBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
            Resources.paintSprite(g, Resources.pSprMenuIcons, 4, Resources.iPosXBoardIcon, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
        } else if (iMode == MODE_FINISH_CHALLENGE_WIN) {
            Resources.pImgBoard.drawAtPoint(g, Resources.iPosXStatusBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
            Resources.paintSprite(g, Resources.pSprMenuIcons, 4, Resources.iPosXBoardIcon, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
        } else if ((iMode == MODE_FINISH_CHALLENGE_FINAL_LOSE) || (iMode == MODE_FINISH_CHALLENGE_FINAL_WIN)) {
            Resources.pImgBoard.drawAtPoint(g, Resources.iPosXStatusBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
        } else if (iMode == MODE_MAIN_MENU_QUESTIONS) {
            Resources.pImgBoard.drawAtPoint(g, pMenuItem.getLeft(), pMenuItem.getTop());
            Texts.drawTextAtPos(g, iPosXQuestText, pMenuItem.getTop() + iDspH, pMenuItem.getCaption());
        } else if (iMode == MODE_REALY_RESTART) {
            Resources.pImgBoard.drawAtPoint(g, pMenuItem.getLeft(), pMenuItem.getTop());
            Texts.drawTextAtPos(g, iPosXQuestText, pMenuItem.getTop() + iDspH, pMenuItem.getCaption());
        } else if (iMode == MODE_GAME_OVER) {
            Resources.pImgBoard.drawAtPoint(g, Resources.iPosXStatusBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
        } else if (iMode == MODE_CONGRATULATION) {
            Texts.drawTextAtPos(g, iPosXQuestText, pMenuItem.getTop() + iDspH, pMenuItem.getCaption());
        } else {
            Resources.pImgBoard.drawAtPoint(g, ScreenSplash.iPosXBoard, pMenuItem.getTop() - ScreenSplash.iPosYBoardShift);
            Texts.drawTextAtPos(g, pMenuItem.getLeft(), pMenuItem.getTop(), pMenuItem.getCaption());
            if (iMode == MODE_INSTRUCTION) {
                paintIcon(g, pMenuItem, 2);
            } else {
                switch (pMenuItem.iIndex) {
                    case MI_RESTART:
                        Resources.paintSprite(g, Resources.pSprMenuIcons, 6, Resources.iPosXBoardIcon + iStretch, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
                        break;
                    case MI_INSTRUCTION:
                        Resources.paintSprite(g, Resources.pSprMenuIcons, 2, Resources.iPosXBoardIcon + iStretch, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
                        break;
                    case MI_SOUND: //music
                        if (!Profile.bMusic) {
                            Resources.paintSprite(g, Resources.pSprMenuIcons, 1, Resources.iPosXBoardIcon + iStretch, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
                        } else {
                            Resources.paintSprite(g, Resources.pSprMenuIcons, 1, Resources.iPosXBoardIcon + iStretch, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
                        }
                        break;
                    case MI_MENU:
                        Resources.paintSprite(g, Resources.pSprMenuIcons, 5, Resources.iPosXBoardIcon + iStretch, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
                        break;
                }
            }

        }
    }

    /**
     * Paints a menu icon frame at the standard board icon position beside the item.
     */
    public void paintIcon(Graphics g, CMenuItem pMenuItem, int iIconFrame) {
        Resources.paintSprite(g, Resources.pSprMenuIcons, iIconFrame, Resources.iPosXBoardIcon, pMenuItem.getTop() + Resources.iPosYShiftBoardIcon);
    }

    /**
     * Draws the caption centred in the item and the scroll arrows, both shifted by the open
     * animation; the line loop only advances positions and sets Resources.iPosXInstr, leaving the
     * text itself to paintInstrWindows.
     */
    public void renderInstrMenu(Graphics g, CMenuItem pMenuItem, boolean bSelected) {
        int iDspY = 0;
        int tableHeight = Resources.hCountMenuTable * Resources.pImgBoard.getHeight() + 5;
        if ((Resources.animationRun) && (MenuAnimation.iState != 0)) {
            iDspY = (-tableHeight) + Common.barValue(MenuAnimation.iStateOffsetActual, MenuAnimation.iStateOffsetDest, tableHeight);
        }
        //counting position in menu (will be centred)
        int iTextW = Texts.getTextWidth(pMenuItem.getCaption());
        int iDspX = (pMenuItem.getWidth() - iTextW) >> 1;

        int iTextH = Texts.getFontHeight();
        int iDspH = (pMenuItem.getHeight() - iTextH) >> 1;
        Texts.drawTextAtPos(g, pMenuItem.getLeft() + iDspX, pMenuItem.getTop() + iDspY + iDspH, pMenuItem.getCaption());

        int iArrowH = Resources.pSprArrows.getHeight() >> 1;
        int iPosYInstrShift = Resources.iPosYInstr + iDspY;
        iPosYInstrShift += tableMove;
        int iLine;
        for (iLine = 0; iLine < Resources.vecMultipleLinesDescription.size(); iLine++) {
            String strText = (String) Resources.vecMultipleLinesDescription.elementAt(iLine);
            int iItemW = TextsDescription.getTextWidth(strText);
            Resources.iPosXInstr = (Resources.iScreenW - iItemW) >> 1;


            iPosYInstrShift += iHInstrLine;
        }


        //paint arrows here

        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        paintNavigArrow(g, iDspY);
    }

    /**
     * Draws scroll buttons only when the text is taller than the table: the up button once
     * tableMove has left 0, the down button until tableMove reaches the lower limit -(iHInstrText
     * - iTableHeight).
     */
    public static void paintNavigArrow(Graphics g, int shiftY) {
        if ((iHInstrText - iTableHeight) >= 0) { //otherwise arrows should be not painted
            if (tableMove != 0) {               //paint up arrow
                if (tableMove != -(iHInstrText - iTableHeight)) {
                    Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp); // buttons
                    Resources.paintSprite(g, Resources.pSprButtonIcons, 7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon); //icons 
                } else {
                    Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp); // buttons
                    Resources.paintSprite(g, Resources.pSprButtonIcons, 7, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon); //icons 
                }
            }
            if (tableMove != -(iHInstrText - iTableHeight)) {         //paint down arrow
                if (tableMove != 0) {
                    Resources.pImgScreenButtons.drawAtPoint(g, iPosXDown, iPosYDown); // buttons
                    Resources.paintSprite(g, Resources.pSprButtonIcons, 8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);//icons 
                } else {
                    Resources.pImgScreenButtons.drawAtPoint(g, iPosXDown, iPosYDown); // buttons
                    Resources.paintSprite(g, Resources.pSprButtonIcons, 8, iPosXDown + iPosXShiftIcon, iPosYDown + iPosYShiftIcon);//icons 
                }
            }
        }
    }

    /**
     * The arcade intro opens straight into play: once the opening animation reports back, the mode
     * becomes MODE_PLAY and the game is set up.
     */
    @Override
    public void onMenuOpened() {
        if (iMode == MODE_BEFORE_PLAY) {
            iMode = MODE_PLAY;
            setupGame();
        }
        pMyApplication.repaintScreen();
    }

    /**
     * Resets per-game screen state. iChallengeType becomes -1 so the next generateChallengeType
     * has no previous type to avoid, and lLastTime is set to now so the first play frame measures
     * from here.
     */
    public void setDefaultVariables() {
        iScore = 0;
        bRestart = false;
        bGameOver = false;
        Resources.lAllTimeCounter = 0;
        iChallengeType = -1;
        lLastTime = System.currentTimeMillis();
    }

    /**
     * Game defaults and screen defaults are cleared and the profile saved before the game is
     * restarted, so the restart begins from the clean state.
     */
    public void setupGame() {
        DebugOutput.traceIn(100, "ScreenGame", "setupGame()");
        pGame.setDefaultVariables();
        setDefaultVariables();
        System.gc();
        Profile.save(); //we are saving game
        pGame.restartGame();
        DebugOutput.traceOut(100, "ScreenGame", "setupGame()");
    }

    /**
     * Per-frame work by mode; the pause and question modes only advance shared list animations.
     * After the mode work any running menu animation is stepped and a repaint requested, so
     * transitions progress in every mode.
     */
    @Override
    public void update(long tick) {
        switch (iMode) {
            case MODE_LOADINGRES: {
                updateLoadingRes();
            }
            break;
            case MODE_PLAY:
                updateModeGame(tick);
                break;
            case MODE_PAUSE:
            case MODE_MAIN_MENU_QUESTIONS:
            case MODE_REALY_RESTART:
                Resources.update();
                break;
            case MODE_INSTRUCTION:
                Resources.update();
                updateModeInstrucion();
                break;
            case MODE_GAME_OVER:
                updateGameOver(tick);
                break;
            case MODE_CONGRATULATION:
                updateCongrat(tick);
                break;
            case MODE_CLOSE_SCREEN:
                updateCloseScreen(tick);
                pMyApplication.repaintScreen(); //set request repaint
                break;
            case MODE_BEFORE_PLAY:
                updateBeforePlay(tick);
                break;
            case MODE_BEFORE_CHALLENGE_PLAY:
                updateBeforeChallengePlay(tick);
                break;
            case MODE_PLAY_CHALLENGE:
                updatePlayChallenge(tick);
                break;
            case MODE_FINISH_CUP:
                updateFinishCup(tick);
                break;
            case MODE_FINISH_CHALLENGE_WIN:
            case MODE_FINISH_CHALLENGE_FINAL_LOSE:
            case MODE_FINISH_CHALLENGE_FINAL_WIN:
                updateFinishChallengeWin(tick);
                break;
            case MODE_FINISH_CHALLENGE_LOSE:
                updateFinishChallengeLose(tick);
                break;
            case MODE_HELP_01:
                Resources.update();
                break;

        }
        if ((MenuAnimation.iState != 0) || (pMenuSystem.isAnimating())) { //menu open/close animation
            MenuAnimation.update();
            pMyApplication.repaintScreen(); //set request repaint
        }
    }

    public void updateTutorial(long tick) {
    }

    /**
     * Moves the close-screen offset at most once per 99 ms gathered, using only the current tick;
     * with a speed of 409 and a 100 ms tick the distance drops by 40900, 159 pixels.
     */
    public void updateCloseScreen(long tick) {
        lTimeSpend += tick;

        if (lTimeSpend >= 99) {
            lTimeSpend = 0;
            int iObjShift = (iSpeedCloseScreen * (int) tick);
            iDistanceCloseScreen -= iObjShift;
            iDspYCloseScreen = iDistanceCloseScreen >> 8;
        }

    }

    /**
     * For SHIVER_TIME ms after lTimeSh the two offsets move by 2 in opposite directions and swap
     * direction each frame, so an even number of frames returns them to where they started.
     */
    public void updateCongrat(long tick) {

        if (System.currentTimeMillis() - lTimeSh < SHIVER_TIME) {
            if (bSemaphor == true) {
                iHCongMove += 2;
                iWCongMove -= 2;
                bSemaphor = false;
            } else {
                iHCongMove -= 2;
                iWCongMove += 2;
                bSemaphor = true;
            }
        }
    }

    /**
     * One-time setup on the first update: creates and registers the menu system, loads the status
     * bar and profile, resets three lives and the game, then enters the arcade intro or, for
     * challenge, zeroes the round number and scores, loads the challenge best and prepares round
     * one.
     */
    void updateLoadingRes() {
        DebugOutput.traceIn(100, "ScreenGame", "updateModeLoadingRes()");
        MyApplication.bLoading = true;
        MyApplication.getSingleton().repaintScreen();
        pMenuSystem = MenuSystem.getInstance();
        pMenuSystem.setMenuItemActivator(this);
        pMenuSystem.setMenuItemRenderer(this);
        Resources.loadStatusBarResources();
        Profile.loadGame();
        MyApplication.bLoading = false;
        Resources.iPlayerLife = 3;
        bPauseMode = false;
        bChangeDifficult = false;
        pGame.resetGame();
        if (Resources.iGameType == Resources.GT_ARCADE) {
            prepareBeforePlay();
            iBestScore = Profile.iBestScore;
            // prepareBeforePlay has already opened the menu; the mode set here is what
            // onMenuOpened checks to switch into play.
            iMode = MODE_BEFORE_PLAY;
            setupGame();
            if (Profile.bMusic) {
                Sounds.playGameArcadeMusic();
            }
        } else { //challenge
            Resources.iRoundNum = 0;
            iTotalScore = iRoundScore = 0;
            bLose = false;
            bChallengeSurprise = false;
            DebugOutput.trace(100, "ScreenGame", "iTotalScore:" + iTotalScore);
            iBestScore = Profile.iBestScoreChallenge;
            DebugOutput.trace(100, "ScreenGame", "iBestScore:" + iBestScore);
            prepareBeforeChallengePlay(); //this creates menu items etc...
            iMode = MODE_BEFORE_CHALLENGE_PLAY;
        }
        DebugOutput.traceOut(100, "ScreenGame", "updateModeLoadingRes()");
    }

    /**
     * Prepares the intro of the next challenge round. The round number goes up first and round
     * seven is the final. generateChallengeType runs before the layout because the object sprite
     * depends on the chosen iChallengeRoundType. The object is centred with text above and below,
     * and the scroll list is sized to the object plus text lines.
     */
    public void prepareBeforeChallengePlay() {
        DebugOutput.traceIn(100, "ScreenGame", "prepareBeforeChallengePlay()");
        pMenuSystem.reset();
        Resources.prepareRightAndLeftButtons();
        DebugOutput.trace(100, "ScreenGame", "prepareBeforeChallengePlay()");
        lTimeBeforelay = TIME_START;
        // A restart clears the round score before the new round begins.
        if (bRestart) {
            iRoundScore = 0;
        }
        Resources.iRoundNum++;
        bFinal = false;
        if (Resources.iRoundNum == 7) {
            bFinal = true;
        }

        String sText;
        if (bFinal) {
            sText = Texts.getString(Texts.ID_FINAL_CHALLENGE);
        } else {
            sText = Texts.getString(Texts.ID_ROUND) + " " + Integer.toString(Resources.iRoundNum);
        }
        DebugOutput.trace(100, "ScreenGame", "prepareBeforeChallengePlay()");

        int iPosYText = (Resources.iHBoard >> 1) + ScreenSplash.iPosYBoardShift; //statusbar height
        int iWText = Texts.getTextWidth(sText);


        pGame.setDefaultGameFinish();
        pGame.resetGame();

        bBeforePlay = true;
        bFinishLose = false;
        bFinishWin = false;
        lTimeChoseChallenge = 0;
        generateChallengeType();
        int iObjGap = 0;//gap between object and text
        if (iChallengeType != CHALLENGE_TYPE_FINAL) {
            iPosXObject = (Resources.iScreenW - Resources.sprGameObject[iChallengeRoundType].getWidth()) >> 1;
            iPosYObject = (Resources.iScreenH - Resources.sprGameObject[iChallengeRoundType].getHeight()) >> 1;
        } else {
            // The pizza is a 2 by 2 block of slices, so its top-left lies one slice up and left of
            // the centre.
            iPosXObject = (Resources.iScreenW >> 1) - Resources.iWPizzaSlice;
            iPosYObject = (Resources.iScreenH >> 1) - Resources.iHPizzaSlice;
        }
        iPosXUpText = (Resources.iScreenW - TextsDescription.getTextWidth(sUpText)) >> 1;
        iPosYUpText = iPosYObject - TextsDescription.getFontHeight() - iObjGap;
        iPosXDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sDownText)) >> 1;
        int iHobj;

        if (iChallengeType == CHALLENGE_TYPE_FINAL) {

            iHobj = (TextsDescription.getFontHeight() << 1) + (Resources.iHPizzaSlice << 1);
            iPosYDownText = iPosYObject + (Resources.iHPizzaSlice << 1) + iObjGap;
        } else {
            iHobj = (TextsDescription.getFontHeight() * 3) + Resources.sprGameObject[iChallengeRoundType].getHeight();
            iPosYDownText = iPosYObject + Resources.sprGameObject[iChallengeRoundType].getHeight() + iObjGap;
        }

        Resources.countingForScrolling(iHobj);
        Resources.prepareListScrolling();

        if (bFinal) {
            int iPosXText = (Resources.iScreenW - iWText) >> 1;
            pMenuSystem.addMenuItem(new CMenuItem(sText, iPosXText, iPosYText, iWText, Texts.getFontHeight()));
        } else {
            pMenuSystem.addMenuItem(new CMenuItem(sText, Resources.iPosXMenuText, iPosYText, iWText, Texts.getFontHeight()));

        }



        iPosYUp = Resources.iPosYList - (Resources.pImgScreenButtons.getHeight() >> 1);
        iPosXUp = (Resources.iScreenW - Resources.pImgScreenButtons.getWidth()) >> 1;
        iPosXShiftIcon = (Resources.pImgScreenButtons.getWidth() - Resources.iWChalengeIcons) >> 1;
        iPosYShiftIcon = (Resources.pImgScreenButtons.getHeight() - Resources.iHChalengeIcons) >> 1;

        setChallengeIconFrame();
        if (iChallengeType == CHALLENGE_TYPE_FINAL) {
            // One millisecond short of the chooser time, so the next update pushes it past and
            // keys are accepted; the final shows no chooser and opens the menu here.
            lTimeChoseChallenge = CHOOSE_CHALLENGE_TIME - 1;
            MenuAnimation.openMenu(this); //final round skips the challenge choosing animation
        }
        DebugOutput.traceOut(100, "ScreenGame", "prepareBeforeChallengePlay()");
    }

    /**
     * Picks the icon shown for the round. A random value divisible by 6 shows surprise icon 1, at
     * most once per game; otherwise the frame follows the type, with FALL_DOWN and CLICK sharing
     * frame 0 and both flying types sharing frame 4.
     */
    public void setChallengeIconFrame() {
        //surprise round, at most once per game
        if ((RandomNum.getRandomUInt(6) % 6 == 0) && (!bChallengeSurprise)) {
            iChallengeIconFrame = 1;
            bChallengeSurprise = true;
        } else {
            switch (iChallengeType) {
                case CHALLENGE_TYPE_FALL_DOWN:
                    iChallengeIconFrame = 0;
                    break;
                case CHALLENGE_TYPE_CLICK:

                    iChallengeIconFrame = 0;
                    break;
                case CHALLENGE_TYPE_FLYING_CROSS:

                    iChallengeIconFrame = 4;
                    break;
                case CHALLENGE_TYPE_FLYING_UPDOWN:

                    iChallengeIconFrame = 4;
                    break;
                case CHALLENGE_TYPE_PINAPPLE:
                    iChallengeIconFrame = 6;
                    break;
                case CHALLENGE_TYPE_BALOON:
                    iChallengeIconFrame = 3;
                    break;
                case CHALLENGE_TYPE_WINDOWS:
                    iChallengeIconFrame = 2;
                    break;
                case CHALLENGE_TYPE_FINAL:
                    iChallengeIconFrame = 5;
                    break;
            }
        }
    }

    /**
     * Chooses and configures the next round. A regular type is drawn at random; a repeat of the
     * previous type is moved down by one, or up for type 0, so back-to-back rounds differ:
     * previous 3 and draw 3 gives 2, previous 0 and draw 0 gives 1. Game counters and round scores
     * are cleared before setDificult, which needs both type and level.
     */
    public void generateChallengeType() {
        DebugOutput.traceIn(100, "ScreenGame", "generateChallengeType()");
        iChallengeTypeBefore = iChallengeType;
        if (Resources.iRoundNum < 7) {
            iChallengeType = (RandomNum.getRandomUInt(ALL_CHALLENGE_TYPE));
        } else {
            iChallengeType = CHALLENGE_TYPE_FINAL;
        }
        if (iChallengeType == iChallengeTypeBefore) {
            if (iChallengeType >= CHALLENGE_TYPE_CLICK) {
                iChallengeType--;
            } else {
                iChallengeType++;
            }
        }
        if (Resources.iRoundNum < 3) {
            iLevelType = LEVEL_1;
        } else if (Resources.iRoundNum < 5) {
            iLevelType = LEVEL_2;
        } else {
            iLevelType = LEVEL_3;

        }
        // Zeroes Game's delay and click counters so nothing carries over from the previous round.
        pGame.iBonusDelay = 0;
        pGame.iNewLifeDelay = 0;
        pGame.comboDelay = 0;
        pGame.iPerfectDelay = 0;
        pGame.generateCounter = 0;
        pGame.iClickRunCount = 0;
        pGame.bClick = false;
        iRoundScore = 0;
        iChallengeRoundBonus = 0;
        bFinishWin = false;
        bFinishLose = false;
        bTimeUp = false;
        lTimeDecrement = 0;
        pGame.resetGame();
        setDificult();
        // Each branch sets the timer before building sDownText, because that caption reads
        // Resources.sTime written by setTime.
        switch (iChallengeType) {
            case CHALLENGE_TYPE_FALL_DOWN:
                iChallengeRoundType = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 3);
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_CHOP) + iChallengeRoundCount + "X";
                sDownText = Texts.getString(Texts.ID_IN) + Resources.sTime + Texts.getString(Texts.ID_SECONDS);
                break;
            case CHALLENGE_TYPE_CLICK:
                iChallengeRoundType = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 3);
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_CHOP) + iChallengeRoundCount + "X";
                sDownText = Texts.getString(Texts.ID_IN) + Resources.sTime + Texts.getString(Texts.ID_SECONDS);
                Game.bPoison = false;
                break;
            case CHALLENGE_TYPE_FLYING_CROSS:
                iChallengeRoundType = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 3);
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_CHOP) + iChallengeRoundCount + "X";
                sDownText = Texts.getString(Texts.ID_IN) + Resources.sTime + Texts.getString(Texts.ID_SECONDS);
                break;
            case CHALLENGE_TYPE_FLYING_UPDOWN:
                iChallengeRoundType = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 3);
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_CHOP) + iChallengeRoundCount + "X";
                sDownText = Texts.getString(Texts.ID_IN) + Resources.sTime + Texts.getString(Texts.ID_SECONDS);
                break;
            case CHALLENGE_TYPE_PINAPPLE:
                iChallengeRoundType = Resources.TYPE_PINAPPLE;
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_CHOP) + iChallengeRoundCount + "X";
                sDownText = Texts.getString(Texts.ID_IN) + Resources.sTime + Texts.getString(Texts.ID_SECONDS);
                break;
            case CHALLENGE_TYPE_BALOON:
                iChallengeRoundType = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 3);
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_CHOP) + iChallengeRoundCount + "X";
                sDownText = Texts.getString(Texts.ID_IN) + Resources.sTime + Texts.getString(Texts.ID_SECONDS);
                prepareBaloonPosition();
                break;
            case CHALLENGE_TYPE_WINDOWS:
                iChallengeRoundType = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 3);
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_CHOP) + iChallengeRoundCount + "X";
                sDownText = Texts.getString(Texts.ID_IN) + Resources.sTime + Texts.getString(Texts.ID_SECONDS);
                prepareOpenWindowPosition();
                break;
            case CHALLENGE_TYPE_FINAL:
                iChallengeRoundType = Resources.TYPE_PIZZA;
                Resources.setTime(iChallengeRoundTime);
                Resources.sSliceCount = Integer.toString(iChallengeRoundCount);
                sUpText = Texts.getString(Texts.ID_FINAL_CHALLENGE) + "!";
                sDownText = Texts.getString(Texts.ID_GET_READY);
                // Set after setDificult has run; the final's settings do not read the level, so
                // this only affects later users such as the music choice in preparePlayChallenge.
                iLevelType = LEVEL_1; //music for final
                preparePizzaPositions(); //setup position for pizza
                break;
        }
        DebugOutput.traceOut(100, "ScreenGame", "generateChallengeType()");
    }

    /**
     * Table of round count and time in milliseconds by type and level, adjusted by difficulty for
     * some types. For FALL_DOWN at LEVEL_2 on MEDIUM, 7 objects in 9000 ms become 6 in 8000 ms;
     * CLICK at LEVEL_3 on HARD becomes 5 objects in 4000 ms.
     */
    public void setDificult() {
        DebugOutput.traceIn(100, "ScreenGame", "setDificult()");
        DebugOutput.trace(100, "ScreenGame", "iLevelType:" + iLevelType + " iDificulty:" + iDificulty);
        switch (iChallengeType) {
            case CHALLENGE_TYPE_FALL_DOWN:
                switch (iLevelType) {
                    case LEVEL_1: //10 objects in 7 seconds
                        iChallengeRoundCount = 10;
                        iChallengeRoundTime = 7000;
                        break;
                    case LEVEL_2: //7 objects in 9 seconds
                        iChallengeRoundCount = 7;
                        iChallengeRoundTime = 9000;
                        break;
                    case LEVEL_3: //5 objects in 10 seconds
                        iChallengeRoundCount = 5;
                        iChallengeRoundTime = 10000;
                        break;
                }
                // MEDIUM takes off a second and one object; HARD takes off two seconds and keeps
                // the count.
                if (iDificulty == MEDIUM) {
                    iChallengeRoundTime -= 1000;
                    iChallengeRoundCount--;
                }
                if (iDificulty == HARD) {
                    iChallengeRoundTime -= 2000;
                }
                break;
            case CHALLENGE_TYPE_CLICK:
                switch (iLevelType) {
                    case LEVEL_1: //25 objects in 10 seconds
                        iChallengeRoundCount = 25;
                        iChallengeRoundTime = 10000;
                        break;
                    case LEVEL_2: //20 objects in 9 seconds
                        iChallengeRoundCount = 20;
                        iChallengeRoundTime = 9000;
                        break;
                    case LEVEL_3: //10 objects in 6 seconds
                        iChallengeRoundCount = 10;
                        iChallengeRoundTime = 6000;
                        break;
                }
                if (iDificulty == MEDIUM) {
                    iChallengeRoundTime -= 1000;
                } else if (iDificulty == HARD) {
                    iChallengeRoundCount -= 5;
                    iChallengeRoundTime -= 2000;
                }

                break;
            case CHALLENGE_TYPE_FLYING_CROSS:
                switch (iLevelType) {
                    case LEVEL_1: //4 objects in 15 seconds
                        iChallengeRoundCount = 4;
                        iChallengeRoundTime = 15000;
                        break;
                    case LEVEL_2: //4 objects in 10 seconds
                        iChallengeRoundCount = 4;
                        iChallengeRoundTime = 10000;
                        break;
                    case LEVEL_3: //4 objects in 7 seconds
                        iChallengeRoundCount = 4;
                        iChallengeRoundTime = 7000;
                        break;
                }
                break;
            case CHALLENGE_TYPE_FLYING_UPDOWN:
                switch (iLevelType) {
                    case LEVEL_1: //4 objects in 15 seconds
                        iChallengeRoundCount = 4;
                        iChallengeRoundTime = 15000;
                        break;
                    case LEVEL_2: //4 objects in 10 seconds
                        iChallengeRoundCount = 4;
                        iChallengeRoundTime = 10000;
                        break;
                    case LEVEL_3: //4 objects in 7 seconds
                        iChallengeRoundCount = 4;
                        iChallengeRoundTime = 7000;
                        break;
                }
                break;
            case CHALLENGE_TYPE_PINAPPLE:
                switch (iLevelType) {
                    case LEVEL_1: //1 object in 6 seconds
                        iChallengeRoundCount = 1;
                        iChallengeRoundTime = 6000;
                        break;
                    case LEVEL_2: //3 objects in 8 seconds
                        iChallengeRoundCount = 3;
                        iChallengeRoundTime = 8000;
                        break;
                    case LEVEL_3: //4 objects in 9 seconds
                        iChallengeRoundCount = 4;
                        iChallengeRoundTime = 9000;
                        break;
                }
                break;
            case CHALLENGE_TYPE_BALOON:
                switch (iLevelType) {
                    case LEVEL_1: //5 balloons in 10 seconds
                        iChallengeRoundCount = 5;
                        iChallengeRoundTime = 10000;
                        break;
                    case LEVEL_2: //6 balloons
                        iChallengeRoundCount = 6;
                        iChallengeRoundTime = 10000;
                        break;
                    case LEVEL_3: //3 balloons
                        if (iDificulty == EASY) {
                            iChallengeRoundCount = 3;
                            iChallengeRoundTime = 10000;
                        } else {
                            iChallengeRoundCount = 3;
                            iChallengeRoundTime = 9000;
                        }
                        break;
                }
                break;
            // Window rounds set timing by difficulty first, then grid size, count and time by
            // level; the round time itself does not depend on difficulty here.
            case CHALLENGE_TYPE_WINDOWS:
                //difficulty
                if (iDificulty == EASY) {
                    iOpenWinTime = 2000;
                    iOpenWinTimeDuration = 600;
                } else if (iDificulty == MEDIUM) {
                    iOpenWinTime = 1500;
                    iOpenWinTimeDuration = 400;
                } else if (iDificulty == HARD) {
                    iOpenWinTime = 1300;
                    if (iLevelType == LEVEL_3) {
                        iOpenWinTimeDuration = 300;
                    } else {
                        iOpenWinTimeDuration = 400;
                    }
                }
                //level settings
                if (iLevelType == LEVEL_1) { //one column with 3 windows
                    iWWindowsCount = 1;
                    iHWindowsCount = 3;
                    iChallengeRoundCount = 5;
                    iChallengeRoundTime = 15000;
                } else if (iLevelType == LEVEL_2) { //2 columns with 3 windows
                    iWWindowsCount = 2;
                    iHWindowsCount = 3;
                    iChallengeRoundCount = 10;
                    iChallengeRoundTime = 10000;
                } else { //3 columns with 3 windows
                    iWWindowsCount = 3;
                    iHWindowsCount = 3;
                    iChallengeRoundCount = 15;
                    iChallengeRoundTime = 8000;
                }
                break;
            // The final needs no count from this table; its time alone depends on difficulty, 25,
            // 20 or 15 seconds.
            case CHALLENGE_TYPE_FINAL:
                iChallengeRoundCount = 0; //count is not used in the final challenge
                if (iDificulty == EASY) {
                    iChallengeRoundTime = 25000;
                } else if (iDificulty == MEDIUM) {
                    iChallengeRoundTime = 20000;
                } else if (iDificulty == HARD) {
                    iChallengeRoundTime = 15000;
                }
                break;
        }
        DebugOutput.traceOut(100, "ScreenGame", "setDificult()");
    }

    /**
     * Spaces the columns with equal gaps including both edges: for a 480-pixel screen, 100-pixel
     * windows and 3 columns the first column starts at (480 - 300) / 4 = 45 and each next one 145
     * further. Windows sit with their bottom on the Resources.iKeySlice line, and the run timer
     * starts now.
     */
    public void prepareOpenWindowPosition() {
        Game.bOpenWindow = false;
        Game.bCloseWindow = false;
        iWindowsTimeStart = System.currentTimeMillis();
        iWindowsRun = 0;
        iPosXWindow = (Resources.iScreenW - Resources.iWWindows * iWWindowsCount) / (iWWindowsCount + 1); //calculating start position of the windows
        iPosXShiftWindow = iPosXWindow + Resources.iWWindows;
        iPosYWindow = Resources.iKeySlice - Resources.iHWindows;
    }

    /**
     * In both branches the spacing is computed for four balloons per row, giving (480 - 4 x 80) /
     * 5 = 32 pixels between 80-pixel balloons on a 480 screen; LEVEL_3 then lowers the count to 2
     * while keeping that spacing. The set starts above the top edge, and the colour is drawn at
     * random.
     */
    public void prepareBaloonPosition() {
        iBaloonColor = RandomNum.getRandomUInt(3);
        switch (iLevelType) {
            case LEVEL_1:
            case LEVEL_2:
                iWBaloonCount = Resources.iScreenW / Resources.iWBaloons;
                iWBaloonCount = 4;
                DebugOutput.trace(100, "ScreenGame", "iWBaloonCount:" + iWBaloonCount);
                iPosXShiftBaloon = (Resources.iScreenW - (iWBaloonCount * Resources.iWBaloons)) / (iWBaloonCount + 1);
                DebugOutput.trace(100, "ScreenGame", "iPosXShiftBaloon:" + iPosXShiftBaloon);
                iPosXBaloon = iPosXShiftBaloon;
                iPosYBaloon = -Resources.iHBaloons - BALOON_LINE_H - Resources.sprGameObject[iChallengeRoundType].getHeight();
                break;
            case LEVEL_3:  //same as above, but with fewer balloons in the set
                iWBaloonCount = Resources.iScreenW / Resources.iWBaloons;
                iWBaloonCount = 4;
                DebugOutput.trace(100, "ScreenGame", "iWBaloonCount:" + iWBaloonCount);
                iPosXShiftBaloon = (Resources.iScreenW - (iWBaloonCount * Resources.iWBaloons)) / (iWBaloonCount + 1);
                DebugOutput.trace(100, "ScreenGame", "iPosXShiftBaloon:" + iPosXShiftBaloon);
                iPosXBaloon = iPosXShiftBaloon;
                iPosYBaloon = -Resources.iHBaloons - BALOON_LINE_H - Resources.sprGameObject[iChallengeRoundType].getHeight();
                iWBaloonCount = 2;
                break;
        }
    }

    /**
     * Sets up the final round. The four quadrants meet at the screen centre and movement starts
     * from the top-left. Stage thresholds grow as (i + 1)(i + k) with k 11, 12 or 13 by
     * difficulty, so on EASY they run 11, 24, 39 up to 144, and the last entry is the total
     * needed. iStartSlice is one of the even slots, and aiPizzaPositions holds the fixed
     * permutation 0, 4, 2, 6, 1, 5, 3, 7.
     */
    public void preparePizzaPositions() {
        DebugOutput.traceIn(100, "ScreenGame", "preparePizzaPositions()");
        iPosXPizzaLeftUp = (Resources.iScreenW >> 1) - Resources.iWPizzaSlice;
        iPosXPizzaLeftDown = iPosXPizzaLeftUp;
        iPosXPizzaRightUp = Resources.iScreenW >> 1;
        iPosXPizzaRightDown = iPosXPizzaRightUp;

        iPosYPizzaLeftUp = (Resources.iScreenH >> 1) - Resources.iHPizzaSlice;
        iPosYPizzaRightUp = iPosYPizzaLeftUp;
        iPosYPizzaLeftDown = (Resources.iScreenH >> 1);
        iPosYPizzaRightDown = iPosYPizzaLeftDown;
        iPosYShiftPizza = 0;
        iPosXShiftPizza = 0;

        startX = iPosXPizzaLeftUp;
        startY = iPosYPizzaLeftUp;
        iPosXPizzaDest = startX;
        iPosYPizzaDest = startY;

        abPizzaRound = new boolean[8];
        aiPizzaRoundCount = new int[8];
        aiPizzaPositions = new int[8];

        int aiStartSlices[] = {0, 2, 4, 6};
        iStartSlice = aiStartSlices[RandomNum.getRandomUInt(3)];

        for (int i = 0; i < aiPizzaRoundCount.length; i++) {
            if (iDificulty == EASY) {
                aiPizzaRoundCount[i] = (i + 1) * (i + 11);
            } else if (iDificulty == MEDIUM) {
                aiPizzaRoundCount[i] = (i + 1) * (i + 12);
            } else {
                aiPizzaRoundCount[i] = (i + 1) * (i + 13);
            }
        }

        iAllSlize = aiPizzaRoundCount[aiPizzaRoundCount.length - 1];
        Resources.sSliceCount = Integer.toString(iAllSlize);
        // Leaves room for three digits left of the right status icon, enough for totals such as
        // the HARD total of 8 x 20 = 160.
        Resources.iPosXStatusSlicedText = Resources.iPosXStatusRightIcon - (Resources.iWStatusIcons >> 2) - Texts.getTextWidth("000");

        aiPizzaPositions[0] = 0;
        aiPizzaPositions[1] = 4;
        aiPizzaPositions[2] = 2;
        aiPizzaPositions[3] = 6;
        aiPizzaPositions[4] = 1;
        aiPizzaPositions[5] = 5;
        aiPizzaPositions[6] = 3;
        aiPizzaPositions[7] = 7;
        Game.iActualSlice = 0;
        DebugOutput.traceOut(100, "ScreenGame", "preparePizzaPositions()");

    }

    /**
     * Arcade intro: resets the arcade timer and opens a menu with one placeholder item whose top
     * renderMenuItem uses to place the status board and icons; onMenuOpened then starts play.
     */
    public void prepareBeforePlay() {
        pMenuSystem.reset();
        String sAbout = "0";
        int iWText = Texts.getTextWidth(sAbout);
        Game.lTimeArcade = 0;
        pMenuSystem.addMenuItem(new CMenuItem(sAbout, Resources.iPosXMenuText, Resources.iPosYStatusBoard + ScreenSplash.iPosYBoardShift, iWText, Texts.getFontHeight()));
        MenuAnimation.openMenu(this);  //open menu for menu item to show up
    }

    /**
     * Releases the game and splash images through Resources and asks for a collection.
     */
    public void releaseResources() {
        Resources.releaseGameResources();
        Resources.releaseSplashResources();

        System.gc();
        DebugOutput.traceOut(100, "ScreenGame", "releaseResources() ");
    }

    /**
     * Only polls the menu system while the opening animation runs; onMenuOpened performs the
     * switch to play.
     */
    public void updateBeforePlay(long lTick) {
        if (MenuAnimation.iState != 0) {
            pMenuSystem.isAnimating();
        }

    }

    /**
     * Runs the chooser for CHOOSE_CHALLENGE_TIME ms and opens the menu on the frame it passes;
     * after that only the shared list animation is updated.
     */
    public void updateBeforeChallengePlay(long lTick) {
        if (lTimeChoseChallenge < CHOOSE_CHALLENGE_TIME) {//choosing challenge animation
            lTimeChoseChallenge += lTick;
            if (lTimeChoseChallenge > CHOOSE_CHALLENGE_TIME) {
                MenuAnimation.openMenu(this); //prepare menu for scrolling
            }
        } else {
            Resources.update();
        }
    }

    /**
     * Keeps the cup celebration going: a new burst starts whenever the first particle's life has
     * run out.
     */
    public void updateFinishCup(long lTick) {
        Resources.update();
        Particleses.update();
        if (Particleses.partLife[0] <= 0) {
            createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
        }
    }

    /**
     * Whole seconds of the countdown used as a sprite frame: 1500 ms gives 1, which
     * paintGameChallenge draws as frame 2.
     */
    public void setTimeFrameStart(long lTime) {
        iTimeFrameStart = (int) lTime / 1000;
    }

    public void setTimeFrame(long lTime) {
        iTimeFrame = (int) lTime / 1000;
    }

    /**
     * Challenge frame. It times with the wall clock while a countdown is pending or in the final
     * round, capping gaps over 10 s. After the countdown it advances Game or the pizza, takes a
     * second off the clock per 1000 ms gathered, and picks the end screen: final win as soon as
     * Game reports the win with no perfect delay running, or after the clock ends, win or lose by
     * Game.bGameWin.
     */
    void updatePlayChallenge(long lTick) {
        // The help shows instead while the general first-game flag, or the first-game flag for the
        // current game type, is still set.
        if (!Profile.bFirstGame && (!Profile.bFirstGameArcade || Resources.iGameType != Resources.GT_ARCADE) && (!Profile.bFirstGameChallenge || Resources.iGameType != Resources.GT_CHALLENGE)) {
            if ((lTimeBeforelay > 0) || ((Resources.iGameType == Resources.GT_CHALLENGE) && (iChallengeType == CHALLENGE_TYPE_FINAL))) {
                lNewTime = System.currentTimeMillis();
                lTick = lNewTime - lLastTime;
                // A gap longer than 10 s is replaced by a single FRAMES_PER_SECOND step.
                if (lTick > 10000L) {
                    lTick = MyApplication.FRAMES_PER_SECOND;
                }
                lLastTime = lNewTime;
            }
            lTimeBeforelay -= lTick;
            if (lTimeBeforelay > 0) {
                setTimeFrameStart(lTimeBeforelay);
            } else {
                //countdown for the remaining time
                if (Resources.lTime <= TIME_START) {
                    setTimeFrame(Resources.lTime);
                }
                // A bomb ends the round at once, after shaking the screen.
                if (Game.bGameOverBomb) {
                    pGame.shakeWithBomb();
                    iNextMode = MODE_FINISH_CHALLENGE_LOSE;
                    changeMode();
                }
                if (iChallengeType == CHALLENGE_TYPE_FINAL) {
                    updatePizzaSlice(lTick);
                } else {
                    if (Resources.lTime > 0) {
                        pGame.update(lTick);
                    }
                }
                lTimeDecrement += lTick;
                if ((lTimeDecrement > 1000) && (!bTimeUp)) {
                    if (Resources.decrementTime()) {
                        bTimeUp = true;
                    }
                    // Game.bPoison flips once per second of the clock.
                    if (Game.bPoison == true) {
                        Game.bPoison = false;
                    } else {
                        Game.bPoison = true;
                    }
                    lTimeDecrement = 0;
                }

                // Time-out results wait until a further 1000 ms have gathered after bTimeUp,
                // because lTimeDecrement is no longer reset once the clock has ended.
                if ((iChallengeType == CHALLENGE_TYPE_FINAL) && (Game.bGameWin == true) && (pGame.iPerfectDelay == 0)) {
                    iNextMode = MODE_FINISH_CHALLENGE_FINAL_WIN;
                    changeMode();
                } else if ((Resources.lTime == 0) && (bTimeUp) && (lTimeDecrement > 1000)) {
                    if (iChallengeType == CHALLENGE_TYPE_FINAL) {
                        bLose = true;
                        iNextMode = MODE_FINISH_CHALLENGE_FINAL_LOSE;
                        changeMode();
                    } else {
                        if (Game.bGameWin) {
                            iNextMode = MODE_FINISH_CHALLENGE_WIN;
                            changeMode();
                        } else {
                            // Resets the finish angle so updateFinishChallengeLose starts its Game
                            // animation from zero.
                            Game.angleFinishMovement = 0;
                            iNextMode = MODE_FINISH_CHALLENGE_LOSE;
                            changeMode();
                        }
                    }
                }
            }
        } else {
            Profile.bFirstGame = false;
            iNextMode = MODE_HELP_01;
            changeMode();
        }

    }

    /**
     * One final-round frame: on the fourth shake frame of a cut a new destination is chosen, the
     * pizza steps toward it with a shift of 2 or 3 by difficulty, the quadrants follow, and
     * reaching either destination coordinate plans the next leg before Game updates slice
     * positions. On HARD iSpeedSlice is held at 1; otherwise it grows by one per frame.
     */
    public void updatePizzaSlice(long lTick) {

        if (Game.bObjectSliced && (iSliceRound == 4)) {
            DebugOutput.trace(100, "ScreenGame", "change way of move");
            startX = iPosXPizzaLeftUp;
            startY = iPosYPizzaLeftUp;
            setPizzaDestination();
        }
        if (iDificulty == EASY) {
            dda(iPosXPizzaDest, iPosYPizzaDest, 2);
        } else if (iDificulty == MEDIUM) {
            dda(iPosXPizzaDest, iPosYPizzaDest, 2);
        } else if (iDificulty == HARD) {
            dda(iPosXPizzaDest, iPosYPizzaDest, 3);
        }
        setupPizzaPosition(startX, startY);
        if ((iPosXPizzaDest == startX) || (iPosYPizzaDest == startY)) {
            continuePizzaMovement();
        }
        pGame.updatePizzaSlizePos();
        if (iDificulty == EASY) {
        } else if (iDificulty == MEDIUM) {
        } else if (iDificulty == HARD) {
            if (iSpeedSlice == 1) {
                iSpeedSlice = 0;
            }
        }
        iSpeedSlice++;
    }

    /**
     * Derives all four quadrant corners from the top-left so the pizza moves as one block.
     */
    public void setupPizzaPosition(int iPosX, int iPosY) {
        iPosXPizzaLeftUp = iPosX;
        iPosXPizzaLeftDown = iPosXPizzaLeftUp;
        iPosXPizzaRightUp = iPosXPizzaLeftUp + Resources.iWPizzaSlice;
        iPosXPizzaRightDown = iPosXPizzaRightUp;

        iPosYPizzaLeftUp = iPosY;
        iPosYPizzaRightUp = iPosYPizzaLeftUp;
        iPosYPizzaLeftDown = iPosYPizzaLeftUp + Resources.iHPizzaSlice;
        iPosYPizzaRightDown = iPosYPizzaLeftDown;
    }

    /**
     * Plans the next leg once a destination coordinate is reached. A destination on the left or
     * right edge gets a new y from its difference with the previous leg's start, or a random one
     * if they were equal, and flips to the opposite side; top and bottom edges are treated the
     * same way with x. The current position then becomes the previous start.
     */
    public void continuePizzaMovement() {
        DebugOutput.traceIn(100, "ScreenGame", "continuePizzaMovement() ");
        startX = iPosXPizzaLeftUp;
        startY = iPosYPizzaLeftUp;
        DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDest:" + iPosXPizzaDest + " iPosYPizzaDest:" + iPosYPizzaDest);
        DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDestLast:" + iPosXPizzaDest + " iPosYPizzaDestLast:" + iPosYPizzaDestLast);

        int iHPizza = Resources.iHPizzaSlice << 1;
        int iWPizza = Resources.iWPizzaSlice << 1;
        if (iPosXPizzaDest == 0 || iPosXPizzaDest == Resources.iScreenW - iWPizza) {
            if (iPosYPizzaDestLast > iPosYPizzaDest) {
                iPosYPizzaDest = iPosYPizzaDestLast - iPosYPizzaDest;
            } else if (iPosYPizzaDestLast == iPosYPizzaDest) {
                iPosYPizzaDest = RandomNum.getRandomUInt(Resources.iScreenH - iHPizza);
            } else {
                iPosYPizzaDest -= iPosYPizzaDestLast;
            }
            if (iPosXPizzaDest == 0) {
                iPosXPizzaDest = Resources.iScreenW - iWPizza;
            } else {
                iPosXPizzaDest = 0;
            }
        }
        if (iPosYPizzaDest == 0 || iPosYPizzaDest == Resources.iScreenH - iHPizza) {
            if (iPosXPizzaDestLast > iPosXPizzaDest) {
                iPosXPizzaDest = iPosXPizzaDestLast - iPosXPizzaDest;
            } else if (iPosXPizzaDestLast == iPosXPizzaDest) {
                iPosXPizzaDest = RandomNum.getRandomUInt(Resources.iScreenW - iWPizza);
            } else {
                iPosXPizzaDest -= iPosXPizzaDestLast;
            }
            if (iPosYPizzaDest == 0) {
                iPosYPizzaDest = Resources.iScreenH - iHPizza;
            } else {
                iPosYPizzaDest = 0;
            }
        }
        iPosXPizzaDestLast = startX;
        iPosYPizzaDestLast = startY;
        DebugOutput.trace(100, "ScreenGame", "iPosXPizzaDest:" + iPosXPizzaDest + " iPosYPizzaDest:" + iPosYPizzaDest);
        DebugOutput.traceOut(100, "ScreenGame", "continuePizzaMovement()");
    }

    /**
     * Starts a new leg after a cut: the target y is the edge opposite the half the pizza is in, so
     * from the lower half it heads to the top and from the upper half to the bottom, and the
     * target x is random within the screen less the pizza width.
     */
    public void setPizzaDestination() {
        DebugOutput.traceIn(100, "ScreenGame", "setPizzaDestination()");
        iPosXPizzaDestLast = startX;
        iPosYPizzaDestLast = startY;
        if ((iPosYPizzaDestLast >= Resources.iScreenH >> 1)) {
            iPosYPizzaDest = Resources.iScreenH - (Resources.iHPizzaSlice << 1);
        } else if (iPosYPizzaDestLast <= Resources.iScreenH >> 1) {
            iPosYPizzaDest = 0;
        }
        if (iPosYPizzaDest == 0) {
            iPosYPizzaDest = Resources.iScreenH - (Resources.iHPizzaSlice << 1);
        } else if (iPosYPizzaDest == Resources.iScreenH - (Resources.iHPizzaSlice << 1)) {
            iPosYPizzaDest = 0;
        }

        iPosXPizzaDest = RandomNum.getRandomUInt(Resources.iScreenW - (Resources.iWPizzaSlice << 1));

        DebugOutput.trace(100, "ScreenGame", "startX:" + startX + " startY:" + startY);
        DebugOutput.traceOut(100, "ScreenGame", "setPizzaDestination iPosXPizzaDest:" + iPosXPizzaDest + " iPosYPizzaDest:" + iPosYPizzaDest);
    }

    /**
     * One step of a line walk toward the destination, moving 2^shift pixels along the longer axis
     * and proportionally along the other. For deltas (100, 50) and shift 2, xAdd = 100 x 16 / 400
     * = 4 and yAdd = 50 x 16 / 400 = 2. The position snaps to the target when both remaining
     * distances are smaller than the step.
     */
    public void dda(int destX, int destY, int shift) {
        int deltaX = (destX - startX);
        int deltaY = (destY - startY);
        int xAdd = 0;
        int yAdd = 0;
        int count;
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            count = Math.abs(deltaX);
        } else {
            count = Math.abs(deltaY);
        }
        // Both coordinates must still differ to step, which also keeps count above zero for the
        // division.
        if (startX != destX && startY != destY) {
            xAdd = (deltaX << shift << shift) / (count << shift);
            yAdd = (deltaY << shift << shift) / (count << shift);
        }
        startX += xAdd;
        startY += yAdd;
        if (Math.abs(deltaX) < Math.abs(xAdd) && Math.abs(deltaY) < Math.abs(yAdd)) {
            startX = destX;
            startY = destY;

        }
    }

    /**
     * Bursts 100 particles from (x, y) with velocity components from getRandomInt(1024) doubled;
     * screens at least 240 pixels wide use random frames of the star sprite, narrower screens
     * single-colour particles.
     */
    public static void createParticles(int x, int y) {
        DebugOutput.traceNoIndent(100, "ScreenGame", "createParticles Resources.lAllTimeCounter:" + Resources.lAllTimeCounter);

        int iFast = 2;
        for (int i = 0; i < 100; i++) {
            if (Resources.iScreenW >= 240) {
                Particleses.createParticle(x, y,
                        RandomNum.getRandomInt(1024) * iFast,
                        RandomNum.getRandomInt(1024) * iFast,
                        0, 64, Resources.pSprStars,
                        RandomNum.getRandomInt(Resources.pSprStars.getFramesCount()), RandomNum.getRandomUInt(10) + 15);

            } else {
                Particleses.createParticle(x, y,
                        RandomNum.getRandomInt(1024) * iFast,
                        RandomNum.getRandomInt(1024) * iFast,
                        0, 64, 2, 0xFFFF00, RandomNum.getRandomUInt(10) + 15);
            }
        }
    }

    /**
     * Advances the end-of-round count-up and the new-best effects. Every 100 ms with the menu idle
     * the shown score climbs by iScoreInc until the next step would reach the target, then jumps
     * to total plus round score and commits that as iTotalScore. Only with no lives left or in the
     * final does a total above the best start blinking; after more than three flips iBestScore
     * takes the total and one particle burst fires.
     */
    public void updateScore(long lTick) {
        if ((MenuAnimation.iState == 0) && (!bFinishCounting)) {
            lTickCount += lTick;
            if (lTickCount > 100) {
                lTickCount = 0;
                if (!bFinishCountingRoundScore) {
                    // A round score under 10 gives a step of 0, so the else branch fires on the
                    // first step and jumps straight to the final value.
                    if ((iScoreInc > 0) && ((iUpdateRoundScore + iScoreInc) < (iTotalScore + iRoundScore))) {
                        iUpdateRoundScore += iScoreInc;
                    } else {
                        DebugOutput.trace(100, "ScreenGame", "updateScore iTotalScore:" + iTotalScore);
                        iUpdateRoundScore = iTotalScore;
                        iUpdateRoundScore += iRoundScore;
                        iTotalScore = iUpdateRoundScore;
                        DebugOutput.trace(100, "ScreenGame", "updateScore iTotalScore:" + iTotalScore);
                        bFinishCountingRoundScore = true;
                        bFinishCounting = true;
                    }
                }
            }
        }
        DebugOutput.trace(100, "ScreenGame", "iUpdateRoundScore:" + iUpdateRoundScore + " iBestScore:" + iBestScore + " iRoundScore:" + iRoundScore + " iTotalScore:" + iTotalScore);

        if ((Resources.iPlayerLife == 0) || (iChallengeType == CHALLENGE_TYPE_FINAL)) {
            if ((bFinishCountingRoundScore) && (iTotalScore > iBestScore)) {
                DebugOutput.trace(100, "ScreenGame", "bStartBlinking:" + bStartBlinking);
                bStartBlinking = true;
            }
            if (bStartBlinking) {

                lTickCount += lTick;
                if (lTickCount > 500) {
                    iCountBlink++;
                    lTickCount = 0;
                    if (bShowValue) {
                        bShowValue = false;
                    } else {
                        bShowValue = true;

                    }
                }
            }
            //update best score
            if (iCountBlink > 3) {
                // Raising the count to 5 makes the burst fire once; later frames see a count above
                // 4.
                if (iCountBlink == 4) { //so we will do just once here
                    iCountBlink++;
                    createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
                }
                sTotalScore = Texts.getString(Texts.ID_NEW_SCORE);
                iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
                DebugOutput.trace(100, "ScreenGame", "updateScore iTotalScore:" + iTotalScore);
                iBestScore = iTotalScore;
                iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(iBestScore))) >> 1;
            }
            DebugOutput.trace(100, "ScreenGame", "Particleses.update");
            Particleses.update();
        }
    }

    /**
     * Arcade counterpart of updateScore without a count-up: once the menu settles, a Game.score
     * above Profile.iBestScore starts the blink, and after more than three flips the profile best
     * takes the score and particles burst once. The field is written here; keyPressedGameOver
     * saves the profile.
     */
    public void updateScoreArcade(long lTick) {

        if (MenuAnimation.iState == 0) {

            if (Game.score > Profile.iBestScore) {
                DebugOutput.trace(100, "ScreenGame", "bStartBlinking:" + bStartBlinking);
                bStartBlinking = true;
            }
            if (bStartBlinking) {

                lTickCount += lTick;
                if (lTickCount > 500) {
                    iCountBlink++;
                    lTickCount = 0;
                    if (bShowValue) {
                        bShowValue = false;
                    } else {
                        bShowValue = true;
                    }
                }
            }

            if (iCountBlink > 3) {
                if (iCountBlink == 4) { //so we will do just once here
                    iCountBlink++;
                    createParticles(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
                }
                sTotalScore = Texts.getString(Texts.ID_NEW_SCORE);
                iPosXMiddleDownText = (Resources.iScreenW - TextsDescription.getTextWidth(sTotalScore)) >> 1;
                DebugOutput.trace(100, "ScreenGame", "updateScore iTotalScore:" + iTotalScore);
                Profile.iBestScore = Game.score;
                iPosXTotalScore = (Resources.iScreenW - TextsDescription.getTextWidth(Integer.toString(Profile.iBestScore))) >> 1;
            }
            Particleses.update();
        }
    }

    /**
     * Result screen frame: updates lists and score, then moves Luigi left until iDistance reaches
     * zero, flush with the right edge, and back right until a quarter of his width, where he
     * stops. With a 60-pixel image and 50 ms ticks each step is 25 x 50 = 1250, about 13 frames in
     * and 4 frames back to 15 pixels.
     */
    public void updateFinishChallengeWin(long lTick) {
        Resources.update();
        updateScore(lTick);
        if (!bXLuigiMoveEnd) {
            int iObjShift = (iMoveLuigiSpeed * (int) lTick);
            if (bXWayLeft) {
                iDistance -= iObjShift;
                if (iDistance <= 0) {
                    bXWayLeft = false;
                }
            } else {
                iDistance += iObjShift;
                if (iDistance >> 8 >= Resources.pImgLuigi.getWidth() / 4) {
                    bXLuigiMoveEnd = true;
                }
            }
            iDspXLuigi = iDistance >> 8;
        }
    }

    /**
     * Stops the falling-life animation.
     */
    public static void resetLoseLife() {
        bStartLifePaint = false;
    }

    /**
     * Starts the lost-life icon from slot iPlayerLife with an initial vertical speed of
     * Game.startSpeed negated and halved, drifting 3 pixels right per update, or left when a
     * challenge game has just run out of lives.
     */
    public static void setGameLoseLife() {
        iLifeX = Resources.iGameLiveX[Resources.iPlayerLife];
        iLifeY = Resources.iGameLiveY;
        //initialize life y speed
        lifeSpeedY = -pGame.startSpeed >> 1;
        lifeSpeedX = 3;
        if ((Resources.iGameType == Resources.GT_CHALLENGE) && (Resources.iPlayerLife <= 0)) {
            lifeSpeedX *= -1;
        }
        lifeSpeedBuffer = 0;
        bStartLifePaint = true;
    }

    /**
     * Integrates the fall in fixed point: the speed is added to the buffer, whole multiples of
     * Game.bufferRatio move the icon, the remainder stays in the buffer, and the speed grows by
     * Game.speedUpdate + 5 every update.
     */
    public static void updateGameLoseLife() {
        lifeSpeedBuffer += lifeSpeedY;
        iLifeY += lifeSpeedBuffer / Game.bufferRatio;
        lifeSpeedBuffer %= Game.bufferRatio;
        lifeSpeedY += Game.speedUpdate + 5;
        iLifeX += lifeSpeedX;
    }

    /**
     * Once the icon is below the screen the flag is cleared and it is no longer drawn.
     */
    public static void paintGameLoseLife(Graphics g) {
        if ((bStartLifePaint == true) && (iLifeY < Resources.iScreenH)) {
            Resources.paintSprite(g, Resources.pSprLives, 0, iLifeX, iLifeY);
        } else {
            bStartLifePaint = false;
        }
    }

    /**
     * Lose screen frame: while the finish angle is non-negative the Game bomb animation runs and
     * the menu opens as it reaches 0; after that the lost life falls, the score counts and the
     * lists and buttons animate.
     */
    public void updateFinishChallengeLose(long lTick) {
        if (Game.angleFinishMovement >= 0) {
            pGame.updateGameOver(lTick);
            if (Game.angleFinishMovement == 0) {
                MenuAnimation.openMenu(this);
            }
        } else {
            updateGameLoseLife();
            updateScore(lTick);
            Resources.updateList();
            Resources.updateButtons();
        }
    }

    /**
     * Arcade frame, timed by the wall clock with gaps over 10 s capped to FRAMES_PER_SECOND. The
     * first-play help is checked first, then a bomb ends the game; otherwise the countdown runs
     * and Game updates only after it.
     */
    public void updateModeGame(long lTick) {
        lNewTime = System.currentTimeMillis();
        long lElapsed = lNewTime - lLastTime;
        if (lElapsed > 10000L) {
            lElapsed = MyApplication.FRAMES_PER_SECOND;
        }
        lLastTime = lNewTime;
        Game.lTimeArcade += lElapsed;
        if (bHelp1) {
            DebugOutput.trace(100, "ScreenGame", "bHelp01:" + bHelp1);
            bHelp1 = false;
            Profile.bFirstGame = false; //help is not shown again
            iNextMode = MODE_HELP_01;
            changeMode();
        } else if (Game.bGameOverBomb) {
            iNextMode = MODE_GAME_OVER;
            changeMode();
        } else {
            lTimeBeforelay -= lElapsed;
            if (lTimeBeforelay > 0) {
                setTimeFrame(lTimeBeforelay);
            } else {
                pGame.update(lElapsed);
            }
        }
    }

    /**
     * Arcade game over: the bomb animation runs until the angle reaches 0, where the menu opens;
     * later frames run the arcade score effects and list animations.
     */
    public void updateGameOver(long lTick) {

        if (Game.angleFinishMovement >= 0) {
            pGame.updateGameOver(lTick);
            if (Game.angleFinishMovement == 0) {
                MenuAnimation.openMenu(this);
            }
        } else {
            updateScoreArcade(lTick);
            Resources.updateList();
            Resources.updateButtons();
        }
    }

    private void updateModeInstrucion() {
        runInstruction();
        pMyApplication.repaintScreen(); //set request repaint
    }

    /**
     * Carries scroll momentum after a drag: a positive velocity moves the text down and decays by
     * tableAccDec, a negative one the other way, and both stop hard at the limits. With
     * tableAccDec 2 a velocity of 10 moves 10, 8, 6, 4 and 2, 30 pixels in all.
     */
    public void runInstruction() {
        if ((iHInstrText - iTableHeight) >= 0) {
            if (moveTableAcc > 0) //tableMove is increased
            {
                tableMove += moveTableAcc;
                moveTableAcc -= tableAccDec;
                if (moveTableAcc < 0) {
                    moveTableAcc = 0;
                }
                if (tableMove > 0) {
                    tableMove = 0;
                    moveTableAcc = 0; //stop immediately at the border
                }
            } else if (moveTableAcc < 0) //tableMove is decreased
            {
                tableMove += moveTableAcc; //correct table position
                moveTableAcc += tableAccDec; //correct
                if (moveTableAcc > 0) {
                    moveTableAcc = 0;
                }
                if (tableMove < -(iHInstrText - iTableHeight)) {
                    tableMove = -(iHInstrText - iTableHeight);
                    moveTableAcc = 0; //clear acceleration
                }
            }
        }
    }

    /**
     * Keys are ignored while the menu animation runs, so a press cannot start a second transition
     * during one.
     */
    @Override
    public void keyPressed(Key pKey) {
        if ((MenuAnimation.iState == 0)) {
            switch (iMode) {
                case MODE_PLAY:
                    keyPressedModePlay(pKey);
                    break;
                case MODE_PLAY_CHALLENGE:
                    keyPressedModePlay(pKey);
                    break;
                case MODE_PAUSE:
                    keyPressedModePause(pKey);
                    break;
                case MODE_INSTRUCTION:
                    keyPressedModeInstructionsAchevements(pKey);
                    break;
                case MODE_GAME_OVER:
                    keyPressedGameOver(pKey);
                    break;
                case MODE_CONGRATULATION:
                    DebugOutput.trace(100, "ScreenGame", "MODE_CONGRATULATION keypressed:" + pKey.iValue);
                    if ((Resources.animationRun) && (MenuAnimation.iState != 0)) {
                    } else {
                        keyPressedCongrat(pKey);
                    }
                    break;
                case MODE_MAIN_MENU_QUESTIONS:
                    keyPressedMainMenuQuestion(pKey);
                    break;
                case MODE_REALY_RESTART:
                    if ((Resources.animationRun) && (MenuAnimation.iState != 0)) {
                    } else {
                        keyPressedModeRestart(pKey);
                    }
                    break;
                case MODE_BEFORE_CHALLENGE_PLAY:
                    keyPressedBeforeChallengePlay(pKey);
                    break;
                case MODE_FINISH_CHALLENGE_FINAL_LOSE:
                case MODE_FINISH_CHALLENGE_FINAL_WIN:
                    keyPressedFinishChallengeFinalWin(pKey);
                    break;
                case MODE_FINISH_CHALLENGE_LOSE:
                case MODE_FINISH_CHALLENGE_WIN:
                    keyPressedFinishChallenge(pKey);
                    break;
                case MODE_FINISH_CUP:
                    keyPressedFinishCup(pKey);
                    break;
                case MODE_HELP_01:
                    keyPressedHelp(pKey);
                    break;
            }
        }
    }

    /**
     * Final-round result keys: with the clock at zero the best is updated and saved and the menu
     * follows with a restart; otherwise the cup screen comes next.
     */
    public void keyPressedFinishChallengeFinalWin(Key pKey) {
        if ((pKey.iValue == Keys.KEY_FNLEFT) || (pKey.iValue == Keys.KEY_FNRIGHT)) {
            Resources.resetListAnimation();
            Resources.bButtonOut = true;
            if (Resources.lTime == 0) {
                bRestart = true;
                iNextMode = MODE_MENU;
                if (iBestScore <= iTotalScore) {
                    iBestScore = iTotalScore;
                    DebugOutput.trace(100, "ScreenGame", "keyPressedFinishChallenge iTotalScore:" + iTotalScore);
                    Profile.iBestScoreChallenge = iBestScore;
                    Profile.save();
                }
            } else {
                iNextMode = MODE_FINISH_CUP;
            }
            MenuAnimation.closeMenu(this);
        }
    }

    /**
     * Leaving the cup returns to the menu with a restart and a difficulty step; the best is copied
     * into Profile without saving here.
     */
    public void keyPressedFinishCup(Key pKey) {
        if ((pKey.iValue == Keys.KEY_FNLEFT) || (pKey.iValue == Keys.KEY_FNRIGHT)) {
            Resources.resetListAnimation();
            Resources.bButtonOut = true;
            bRestart = true;
            iNextMode = MODE_MENU;
            bChangeDifficult = true;
            if (iBestScore <= iTotalScore) {
                iBestScore = iTotalScore;
                DebugOutput.trace(100, "ScreenGame", "keyPressedFinishChallenge iTotalScore:" + iTotalScore);
            }
            Profile.iBestScoreChallenge = iBestScore;
            MenuAnimation.closeMenu(this);
        }
    }

    /**
     * After a round: with lives left and not the final, either soft key starts the next round;
     * otherwise only the right key leaves, saving the challenge best.
     */
    public void keyPressedFinishChallenge(Key pKey) {
        if (Resources.iPlayerLife > 0 && iChallengeType != CHALLENGE_TYPE_FINAL) {
            if ((pKey.iValue == Keys.KEY_FNLEFT) || (pKey.iValue == Keys.KEY_FNRIGHT)) {
                Resources.resetListAnimation();
                Resources.bButtonOut = true;
                iNextMode = MODE_BEFORE_CHALLENGE_PLAY;
                MenuAnimation.closeMenu(this);
            }
        } else {
            if (pKey.iValue == Keys.KEY_FNRIGHT) {//when lost we can only go back to menu
                Resources.resetListAnimation();
                Resources.bButtonOut = true;
                bRestart = true;
                iNextMode = MODE_MENU;
                MenuAnimation.closeMenu(this);
                if (iBestScore <= iTotalScore) {
                    iBestScore = iTotalScore;
                    DebugOutput.trace(100, "ScreenGame", "keyPressedFinishChallenge iTotalScore:" + iTotalScore);
                }
                Profile.iBestScoreChallenge = iBestScore;
                Profile.save();
                DebugOutput.trace(100, "ScreenGame", "iBestScore:" + iBestScore);
            }
        }
    }

    /**
     * Keys are ignored until the chooser animation has finished.
     */
    public void keyPressedBeforeChallengePlay(Key pKey){
        if (lTimeChoseChallenge >= CHOOSE_CHALLENGE_TIME) {
            if ((pKey.iValue == Keys.KEY_FNLEFT) || (pKey.iValue == Keys.KEY_FNRIGHT)) {
                Resources.resetListAnimation();
                Resources.bButtonOut = true;
                iNextMode = MODE_PLAY_CHALLENGE;
                MenuAnimation.closeMenu(this);
            }
        }
    }

    /**
     * Left confirms a restart with three lives, also zeroing round number and scores in challenge
     * mode; right returns to the pause menu.
     */
    public void keyPressedModeRestart(Key pKey) {
        if (pKey.iValue == Keys.KEY_FNLEFT) {
            Resources.bButtonOut = true;
            bRestart = true;
            Resources.iPlayerLife = 3;
            if (Resources.iGameType == Resources.GT_CHALLENGE) {
                Resources.iRoundNum = 0;
                iTotalScore = iRoundScore = 0;
                bLose = false;
                iNextMode = MODE_BEFORE_CHALLENGE_PLAY;
            } else {
                iNextMode = MODE_PLAY;
            }
            MenuAnimation.closeMenu(this);
        }
        if (pKey.iValue == Keys.KEY_FNRIGHT) {
            Resources.bButtonOut = true;
            iNextMode = MODE_PAUSE;
            MenuAnimation.closeMenu(this);
        }
    }

    /**
     * Leaves the game for a fresh menu screen. endScreenGame runs first so the game is reset and
     * saved, and MODE_VOID then leaves every mode switch of this instance without a matching case.
     */
    public void endGameStartMenu() {
        if (Profile.bMusic) {
            Sounds.stopMusic();
            Sounds.playMenuMusic();
        }
        endScreenGame(); //return to menu

        MyApplication.pScrMenu = new ScreenMenu();
        MyApplication.pActiveScreen = MyApplication.pScrMenu;
        ScreenMenu.bStartGame = true;
        MyApplication.pScrGame = null;
        System.gc();
        iMode = MODE_VOID;
    }

    /**
     * Left closes the congratulation menu; right switches to the main menu before closing.
     */
    public void keyPressedCongrat(Key pKey) {
        DebugOutput.traceIn(100, "ScreenGame", "keyPressedCongrat()");
        if (pKey.iValue == Keys.KEY_FNLEFT) {
            DebugOutput.trace(100, "ScreenGame", "Keys.KEY_FNLEFT");
            MenuAnimation.closeMenu(this);
        }
        if (pKey.iValue == Keys.KEY_FNRIGHT) {
            endGameStartMenu();
            DebugOutput.trace(100, "ScreenGame", "Keys.KEY_FNRIGHT");
            MenuAnimation.closeMenu(this);
        }
        DebugOutput.traceOut(100, "ScreenGame", "keyPressedCongrat()");
    }

    /**
     * A new best is saved on any key, before the key is handled. Left restarts with three lives
     * and right goes to the menu; the close animation starts for every key.
     */
    public void keyPressedGameOver(Key pKey) {
        DebugOutput.traceIn(100, "ScreenGame", "keyPressedModeGameOver()");
        if (Game.score > Profile.iBestScore) {
            Profile.iBestScore = Game.score;
            Profile.save(); //save the new best score
        }
        if (pKey.iValue == Keys.KEY_FNLEFT) { //restart
            Resources.resetListAnimation();
            pGame.setDefaultVariables();
            Resources.bButtonOut = true;
            Resources.iPlayerLife = 3;
            bRestart = true;
            iNextMode = MODE_PLAY;
        }
        if (pKey.iValue == Keys.KEY_FNRIGHT) {
            Resources.resetListAnimation();
            Resources.bButtonOut = true;
            iNextMode = MODE_MENU;
        }
        MenuAnimation.closeMenu(this);
        DebugOutput.traceOut(100, "ScreenGame", "keyPressedModeGameOver()");
    }

    /**
     * Input is ignored during the countdown and after the clock ends. The right soft key pauses:
     * the pause items are built, the frame is snapshotted as the backdrop and the profile saved,
     * and the key still reaches Game afterwards.
     */
    private void keyPressedModePlay(Key pKey) {
        if ((bTimeUp == false) && (lTimeBeforelay <= 0)) {
            if (pKey.iValue == Keys.KEY_FNRIGHT) {
                iMode = MODE_PAUSE;
                preparePauseMenuItems();
                createPauseImage();
                Profile.save(); //save when the game is paused
            }

            pGame.keyPressed(pKey);
            keyPressedTutorialFirstLevel(pKey);
        }
    }

    private void keyPressedTutorialFirstLevel(Key pKey) {
        //tutorial for the first level, currently without effect
        if (ScreenMenu.iLevelActive == LEVEL_1) {
            if (pKey.iGameAction != 2 && pKey.iValue != 52 && pKey.iValue != 115 && pKey.iValue != 83
                    && pKey.iGameAction != 5 && pKey.iValue != 54 && pKey.iValue != 102 && pKey.iValue != 70
                    && pKey.iValue != 50 && pKey.iGameAction != 1 && pKey.iValue != 101 && pKey.iValue != 116
                    && pKey.iValue != 56 && pKey.iGameAction != 6 && pKey.iValue != 120) {
                int iValue = pKey.iValue;
            }
            if (pKey.iGameAction != 8 && pKey.iValue != 53 && pKey.iValue != 100) {
                int iValue = pKey.iValue;
            }
        }
    }

    /**
     * Right cancels back to the pause menu with the menu item reselected; left confirms and
     * returns to the main menu.
     */
    private void keyPressedMainMenuQuestion(Key pKey) {
        if (pKey.iValue == Keys.KEY_FNRIGHT) {
            Resources.bButtonOut = true;
            bSetSelectedMenuItem = true;
            iMenuItemValue = MI_MENU;
            iNextMode = MODE_PAUSE;
            MenuAnimation.closeMenu(this);
        } else if (pKey.iValue == Keys.KEY_FNLEFT) {
            Resources.bButtonOut = true;

            iNextMode = MODE_MENU;
            MenuAnimation.closeMenu(this);
        }

    }

    /**
     * Resets the shared Game, then saves it through saveGame.
     */
    public void endScreenGame() {
        pGame.resetGame();
        saveGame();
    }

    /**
     * Leaving help clears the first-play flags for the current type, saves, and resumes play
     * through the pause path with a fresh countdown, so onMenuClosed does not restart the game.
     */
    public void keyPressedHelp(Key pKey) {
        if ((pKey.iValue == Keys.KEY_FNLEFT) || (pKey.iValue == Keys.KEY_FNRIGHT)) {
            Resources.bButtonOut = true;
            Resources.resetListAnimation();
            bPauseMode = true;
            lTimeBeforelay = TIME_START;
            Profile.bFirstGame = false;
            if (Resources.iGameType == Resources.GT_CHALLENGE) {
                Profile.bFirstGameChallenge = false;
                iNextMode = MODE_PLAY_CHALLENGE;
            } else {
                Profile.bFirstGameArcade = false;
                iNextMode = MODE_PLAY;
            }
            Profile.save();
            MenuAnimation.closeMenu(this);
        }

    }

    /**
     * Right resumes with a fresh countdown, marked as a pause return so onMenuClosed keeps the
     * game state; other keys navigate the pause menu.
     */
    private void keyPressedModePause(Key pKey) {
        DebugOutput.traceIn(100, "ScreenGame", "keyPressedModePause()");
        if (pKey.iValue == Keys.KEY_FNRIGHT) {
            Resources.bButtonOut = true;
            bPauseMode = true;
            lTimeBeforelay = TIME_START;
            if (Resources.iGameType == Resources.GT_CHALLENGE) {
                iNextMode = MODE_PLAY_CHALLENGE;
            } else {
                iNextMode = MODE_PLAY;
            }
            MenuAnimation.closeMenu(this);
        } else {
            pMenuSystem.keyPressed(pKey);
            DebugOutput.traceOut(100, "ScreenGame", "keyPressedModePause()");
        }
    }

    /**
     * Right returns to the pause menu on the instructions item. Up and down scroll half a font
     * height per press: touch devices move tableMove within its limits, other devices move
     * textOffsetY between 0 and maxOffsetY, the text height less hCountMenuTable - 4 board
     * heights.
     */
    private void keyPressedModeInstructionsAchevements(Key pKey) {
        DebugOutput.traceIn(100, "ScreenGame", "keyPressedModeInstructionsAchevements()");
        Keys myKey = Application.getSingleton().getDevice().getKeys();

        if (pKey.iValue == Keys.KEY_FNRIGHT) {
            Resources.bButtonOut = true;
            Resources.resetListAnimation();
            bSetSelectedMenuItem = true;
            iMenuItemValue = MI_INSTRUCTION;
            iNextMode = MODE_PAUSE;
            MenuAnimation.closeMenu(this);
        } else if ((myKey.isKeyPressed(50)) || (myKey.isKeyPressed(1)) || (pKey.iGameAction == 1) || (pKey.iValue == 50) || (myKey.isKeyPressed(116)) ||
                (myKey.isKeyPressed(101))) {
            //scroll up
            if (Resources.bTouchActivated) {
                tableMove += TextsDescription.getFontHeight() >> 1;
                if (tableMove > 0) {
                    tableMove = 0;
                }
            } else {
                textOffsetY -= TextsDescription.getFontHeight() >> 1;
                if (textOffsetY < 0) {
                    textOffsetY = 0;
                }
            }
        } else if ((pKey.iValue == 56) || (pKey.iGameAction == 6) || (pKey.iValue == 120) || (pKey.iValue == 98)) {
            //scroll down
            int maxOffsetY = iHInstrAll - (Resources.pImgBoard.getHeight() * (Resources.hCountMenuTable - 4));
            if (maxOffsetY > 0) {
                if (Resources.bTouchActivated) {
                    tableMove -= TextsDescription.getFontHeight() >> 1;
                    if (tableMove < -(iHInstrText - iTableHeight)) {
                        tableMove = Math.min(0, -(iHInstrText - iTableHeight)); // a text shorter than the table stays
                    }
                } else {
                    textOffsetY += TextsDescription.getFontHeight() >> 1;
                    if (textOffsetY > maxOffsetY) {
                        textOffsetY = maxOffsetY;
                    }
                }
            }
        }
        DebugOutput.traceOut(100, "ScreenGame", "keyPressedModeInstructionsAchevements()");
    }

    /**
     * Pause is the only mode whose activated items are handled here.
     */
    public void activateMenuItem(int iSelectedMenuItem) {
        DebugOutput.traceIn(100, "ScreenGame", "activateMenuItem():" + iMode);
        switch (iMode) {
            case MODE_PAUSE: {
                activatePauseMenuItem(iSelectedMenuItem);
                break;
            }
        }
        DebugOutput.traceIn(100, "ScreenGame", "activateMenuItem()");
    }

    /**
     * The instructions item switches the mode directly, and the menu item ends the game and goes
     * to the main menu.
     */
    private void activatePauseMenuItem(int iSelectedMenuItem) {
        DebugOutput.traceIn(100, "ScreenGame", "activatePauseMenuItem:" + iSelectedMenuItem);
        switch (iSelectedMenuItem) {
            case MI_INSTRUCTION: {
                iMode = MODE_INSTRUCTION;
                break;
            }
            case MI_MENU: {
                endGameStartMenu();
            }
            break;
        }
        DebugOutput.traceOut(100, "ScreenGame", "activatePauseMenuItem mode:" + iMode);
    }

    /**
     * Key releases go to Game whatever the mode.
     */
    @Override
    public void keyReleased(Key pKey) {
        pGame.keyReleased(pKey);
    }

    /**
     * Draws the frame for the current mode, synchronized on this screen instance; modes without a
     * case draw nothing.
     */
    @Override
    synchronized public void paintScreen(Graphics g) {
        switch (iMode) {
            case MODE_PLAY:
                paintGame(g);
                break;
            case MODE_PLAY_CHALLENGE:
                paintGameChallenge(g);
                break;
            case MODE_PAUSE:
                paintPause(g);
                break;
            case MODE_INSTRUCTION:
                paintInstr(g);
                break;
            case MODE_GAME_OVER:
                paintGameOver(g);
                break;
            case MODE_CONGRATULATION:
                paintCongrat(g);
                break;
            case MODE_MAIN_MENU_QUESTIONS:
            case MODE_REALY_RESTART:
                paintModeMainMenuQuestion(g);
                break;
            case MODE_TUTORIAL:
                paintGame(g);
                break;
            case MODE_CLOSE_SCREEN:
                paintCloseScreen(g);
                break;
            case MODE_BEFORE_PLAY:
                paintBeforePlay(g);
                break;
            case MODE_BEFORE_CHALLENGE_PLAY:
                paintBeforeChallengePlay(g);
                break;
            case MODE_FINISH_CHALLENGE_WIN:
                paintFinishChallengeWin(g);
                break;
            case MODE_FINISH_CHALLENGE_LOSE:
                paintFinishChallengeLose(g);
                break;
            case MODE_FINISH_CHALLENGE_FINAL_LOSE:
            case MODE_FINISH_CHALLENGE_FINAL_WIN:
                paintFinishChallengeFinalWin(g);
                break;
            case MODE_FINISH_CUP:
                paintFinishCup(g);
                break;
            case MODE_HELP_01:
                paintHelp(g);
                break;
        }

    }

    /**
     * Challenge play frame: background, then the bomb, the pizza with Game's cut piece while time
     * remains, or the regular game; the status bar goes on top, then the start countdown digit
     * centred and, in the last TIME_START ms, the remaining-seconds digit under the status board.
     */
    public void paintGameChallenge(Graphics g) {
        Resources.paintBackground(g);
        if (Game.bGameOverBomb) {
            pGame.paintGameOverBomb(g);
        } else {
            if (iChallengeType == CHALLENGE_TYPE_FINAL) {
                paintPizzaSlice(g);
                if (Resources.lTime > 0)
                {
                    pGame.paintSlice2(g);
                }
            } else {
                pGame.paint(g);
            }
        }

        Resources.paintStatusBar(g);
        if (lTimeBeforelay > 0) {
            Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrameStart + 1, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1, (Resources.iScreenH - Resources.pSprComboValue.getHeight()) >> 1);
        }
        if (Resources.lTime <= TIME_START) {
            Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrame, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1, Resources.iPosYStatusBoard + Resources.pImgBoard.getHeight() + 4);
        }
    }

    /**
     * Arcade play frame; the background is skipped while the bomb is shown.
     */
    public void paintGame(Graphics g) {
        if (!Game.bGameOverBomb) {
            Resources.paintBackground(g);
        }
        pGame.paint(g);
        if (lTimeBeforelay > 0) {
            Resources.paintSprite(g, Resources.pSprComboValue, iTimeFrame + 1, (Resources.iScreenW - Resources.pSprComboValue.getWidth()) >> 1, (Resources.iScreenH - Resources.pSprComboValue.getHeight()) >> 1);
        }

        Resources.paintStatusBar(g);
    }

    /**
     * Cup screen: board caption, upper text, particles painted before the cup so they lie behind
     * it, lower text on one or two lines, and the left button.
     */
    public void paintFinishCup(Graphics g) {
        Resources.paintBackground(g);
        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);
        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);
        Particleses.paint(g);
        Resources.paintSprite(g, Resources.pSprCups, iDificulty, iPosXObject, iPosYObject);
        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);
        if (useSecondString) {
            TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);
        }
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLeftMenuButton(g, 1);
    }

    /**
     * Chooser animation: a new random icon is picked on every second paint call.
     */
    public void paintChooseChallenge(Graphics g) {
        Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
        if (bChooseChallengeSemaphor == true) { //change the random icon every second frame
            iRandFrame = RandomNum.getRandomUInt(Resources.pSprChalengeIcons.getFramesCount());
            bChooseChallengeSemaphor = false;
        } else {
            bChooseChallengeSemaphor = true;
        }
        Resources.paintSprite(g, Resources.pSprChalengeIcons, iRandFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
    }

    /**
     * During the chooser only the background and rolling icon are drawn; afterwards the chosen
     * icon, caption, round text, object and lives. The final round shows no icon.
     */
    public void paintBeforeChallengePlay(Graphics g) {
        Resources.paintBackground(g);
        if (iChallengeType != CHALLENGE_TYPE_FINAL) {
            if (lTimeChoseChallenge < CHOOSE_CHALLENGE_TIME) {
                paintChooseChallenge(g);
                return;
            } else {
                Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp);
                Resources.paintSprite(g, Resources.pSprChalengeIcons, iChallengeIconFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon);
            }
        }
        pMenuSystem.paintMenu(g);

        Resources.paintListAnimation(g);
        paintRoundChallenge(g);

        Resources.paintLifes(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLifes(g);
        Resources.paintLeftMenuButton(g, 11);
    }

    /**
     * Needs pImgPause, which prepareHelp01 builds before this mode is entered.
     */
    public void paintHelp(Graphics g) {
        pImgPause.drawAtPoint(g, 0, 0);
        Resources.paintListAnimation(g);
        paintHelpText(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLeftMenuButton(g, 1);
    }

    /**
     * Draws the wrapped help lines centred, one line height apart, starting at iPosYHelpText.
     */
    public void paintHelpText(Graphics g) {
        int iLine;
        int iPosYText = iPosYHelpText;
        for (iLine = 0; iLine < Resources.vecMultipleLinesDescription.size(); iLine++) {
            String strText = (String) Resources.vecMultipleLinesDescription.elementAt(iLine);
            int iItemW = TextsDescription.getTextWidth(strText);
            Resources.iPosXInstr = (Resources.iScreenW - iItemW) >> 1;
            TextsDescription.drawTextAtPos(g, Resources.iPosXInstr, iPosYText, strText);
            iPosYText += iHInstrLine;
        }
    }

    /**
     * Round intro: upper text, challenge icon for regular rounds, the object or the whole pizza,
     * and the lower text.
     */
    public void paintRoundChallenge(Graphics g) {
        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sUpText);
        if (iChallengeType != CHALLENGE_TYPE_FINAL) {
            Resources.pImgScreenButtons.drawAtPoint(g, iPosXUp, iPosYUp); //buttons
            Resources.paintSprite(g, Resources.pSprChalengeIcons, iChallengeIconFrame, iPosXUp + iPosXShiftIcon, iPosYUp + iPosYShiftIcon); //icons
        }
        if (iChallengeType == CHALLENGE_TYPE_FINAL) {
            paintPizzaSlice(g);
        } else {
            Resources.paintSprite(g, Resources.sprGameObject[iChallengeRoundType], 0, iPosXObject, iPosYObject);
        }
        TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sDownText);
    }

    public void paintBeforePlay(Graphics g) {
        Resources.paintBackground(g);
        pMenuSystem.paintMenu(g);
    }

    /**
     * Draws eight pizza pieces in four quadrants, two frames per quadrant, using sprite flips:
     * top-left plain, bottom-left flipped vertically, bottom-right flipped both ways, top-right
     * flipped horizontally. Both flips are cleared at the end so other users of the sprite see it
     * unflipped. A piece whose abPizzaRound entry is set is drawn only at Game's object position,
     * and only while it is the current slice.
     */
    public static void paintPizzaSlice(Graphics g) {
        int iFrame0 = 0;
        int iFrame1 = 1;
        // Each paint during a cut advances iSliceRound; for the first five counts the pieces use
        // the cut frames and jitter by 3 pixels, alternating direction, and at six the cut ends.
        if (Game.bObjectSliced) {
            iSliceRound++;
        }
        if (Game.bObjectSliced && (iSliceRound < 6)) {

            iFrame0 = 2;
            iFrame1 = 3;
            if (iSliceRound % 2 == 0) {
                iPosXShiftPizza = 3;
                iPosYShiftPizza = 3;
            } else {
                iPosXShiftPizza = -3;
                iPosYShiftPizza = -3;
            }
        }
        if (iSliceRound == 6) {
            Game.bObjectSliced = false;
            iSliceRound = 0;
        }
        DebugOutput.trace(100, "ScreenGame", "Game.iPizzaSlicePosition:" + Game.iPizzaSlicePosition);
        pGame.paintPizzaSlice(g);
        if (!abPizzaRound[1]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaLeftUp + iPosXShiftPizza, iPosYPizzaLeftUp + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 4) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 2, Game.objectX[Game.iPizzaSlicePosition], Game.objectY[Game.iPizzaSlicePosition]);
            }
        }
        if (!abPizzaRound[0]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaLeftUp + iPosXShiftPizza, iPosYPizzaLeftUp + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 0) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 3, Game.objectX[Game.iPizzaSlicePosition], Game.objectY[Game.iPizzaSlicePosition]);
            }
        }

        Resources.pSprPizzaSlice.setVerticalFlip(true);
        if (!abPizzaRound[2]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaLeftDown + iPosXShiftPizza, iPosYPizzaLeftDown + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 2) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 2, Game.objectX[Game.iPizzaSlicePosition], Game.objectY[Game.iPizzaSlicePosition] + Resources.iHPizzaSlice);
            }
        }

        if (!abPizzaRound[3]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaLeftDown + iPosXShiftPizza, iPosYPizzaLeftDown + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 6) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 3, Game.objectX[Game.iPizzaSlicePosition], Game.objectY[Game.iPizzaSlicePosition] + Resources.iHPizzaSlice);
            }
        }

        Resources.pSprPizzaSlice.setHorizontalFlip(true);
        if (!abPizzaRound[5]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaRightDown + iPosXShiftPizza, iPosYPizzaRightDown + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 5) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 2, Game.objectX[Game.iPizzaSlicePosition] + Resources.iWPizzaSlice, Game.objectY[Game.iPizzaSlicePosition] + Resources.iHPizzaSlice);
            }
        }

        if (!abPizzaRound[4]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaRightDown + iPosXShiftPizza, iPosYPizzaRightDown + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 1) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 3, Game.objectX[Game.iPizzaSlicePosition] + Resources.iWPizzaSlice, Game.objectY[Game.iPizzaSlicePosition] + Resources.iHPizzaSlice);
            }
        }

        Resources.pSprPizzaSlice.setVerticalFlip(false);
        if (!abPizzaRound[6]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame0, iPosXPizzaRightUp + iPosXShiftPizza, iPosYPizzaRightUp + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 3) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 2, Game.objectX[Game.iPizzaSlicePosition] + Resources.iWPizzaSlice, Game.objectY[Game.iPizzaSlicePosition]);
            }
        }
        if (!abPizzaRound[7]) {
            Resources.paintSprite(g, Resources.pSprPizzaSlice, iFrame1, iPosXPizzaRightUp + iPosXShiftPizza, iPosYPizzaRightUp + iPosYShiftPizza);
        } else {
            if (Game.iPizzaSlicePosition == 7) {
                Resources.paintSprite(g, Resources.pSprPizzaSlice, 3, Game.objectX[Game.iPizzaSlicePosition] + Resources.iWPizzaSlice, Game.objectY[Game.iPizzaSlicePosition] + Resources.iHPizzaSlice);
            }
        }

        Resources.pSprPizzaSlice.setHorizontalFlip(false);
    }

    /**
     * Pause screen: snapshot backdrop, pause items and the right button.
     */
    public void paintPause(Graphics g) {
        pImgPause.drawAtPoint(g, 0, 0);
        pMenuSystem.paintMenu(g);
        Resources.paintRightMenuButton(g, 9);
    }

    /**
     * Congratulation screen: the game under a flash overlay, the menu, and both buttons.
     */
    public void paintCongrat(Graphics g) {
        paintGame(g);
        Resources.paintFlashScreen(g, true);
        pMenuSystem.paintMenu(g);
        Resources.paintLeftMenuButton(g, 6);
        Resources.paintRightMenuButton(g, 2);
    }

    public void paintCloseScreen(Graphics g) {
        paintGame(g);
    }

    /**
     * Arcade game over: black fill and background, then the bomb while the angle is positive,
     * otherwise the score stack. The score blinks during the first three flips; after more than
     * three the best caption and value blink and particles show.
     */
    public void paintGameOver(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);
        if (Game.angleFinishMovement > 0) {
            pGame.paintGameOverBomb(g);
            Resources.paintStatusBar(g);
            Resources.paintLeftMenuButton(g, 0);
            Resources.paintRightMenuButton(g, 9);
        } else {
            pMenuSystem.paintMenu(g);
            Resources.paintListAnimation(g);
            TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);
            if ((bStartBlinking) && (iCountBlink < 3)) {

                if (bShowValue) {
                    TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(Game.score));
                }
            } else {
                TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(Game.score));
            }

            if (iCountBlink > 3) {
                if (bShowValue) {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                    TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(Profile.iBestScore)); //best score
                }
                Particleses.paint(g);
            } else {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(Profile.iBestScore)); //best score
            }
            g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
            Resources.paintLeftMenuButton(g, 0);
            Resources.paintRightMenuButton(g, 9);

        }
    }

    /**
     * Round-lost screen: bomb animation first, then the lost-round text or final scores, lives and
     * falling life, with the right button when lives are gone and the left button otherwise.
     */
    public void paintFinishChallengeLose(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);
        if (Game.angleFinishMovement > 0) {
            pGame.paintGameOverBomb(g);
        } else {
            pMenuSystem.paintMenu(g);
            Resources.paintListAnimation(g);
            paintFinishGameLose(g);
            g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
            Resources.paintLifes(g);
            if (Game.angleFinishMovement <= 0) //moving live up
            {
                paintGameLoseLife(g);
            }
            if (Resources.iPlayerLife <= 0) {
                Resources.paintRightMenuButton(g, 9);
            } else {
                Resources.paintLeftMenuButton(g, 11);
            }
        }
    }

    /**
     * Final result screen: score stack and lives, with Luigi drawn only while bLose is false.
     */
    public void paintFinishChallengeFinalWin(Graphics g) {

        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);
        pMenuSystem.paintMenu(g);
        Resources.paintListAnimation(g);
        paintFinishGameWin(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLifes(g);
        if (!bLose) {
            Resources.pImgLuigi.drawAtPoint(g, iPosXLuigi + iDspXLuigi, iPosYLuigi);
        }
        Resources.paintLeftMenuButton(g, 1);
    }

    /**
     * Round-won screen; a final round gets the right button instead of the left.
     */
    public void paintFinishChallengeWin(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintBackground(g);
        pMenuSystem.paintMenu(g);
        Resources.paintListAnimation(g);
        paintFinishGameWin(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintLifes(g);
        if (iChallengeType != CHALLENGE_TYPE_FINAL) {
            Resources.paintLeftMenuButton(g, 11);
        } else {
            Resources.paintRightMenuButton(g, 9);
        }

    }

    /**
     * Regular rounds draw the static bonus and score stack, with the bonus number placed after the
     * caption and a space. The final draws the lose text only when time ran out without a win, and
     * blinks score and best as paintGameOver does.
     */
    public void paintFinishGameWin(Graphics g) {

        DebugOutput.trace(100, "ScreenGame", "iPosXUpText:" + iPosXUpText + " iPosYUpText:" + iPosYUpText + " sLoseTextBomb" + sLoseTextBomb);
        if (iChallengeType != CHALLENGE_TYPE_FINAL) {
            TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
            TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore)); //best score
            TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sBonusesCount);
            TextsDescription.drawTextAtPos(g, iPosXUpText + TextsDescription.getTextWidth(sBonusesCount + " "), iPosYUpText, Integer.toString(iChallengeRoundBonus));
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);
        } else
        //final
        {
            if (Resources.lTime == 0 && !Game.bGameWin)
            {
                TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);
            }
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);


            if ((bStartBlinking) && (iCountBlink < 3)) {
                DebugOutput.trace(100, "ScreenGame", "bStartBlinking:" + bStartBlinking + " bShowValue:" + bShowValue);

                if (bShowValue) {
                    TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
                }
            } else {
                TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            }

            if (iCountBlink > 3) {
                if (bShowValue) {
                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                    TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore)); //best score
                }
                Particleses.paint(g);
            } else {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore)); //best score
            }

        }
    }

    /**
     * With no lives left draws the final score stack with blinking; otherwise the round object
     * after a time-out or the poison sprite otherwise, with the lower text on one or two lines.
     */
    public void paintFinishGameLose(Graphics g) {
        TextsDescription.drawTextAtPos(g, iPosXUpText, iPosYUpText, sLoseTextBomb);
        if (Resources.iPlayerLife <= 0) {
            TextsDescription.drawTextAtPos(g, iPosXMiddleUpText, iPosYMiddleUpText, sRoundScore);
            if ((bStartBlinking) && (iCountBlink < 3)) {
                if (bShowValue) {
                    TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
                }
            } else {
                TextsDescription.drawTextAtPos(g, iPosXRoundScore, iPosYRoundScore, Integer.toString(iUpdateRoundScore));
            }

            if (iCountBlink > 3) {
                if (bShowValue) {

                    TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                    TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore)); //best score
                }
                Particleses.paint(g);
            } else {
                TextsDescription.drawTextAtPos(g, iPosXMiddleDownText, iPosYMiddleDownText, sTotalScore);
                TextsDescription.drawTextAtPos(g, iPosXTotalScore, iPosYTotalScore, Integer.toString(iBestScore)); //best score
            }
        } else //other round
        {
            if (Resources.lTime == 0) {
                Resources.paintSprite(g, Resources.sprGameObject[iChallengeRoundType], 0, iPosXObject, iPosYObject);
            } else {
                Resources.paintSprite(g, Resources.sprGameObject[Resources.TYPE_POISON], 0, iPosXObject, iPosYObject);
            }
            TextsDescription.drawTextAtPos(g, iPosXDownText, iPosYDownText, sLoseTextTime);
            if (useSecondString) {
                TextsDescription.drawTextAtPos(g, iPosXDownText1, iPosYDownText1, sDownText1);
            }
        }
    }

    public void paintModeNextLevel(Graphics g) {
        paintGame(g);
        Resources.paintFlashScreen(g, true);
        pMenuSystem.paintMenu(g);
    }

    public void paintModeWelcomeLevel(Graphics g) {
        paintGame(g);
        Resources.paintFlashScreen(g, true);
        pMenuSystem.paintMenu(g);
    }

    /**
     * Instructions: snapshot while the list animates, black otherwise, then menu, list, text
     * window and the right button.
     */
    public void paintInstr(Graphics g) {
        if (Resources.animationRun) {
            pImgPause.drawAtPoint(g, 0, 0);
        } else {
            g.setColor(0x000000);
            g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        }
        pMenuSystem.paintMenu(g);
        Resources.paintListAnimation(g);
        paintInstrWindows(g);
        g.setClipRegion(0, 0, Resources.iScreenW, Resources.iScreenH);
        Resources.paintRightMenuButton(g, 9);
    }

    /**
     * When -Resources.angleFinishMovement exceeds iPosYShiftList the text is clipped to the table
     * area. Each wrapped line is offset by tableMove for touch scrolling and by textOffsetY for
     * key scrolling, and only lines between the top of the text area and the table bottom are
     * drawn.
     */
    public void paintInstrWindows(Graphics g) {
        if (-Resources.angleFinishMovement > Resources.iPosYShiftList) {
            g.setClipRegion(0, Resources.iPosYInstr - Resources.pImgScreenButtons.getHeight(),
                    Resources.iScreenW,
                    (Resources.iHTable * (Resources.iHListCounter + 3)) + (Resources.pImgScreenButtons.getHeight() >> 1));
        }
        int iPosYInstrShift = Resources.iPosYInstr + tableMove - textOffsetY; // keys without touch move textOffsetY
        int iLine;
        for (iLine = 0; iLine < Resources.vecMultipleLinesDescription.size(); iLine++) {
            String strText = (String) Resources.vecMultipleLinesDescription.elementAt(iLine);
            int iItemW = TextsDescription.getTextWidth(strText);
            Resources.iPosXInstr = (Resources.iScreenW - iItemW) >> 1;
            if (iPosYInstrShift >= Resources.iPosYInstr && iPosYInstrShift <= (Resources.iHTable * (Resources.iHListCounter + 3))) {
                TextsDescription.drawTextAtPos(g, Resources.iPosXInstr, iPosYInstrShift, strText);
            }
            iPosYInstrShift += iHInstrLine;
        }
        paintNavigArrow(g, 0);
    }

    /**
     * Question screen: the snapshot as backdrop, or when none exists a freshly painted game frame
     * with the flash overlay; black while the list animation is off.
     */
    public void paintModeMainMenuQuestion(Graphics g) {
        DebugOutput.traceIn(100, "ScreenGame", "paintModeMainMenuQuestion()");
        if (Resources.animationRun) {
            if (pImgPause != null) {
                pImgPause.drawAtPoint(g, 0, 0);
            } else {
                g.setColor(0, 120, 156);
                g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
                g.drawRect(0, 0, Resources.iScreenW, Resources.iScreenH);
                if (Resources.iGameType == Resources.GT_ARCADE) {
                    paintGame(g);
                } else {
                    paintGameChallenge(g);
                }
                Resources.paintFlashScreen(g, true);
            }
        } else {
            g.setColor(0x000000);
            g.fillRect(0, 0, Resources.iScreenW, Resources.iScreenH);
        }
        pMenuSystem.paintMenu(g);
        Resources.paintLeftMenuButton(g, 1);
        Resources.paintRightMenuButton(g, 2);
        DebugOutput.traceOut(100, "ScreenGame", "paintModeMainMenuQuestion()");
    }

    /**
     * Touches become soft-key presses through pMyKey. In play Game sees the touch first; the
     * left-button hit test uses 30 there and 80 on result screens. The intro, round-won and help
     * screens treat any touch as the left key.
     */
    @Override
    public void pointerPressed(int x, int y) {
        switch (iMode) {
            case MODE_PLAY:
            case MODE_PLAY_CHALLENGE:
                pGame.pointerPressed(x, y);
                if (Resources.pressedLeftButton(x, y, 30)) {
                    pMyKey.iValue = Keys.KEY_FNLEFT;
                    keyPressed(pMyKey);
                } else if (Resources.pressedRightButton(x, y)) {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                } else {
                    pMyApplication.repaintScreen();
                }
                break;
            case MODE_PAUSE:
                if (Resources.pressedRightButton(x, y)) {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                } else {
                    pMenuSystem.pointerPressed(x, y);
                }
                break;
            case MODE_GAME_OVER:
            case MODE_CONGRATULATION:
            case MODE_MAIN_MENU_QUESTIONS:
            case MODE_REALY_RESTART:
            case MODE_FINISH_CUP:
            case MODE_FINISH_CHALLENGE_FINAL_LOSE:
            case MODE_FINISH_CHALLENGE_FINAL_WIN:
            case MODE_FINISH_CHALLENGE_LOSE:
                if (Resources.pressedLeftButton(x, y, 80)) {
                    pMyKey.iValue = Keys.KEY_FNLEFT;
                    keyPressed(pMyKey);
                } else
                if (Resources.pressedRightButton(x, y)) {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }
                break;
            case MODE_INSTRUCTION:
                moveTableY = y;
                instructionReleased = false;
                if (Resources.pressedRightButton(x, y)) {
                    pMyKey.iValue = Keys.KEY_FNRIGHT;
                    keyPressed(pMyKey);
                }

                break;
            case MODE_BEFORE_CHALLENGE_PLAY:
            case MODE_FINISH_CHALLENGE_WIN:
            case MODE_HELP_01:
                pMyKey.iValue = Keys.KEY_FNLEFT;
                keyPressed(pMyKey);
                break;
        }
    }

    /**
     * Hit test against the down button using the arrow sprite size.
     */
    public boolean pressedInstructionDown(int x, int y) {
        int iW = Resources.pSprArrows.getWidth();
        int iH = Resources.pSprArrows.getHeight();
        return ((y >= iPosYDown) && (y <= iPosYDown + iH) && (x >= iPosXDown) && (x <= iPosXDown + iW));
    }

    /**
     * Hit test against the up button using the arrow sprite size.
     */
    public boolean pressedInstructionUp(int x, int y) {
        int iW = Resources.pSprArrows.getWidth();
        int iH = Resources.pSprArrows.getHeight();
        return ((y >= iPosYUp) && (y <= iPosYUp + iH) && (x >= iPosXUp) && (x <= iPosXUp + iW));
    }

    public boolean pressedDownButton(int x, int y) {
        int iW = Resources.pSprArrows.getWidth() + 30;
        int iH = Resources.pSprArrows.getHeight();
        return true;
    }

    public boolean pressedUpButton(int x, int y) {
        int iW = Resources.pSprArrows.getWidth();
        int iH = Resources.pSprArrows.getHeight();
        return true;
    }

    public boolean pressedMoveBack(int x, int y) {
        return true;
    }

    /**
     * Outside play a release clears the replayed key, and in instructions the table is clamped
     * back into range; in play the release goes to Game.
     */
    @Override
    public void pointerReleased(int x, int y) {
        if ((iMode != MODE_PLAY) && (iMode != MODE_PLAY_CHALLENGE)) {
            if (iMode == MODE_INSTRUCTION) {
                DebugOutput.trace(100, "ScreenMenu", "pointer released, set table move");
                if (tableMove < -(iHInstrText - iTableHeight)) {
                    tableMove = -(iHInstrText - iTableHeight);
                    moveTableAcc = 0;
                }
                //move table back
                if (tableMove > 0) {
                    tableMove = 0;
                    moveTableAcc = 0;
                }
            }
            pMyKey.iValue = 0;
            pMyKey.iGameAction = 0;
            bKeyDown = false;
            bKeyUp = false;
        } else {
            pGame.pointerReleased(x, y);
        }
    }

    /**
     * A drag in instructions scrolls by the finger movement and stores it as velocity for
     * runInstruction, unless the text fits the table; in play the drag goes to Game.
     */
    @Override
    public void pointerDragged(int x, int y) {
        if (iMode == MODE_INSTRUCTION) {
            if ((iHInstrText - iTableHeight) < 0) { //text fits, no scrolling
                return;
            }
            if (y < moveTableY) {
                moveTableAcc = -(moveTableY - y);
            } else {
                moveTableAcc = (y - moveTableY);
            }
            tableMove += moveTableAcc;
            moveTableY = y;
            instructionReleased = false;
        }
        if ((iMode == MODE_PLAY) || (iMode == MODE_PLAY_CHALLENGE)) {
            pGame.pointerDragged(x, y);
        }
    }

    @Override
    public void onMenuItemActivated(int iIndex) {
        switch (iMode) {
            case MODE_PAUSE: //pause
                onMenuPauseItemActivated(iIndex);
                break;
        }
    }

    /**
     * Restart and menu ask for confirmation first, instructions open their page, and sound toggles
     * music at once and rewrites the item caption in place without closing the menu.
     */
    private void onMenuPauseItemActivated(int iIndex) {
        bSetSelectedMenuItem = false;
        switch (iIndex) {
            case MI_RESTART:
                iNextMode = MODE_REALY_RESTART;
                Resources.bButtonOut = true;
                MenuAnimation.closeMenu(this);
                break;
            case MI_INSTRUCTION:
                Resources.prepareInstruction();
                Resources.bButtonOut = true;
                iNextMode = MODE_INSTRUCTION;
                MenuAnimation.closeMenu(this);
                break;
            case MI_SOUND: //music on/off
                if (Profile.bMusic) {
                    Profile.bMusic = false;
                    Sounds.stopMusic();
                    CMenuItem x = (CMenuItem) pMenuSystem.vecMenuItems.elementAt(iIndex);
                    x.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_OFF);
                } else {
                    Profile.bMusic = true;
                    if (Resources.iGameType == Resources.GT_ARCADE) {
                        Sounds.playGameArcadeMusic();
                    } else {
                        Sounds.playGameChallengeMusic(iLevelType);
                    }
                    CMenuItem x = (CMenuItem) pMenuSystem.vecMenuItems.elementAt(iIndex);
                    x.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON);
                }
                break;
            case MI_MENU: //go back to menu
                Resources.bButtonOut = true;
                iNextMode = MODE_MAIN_MENU_QUESTIONS;
                MenuAnimation.closeMenu(this);
                break;

        }
    }

    /**
     * Clears the profile game-over flag and saves the game state through Game.
     */
    public void saveGame() {
        Profile.bGameOver = false;
        Game.save();
    }

    /**
     * A system pause during play enters the pause menu as the pause key does: items, snapshot and
     * profile save.
     */
    @Override
    public void onPause() {
        if ((iMode == MODE_PLAY) || (iMode == MODE_PLAY_CHALLENGE)) {
            iMode = MODE_PAUSE;
            preparePauseMenuItems();
            createPauseImage();
            Profile.save();
        }
    }

    /**
     * When music is on at application level, restarts the track for the current game type and, on
     * the pause menu, sets the sound caption to on.
     */
    @Override
    public void onResume() {
        DebugOutput.traceNoIndent(100, "ScreenGame", "onResume");
        if (MyApplication.bMusicOn) {
            Profile.bMusic = true;
            if (Resources.iGameType == Resources.GT_ARCADE) {
                Sounds.playGameArcadeMusic();
            } else {
                Sounds.playGameChallengeMusic(iLevelType);
            }
            if (iMode == MODE_PAUSE) {
                CMenuItem x = (CMenuItem) pMenuSystem.vecMenuItems.elementAt(MI_SOUND);
                x.strCaption = Texts.getString(Texts.ID_SOUND) + Texts.getString(Texts.ID_SOUND_ON);
            }
        }
    }
}
