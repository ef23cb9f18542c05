/*
 * Runs the play field of a swipe-to-slice game: parallel arrays hold flying objects, their cut
 * halves, splashes and the points of the current swipe, and INT_NULL marks a free slot. On each
 * tick update() spawns objects for arcade mode or the current challenge type, moves them with
 * integer speeds whose leftovers carry over in speed buffers, and counts down overlay timers.
 * Pointer drags add swipe points, and slice() walks a DDA line toward the newest point, testing
 * each step with the mode's collision routine. A hit removes the object, spawns halves, splashes
 * and particles, and changes score, lives, combo or challenge counters. Much of this state is
 * static and is shared with ScreenGame and Resources.
 */
package sk.minotra.game;

import inlogic.android.app.InlogicSimpleActivity;

import java.io.DataOutputStream;
import java.io.IOException;

import simple.debug.DebugOutput;
import simple.input.Key;
import simple.video.Graphics;

import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Profile;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.Sounds;
import sk.minotra.tt.Texts;
import sk.minotra.tt.TextsDescription;
import sk.minotra.util.RandomNum;

public class Game {

	public static final int MAX_ANIMATION_BALOON = 10;
	/**
	 * Sentinel for an empty slot or unset value. A slot counts as free when its objectX, partX or
	 * splashesX equals this, and every spawn routine searches for that. Because it is far below
	 * zero, removed objects also count as far above the screen in generateChallengeBaloon.
	 */
	public static final int INT_NULL = -9999;
	public int SPACING;

	/**
	 * Four object types for one flying group. generateObjectStructure fills it with a pattern of
	 * round-type and poison entries, and both group spawners copy entry i into slot id + i.
	 */
	public int[] aiSetBomb = new int[4];

	public static int iActiveSet = 1;
	public static int COUNT_W = 8;
	public static int COUNT_H = 9;
	public int startSpeed;

	public static boolean bShowHelp = false;

	public static boolean bGameOverBomb = false;
	public static boolean bGameWin = false;

	public static boolean hideScreen;
	public static int iHide;
	public static int TABLE_ANIMATION;
	public static int iTableAnimation;
	public static boolean POW = false;

	public static int angleFinishMovement;
	/**
	 * Serves three roles: the length of the end-of-game shake (halved for the arcade life-loss
	 * shake), the divisor that turns the bomb's screen-edge distance into a per-tick growth step,
	 * and the pixels per tick that objectFallDown drops everything by.
	 */
	public static int BOMB_SHAKING_DURATION = 20;

	/**
	 * iBombAtualValue is the diameter of the black circle drawn at the bomb in paintGameOverBomb.
	 * updateGameOver adds iBombShift to it on each call.
	 */
	public static int iBombShift, iBombAtualValue;
	/**
	 * Current point of the DDA walk. dda() moves it one step toward (newX, newY), and collision
	 * tests run at each step.
	 */
	public int startX, startY;
	/**
	 * Index of the poison object that caused the shake or game over, or -1 when a life was lost
	 * because an object fell off the bottom. Painting and shaking code branches on -1.
	 */
	public int iBomb;
	/**
	 * Alternates between +3 and -3 on successive shake ticks. It is added to the bomb's size and
	 * used as the background draw offset, which makes the scene wobble.
	 */
	public int incShaking;
	public int iPosXShake, iPosYShake;

	// slice lines
	public int SLICE_PARTS = 50;

	/**
	 * A new swipe point gets slicePaint = SLICE_PAINT (7 frames of drawing while held) and
	 * sliceRadius = SLICE_DURATION << 2, which is 8 pixels before the >> 9 arc scaling.
	 */
	public int SLICE_DURATION = 2;
	public int SLICE_PAINT = 7;

	/**
	 * Swipe trail, indexed by iActualSlice. Entry i is a touch point, and sliceAngle[i] is the
	 * direction from point i to point i + 1, which pointerDragged computes once the next point
	 * exists.
	 */
	public int[] slicePartX = new int[SLICE_PARTS];
	public int[] slicePartY = new int[SLICE_PARTS];
	public int[] slicePartRand = new int[SLICE_PARTS];
	public int[] sliceAngle = new int[SLICE_PARTS];
	public int[] sliceDuration = new int[SLICE_PARTS];
	public int[] sliceRadius = new int[SLICE_PARTS];
	public int[] slicePaint = new int[SLICE_PARTS];
	/**
	 * True only while slice() is walking its line. keyPressed ignores keys during that time so a
	 * keyboard slice cannot start inside another walk.
	 */
	public boolean bSliceWhile;
	/**
	 * Ticks left to show the perfect image. collisionPizza ignores all hits while it is positive,
	 * so the round-ending hit is not followed by more pizza hits.
	 */
	public int iPerfectDelay;
	// object arrays
	public static int score = 0;
	/**
	 * Capacity of the object and splash arrays. Pizza, pineapple, window and balloon layouts all
	 * address slots by fixed offsets inside this range.
	 */
	public int MAX_OBJECTS = 50;
	public static int[] objectX; // X position of object
	public static int[] objectY; // Y position of object
	public int[] objectW; // width of object
	public int[] objectH; // height of object
	/**
	 * objectSpeed is added to x once per tick. objectSpeedY is added to objectSpeedBuffer, and
	 * only buffer / bufferRatio moves y, with the remainder kept for the next tick.
	 */
	public static int[] objectSpeed; // movement speed - X axis
	public static int speedUpdate = 1;
	public static int[] objectSpeedY; // movement speed - Y axis
	public int[] objectFrame; // frame correspondig with object
	public int[] objectType; // type of object
	public static int[] objectSpeedBuffer; // buffer for moving objects

	/**
	 * Marks balloon slots. In the balloon challenge the object hanging from balloon slot i sits in
	 * slot i + ScreenGame.iWBaloonCount.
	 */
	public boolean[] objectIsBaloon;
	/**
	 * Hit counts for the first MAX_PINAPPLES slots only; collisonPinapple reads it for those
	 * slots.
	 */
	public int[] objectSliceCount;
	/**
	 * An object can be sliced only after it has been fully inside the screen width. The update
	 * routines set this flag, and removeObject clears it.
	 */
	public boolean[] objectInArea;

	/**
	 * Pop animation for each object slot. While one is running, collison skips that balloon and
	 * paintGameObject draws the popping frames in place of the balloon.
	 */
	public Animation animBaloonOff[];

	/**
	 * Set after a hit in challenge modes. slice() then skips further collision tests until
	 * resetSlice2 runs or pointerDragged clears it on a long drag.
	 */
	public static boolean bObjectSliced = false;

	// particle arrays
	public final int MAX_PINAPPLES = 5;
	/**
	 * A pineapple is relaunched on its first MAX_PINAPPLE_SLICE hits and cut on the next one.
	 */
	public final int MAX_PINAPPLE_SLICE = 2;
	/**
	 * Cut halves. addParts fills two of these slots per cut object, so at most 15 objects can show
	 * halves at once.
	 */
	public int MAX_PARTS = 30;
	public int[] partX; // X position of object
	public int[] partY; // Y position of object
	public int[] partW; // width of object
	public int[] partH; // height of object
	public int[] partSpeed; // movement speed - X axis
	public int[] partSpeedY; // movement speed - Y axis
	public int[] partFrame; // frame correspondig with object
	public int[] partType; // type of object
	public int[] partSpeedBuffer; // buffer for moving objects
	// splashes array
	public int[] splashesX;
	public int[] splashesY;
	public int[] splashesDuration;
	public int[] splashesColor;

	/**
	 * Index of the newest swipe point. collisionPizza also advances it after releasing a slice,
	 * and reads it to decide whether it is on the final slice.
	 */
	public static int iActualSlice = 0;
	public static boolean bPointerReleased = false;
	/**
	 * iMode and iNextMode are only exchanged in changeMode; no branch of the switch does anything.
	 */
	private int iMode;
	private int iNextMode;
	public static boolean bPoison = false;

	public boolean xUp = false;
	public boolean yUp = false;
	public boolean xChange = false;
	public boolean yChange = false;

	/**
	 * comboCounter counts hits in the current swipe. When a reset finds it above 2, it is copied
	 * to comboValue and comboDelay starts, which shows the combo overlay.
	 */
	public int comboCounter = 0;
	public int comboValue = 0;
	public int comboDelay = 0;
	/**
	 * Tick counters for the new-life and bonus overlays. iBonusCount counts life-up hits taken
	 * while lives were already full.
	 */
	public int iNewLifeDelay = 0;
	public int iBonusDelay = 0;
	public int iBonusCount = 0;
	public int iBonusValue = 0;
	public int sliceCounter = 0;
	public int runCounter = 0;
	/**
	 * Cycles 0, 1, 2 in the click challenge, so a splash appears on every second hit and particles
	 * on every third hit.
	 */
	public int iIter;

	/**
	 * shakeScore and shakeLives are set to 10 on a combo or lost life, and resetShake zeroes them.
	 */
	public int shakeScore = 0;
	public int shakeLives = 0;
	public int shakeX = 0;
	public int shakeY = 0;

	/**
	 * Target of the DDA walk: the latest pointer point, or the far end of a keyboard slice.
	 */
	public int newX = INT_NULL, newY = INT_NULL;

	public int oldX = INT_NULL, oldY = INT_NULL;

	/**
	 * Number of bits of fixed-point precision in dda(). setPort overwrites it with 2, which moves
	 * the walk up to 4 pixels per step along the longer axis.
	 */
	public int DDA_SHIFT = 5;
	/**
	 * Divisor that turns accumulated speed into pixels. setPort sets it to 2, or to 4 on screens
	 * under 600 pixels high. Objects divide by it, cut halves by bufferRatio - 1, and balloons by
	 * bufferRatio + 1.
	 */
	public static int bufferRatio;
	/**
	 * Ticks left until the next spawn attempt. Each generator decrements it, and only tries to
	 * spawn when it reaches 0.
	 */
	public int generateCounter;
	public int xSpeedBase = 2;

	/**
	 * Frames played by each balloon pop animation.
	 */
	public int[] animFrames =
			{ 0, 1, 2, 3, 4 };

	/**
	 * Wrap point for object frame counters. Some updates count up and wrap to 0, others count down
	 * and wrap back to this value.
	 */
	public int OBJECT_FRAMES = 7;
	public int startBaloonSpeed = 5;
	public int SHAKE_BOUNCE = 0;
	public int updateCounter = 0;
	public int MAX_LIFE = 3;
	MyApplication pMyApplication;

	/**
	 * setPort derives the speed values from the screen size, and initObjects allocates every slot
	 * array. resetGame and all update and paint code index those arrays.
	 */
	public Game() {
		DebugOutput.traceIn(100, "Game", "Game()");
		pMyApplication = MyApplication.getInstance();
		setPort();
		initObjects();
		DebugOutput.traceOut(100, "Game", "Game()");
	}

	public static void save() {
		Profile.save();
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
	}

	/**
	 * Scales motion to the screen. xSpeedBase and objectXVel come from the width, and each height
	 * band sets a gravity step (speedUpdate) and launch speed (startSpeed). For example, a 720 x
	 * 1280 screen gets xSpeedBase 7, objectXVel 3, speedUpdate 4 and startSpeed 150. Screens under
	 * 600 high get bufferRatio 4, so objects move a quarter of their buffered speed.
	 */
	public void setPort() {
		DebugOutput.traceIn(100, "Game", "setPort() Resources.iScreenW:" + Resources.iScreenW + " Resources.iScreenH:" + Resources.iScreenH);

		// Two percent of the screen height; for example, 1280 gives 25.
		SHAKE_BOUNCE = (Resources.iScreenH << 1) / 100;
		DDA_SHIFT = 2;
		bufferRatio = 2;
		xSpeedBase = Resources.iScreenW / 100;
		generatingH = Resources.iScreenH;
		objectXVel = Resources.iScreenW / 200;
		speedUpdate = 2;
		startSpeed = startSpeed / speedUpdate;
		if (Resources.iScreenH >= 1900) {
			speedUpdate = 15;
			startSpeed = 350;
			// The tallest band also raises the horizontal base speed from a hundredth to a
			// fortieth of the width; for example, 1080 wide gives 27.
			xSpeedBase = Resources.iScreenW / 40;
		} else if (Resources.iScreenH >= 1200) {
			speedUpdate = 4;
			startSpeed = 150;
		} else if (Resources.iScreenH >= 1000) {
			// When the package name contains either of two marker substrings, this band uses the
			// larger gravity step and launch speed.
			if (InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")
					|| InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle")) {
				speedUpdate = 4;
				startSpeed = 130;
			} else {
				speedUpdate = 2;
				startSpeed = 90;
			}
		} else if (Resources.iScreenH >= 800) {
			speedUpdate = 2;
			startSpeed = 85;
		} else if (Resources.iScreenH >= 600) {
			speedUpdate = 2;
			startSpeed = 80;
		} else {
			startSpeed = 50;
			bufferRatio = 4;
			speedUpdate = 1;
		}
		DebugOutput.traceOut(100, "Game", "setPort()");
	}

	public void release() {
		aiSetBomb = null;
	}

	/**
	 * Clears the win and bomb flags and the overlay timers, so a new round does not start with an
	 * end state or a leftover bonus or combo image.
	 */
	public void setDefaultGameFinish()
	{
		bGameOverBomb = false;
		bGameWin = false;
		iBonusDelay = 0;
		iNewLifeDelay = 0;
		comboDelay = 0;
		iBonusCount = 0;
	}

	/**
	 * Prepares a fresh round: score and arcade time go back to zero, speeds are recomputed, and
	 * all slots are emptied.
	 */
	public void setDefaultVariables() {
		DebugOutput.traceIn(100, "Game", "setDefaultVariables()");
		setDefaultGameFinish();
		Resources.iCountMove = 0;
		score = 0;
		generateCounter = 0;
		lTimeArcade = 0;
		// Number of slice sprites in a key-slice line: the screen width in sprite widths, minus 6.
		// For example, 720 / 40 - 6 = 12.
		iSliceLineCount = Resources.iScreenW / Resources.pSprSlice.getWidth() - 6;
		setPort();
		resetGame();
		// Windows are not spawned by generateObject, so the window grid has to be built here and
		// rebuilt when the windows close.
		if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS && Resources.iGameType == Resources.GT_CHALLENGE)
			generateChallengeWindows();
		DebugOutput.traceOut(100, "Game", "setDefaultVariables()");
	}

	/**
	 * Empties every object, splash and part slot, the swipe trail and the shake counters, and
	 * returns arcade level, time and spawn delay to their start values.
	 */
	public void resetGame() {
		DebugOutput.traceIn(100, "Game", "resetGame()");
		int i = 0;
		DebugOutput.trace(100, "Game", "particles");
		Particles.resetParticles();

		DebugOutput.trace(100, "Game", "objects");
		for (i = 0; i < MAX_OBJECTS; i++) {
			objectX[i] = INT_NULL;
			// Splash slots share the object loop because both arrays are MAX_OBJECTS long.
			splashesX[i] = INT_NULL;
			splashesY[i] = INT_NULL;
			splashesDuration[i] = 0;
			removeObject(i);
			// Stops any pop still playing, so a reset slot is not drawn as a popping balloon.
			animBaloonOff[i].stopAnimation();
			objectIsBaloon[i] = false;
		}
		DebugOutput.trace(100, "Game", "part");
		for (i = 0; i < MAX_PARTS; i++) {
			removePart(i);
		}
		DebugOutput.trace(100, "Game", "slice");
		resetSlice2();
		DebugOutput.trace(100, "Game", "shake");
		resetShake();

		lTimeArcade = 0;
		iLevelArcade = 0;
		// A negative value keeps paintGameOverBomb from drawing until finishGameBomb sets a new
		// shake length.
		angleFinishMovement = -100;
		bGameOverBomb = false;

		bArcadeShake = false;
		generateCounter = 0;

		ScreenGame.resetLoseLife();
		DebugOutput.traceOut(100, "Game", "resetGame()");
	}

	public void restartGame() {

		// Resets state first so the status bar and buttons are placed for a clean round. The gc
		// call runs after the old round's data has been dropped.
		setDefaultVariables();
		preparePositions();
		System.gc();
	}

	/**
	 * A loaded game keeps its state and only needs its layout recomputed.
	 */
	public void restartLoadedGame() {

		preparePositions();
	}

	public void preparePositions() {
		Resources.prepareStatusBar();
		Resources.prepareRightAndLeftButtons();
	}

	public static int iPosYShiftGameOverText, iPosYTable, iPosXGameOverText, iPosYGameOverText, iHListCounter, iPosYList, iPosYShiftList;

	public static int iPosXScoreText, iPosYScoreText, iPosYBestScoreText, iPosXBestScoreText;

	public static int iSliceLineCount;

	public static String sBestScoreNum;

	/**
	 * Places the game-over texts by centring each one across the screen; for example, a 200-pixel
	 * title on a 720-pixel screen starts at (720 - 200) >> 1 = 260. The board sits a quarter of
	 * the way down, minus its own height.
	 */
	public void preparePositionsGameOver() {

		iPosXGameOverText = (Resources.iScreenW - Texts.getTextWidth(Texts.getString(Texts.ID_GAME_OVER))) >> 1;
		//table position
		iPosYTable = (Resources.iScreenH >> 2) - Resources.pImgBoard.getHeight();
		iPosYShiftGameOverText = (Resources.pImgBoard.getHeight() - Texts.getFontHeight()) >> 1;
		iPosYGameOverText = iPosYTable + iPosYShiftGameOverText;
		//score text
		iPosXScoreText = (Resources.iScreenW - Texts.getTextWidth(Texts.getString(Texts.ID_SCORE))) >> 1;
		iPosYScoreText = (Resources.iScreenH >> 1) - (Texts.getFontHeight() >> 1);
		//best score text
		iPosXBestScoreText = (Resources.iScreenW - Texts.getTextWidth("BEST SCORE:")) >> 1;
		iPosYBestScoreText = iPosYScoreText + Texts.getFontHeight();
		//calcualte list size
		iHListCounter = (TextsDescription.getFontHeight() * 2) / Resources.pSprTable.getHeight() + 3;
		iPosYList = ((Resources.iScreenH) - iHListCounter * Resources.pSprTable.getHeight()) >> 1;
		iPosYShiftList = (Resources.iScreenH >> 1) - iPosYList;

		sBestScoreNum = Integer.toString(Profile.iBestScore);
	}

	/**
	 * Three-point buffer that copyToPoly fills from consecutive entries of a point array.
	 */
	public int[] iDrawPolyX = new int[3];
	public int[] iDrawPolyY = new int[3];
	public int iStep = 0;

	public void initObjects() {
		DebugOutput.traceIn(100, "Game", "initObjects()");
		// variables
		int i;

		splashesX = new int[MAX_OBJECTS];
		splashesY = new int[MAX_OBJECTS];
		splashesDuration = new int[MAX_OBJECTS];
		splashesColor = new int[MAX_OBJECTS];
		objectX = new int[MAX_OBJECTS];
		objectY = new int[MAX_OBJECTS];
		objectW = new int[MAX_OBJECTS];
		objectH = new int[MAX_OBJECTS];
		objectSpeed = new int[MAX_OBJECTS];
		objectSpeedY = new int[MAX_OBJECTS];
		objectFrame = new int[MAX_OBJECTS];
		objectType = new int[MAX_OBJECTS];
		objectSpeedBuffer = new int[MAX_OBJECTS];
		objectIsBaloon = new boolean[MAX_OBJECTS];
		objectSliceCount = new int[MAX_PINAPPLES];
		objectInArea = new boolean[MAX_OBJECTS];
		animBaloonOff = new Animation[MAX_OBJECTS];

		// arrays initialization
		for (i = 0; i < MAX_OBJECTS; i++) {
			splashesX[i] = INT_NULL;
			splashesY[i] = INT_NULL;
			splashesDuration[i] = INT_NULL;
			splashesColor[i] = INT_NULL;
			objectX[i] = INT_NULL;
			objectY[i] = INT_NULL;
			objectW[i] = INT_NULL;
			objectH[i] = INT_NULL;
			objectSpeed[i] = INT_NULL;
			objectSpeedY[i] = INT_NULL;
			objectFrame[i] = INT_NULL;
			objectType[i] = INT_NULL;
			objectSpeedBuffer[i] = INT_NULL;
			objectIsBaloon[i] = false;
			animBaloonOff[i] = new Animation(animFrames, 1);
			objectInArea[i] = false;
		}
		for (i = 0; i < MAX_PINAPPLES; i++) {
			objectSliceCount[i] = 0;
		}
		partX = new int[MAX_PARTS];
		partY = new int[MAX_PARTS];
		partW = new int[MAX_PARTS];
		partH = new int[MAX_PARTS];
		partSpeed = new int[MAX_PARTS];
		partSpeedY = new int[MAX_PARTS];
		partFrame = new int[MAX_PARTS];
		partType = new int[MAX_PARTS];
		partSpeedBuffer = new int[MAX_PARTS];

		for (i = 0; i < MAX_PARTS; i++) {
			partX[i] = INT_NULL;
			partY[i] = INT_NULL;
			partW[i] = INT_NULL;
			partH[i] = INT_NULL;
			partSpeed[i] = INT_NULL;
			partSpeedY[i] = INT_NULL;
			partFrame[i] = INT_NULL;
			partType[i] = INT_NULL;
			partSpeedBuffer[i] = INT_NULL;
		}
		resetSlice();
		DebugOutput.traceOut(100, "Game", "initObjects()");
	}

	/**
	 * Spawn baseline. setPort sets it to the screen height, so objects launched upward start just
	 * below the bottom edge.
	 */
	public int generatingH;

	/**
	 * Upper bound of the random part added to xSpeedBase when an object's horizontal speed is
	 * chosen.
	 */
	public int objectXVel = 2;
	static int speedTable = 2;

	public static int iRound = 0;
	/**
	 * Arcade difficulty level, 0 to 3. It raises spawn speeds in createObject and gravity in
	 * updateArcadeObjects.
	 */
	public static int iLevelArcade = 0;
	public static int iLifeUp = 0;

	/**
	 * Phase flags of the windows cycle in updateChallengeWindows: opening while bOpenWindow is
	 * set, closing while bCloseWindow is set.
	 */
	public static boolean bOpenWindow = false;
	public static boolean bCloseWindow = false;

	/**
	 * Moves (startX, startY) one step toward the destination. The longer axis advances 2^shift
	 * pixels and the other axis in proportion. With shift 2, going from (0,0) to (40,10) gives
	 * count 40, xAdd = 640 / 160 = 4 and yAdd = 160 / 160 = 1, so the step is (4,1).
	 */
	public void dda(int destX, int destY, int shift) {
		int deltaX = destX - startX;
		int deltaY = destY - startY;
		int count = 0;
		int xAdd = 0;
		int yAdd = 0;

		if (Math.abs(deltaX) > Math.abs(deltaY))
			count = Math.abs(deltaX);
		else
			count = Math.abs(deltaY);
		// to prevent divisionByZero
		if (startX != destX && startY != destY) {
			xAdd = ((deltaX << shift) << shift) / (count << shift);
			yAdd = ((deltaY << shift) << shift) / (count << shift);
		}
		startX += xAdd;
		startY += yAdd;

		// Snaps to the destination once both remaining distances are shorter than one step, so the
		// walk cannot overshoot past the target on both axes.
		if (Math.abs(deltaX) < Math.abs(xAdd) && Math.abs(deltaY) < Math.abs(yAdd)) {
			startX = destX;
			startY = destY;

		}

	} // end dda

	/**
	 * Slot of the pizza slice released last. collisionPizza sets it, and updatePizzaSlizePos moves
	 * only that slot.
	 */
	public static int iPizzaSlicePosition = 0;

	/**
	 * Ends a swipe a few ticks after slice(): shows a pending combo of 3 or more and clears the
	 * trail positions. Angles, radii and paint timers are kept. Each point also gets a new random
	 * value in slicePartRand.
	 */
	public void resetSlice() {
		DebugOutput.traceIn(100, "Game", "resetSlice()");
		if (Resources.bTouchActivated) {
			// With touch input, clearing bSlized lets the next swipe hit objects again in arcade
			// mode.
			bSlized = false;
		}
		if (comboCounter > 2) {
			comboValue = comboCounter;
			comboDelay = 50;
			shakeScore = 10;
			if (Profile.bMusic) {
				Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_COMBO]);
			}
		}
		comboCounter = 0;
		xUp = false;
		yUp = false;
		xChange = false;
		yChange = false;
		for (int i = 0; i < SLICE_PARTS; i++) {
			slicePartX[i] = INT_NULL;
			slicePartY[i] = INT_NULL;
			slicePartRand[i] = RandomNum.getRandomInt(5);
		}
		DebugOutput.traceOut(100, "Game", "resetSlice()");
	}

	/**
	 * bSlized is set by hits; while it is true, arcade slicing skips collision tests. bSlice
	 * records whether the last collison call touched any object.
	 */
	public boolean bSlized;
	public static boolean bSlice;

	/**
	 * Walks from the last walked point to (newX, newY), testing each DDA step with the collision
	 * routine for the current mode: arcade, pizza, pineapple, or the generic one for other
	 * challenges. Afterwards sliceCounter is set to 4, so updateSlice calls resetSlice four ticks
	 * later unless another slice restarts the count.
	 */
	public void slice() {
		DebugOutput.traceIn(100, "Game", "slice()");
		bSliceWhile = true;
		// The walk stops as soon as either coordinate reaches the target, so a purely horizontal
		// or vertical move does not walk at all.
		while (startX != newX && startY != newY) {
			dda(newX, newY, DDA_SHIFT);
			if (Resources.iGameType == Resources.GT_ARCADE) {
				if (!bSlized)
					collison(startX, startY);
			} else if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_FINAL) {
				if (!bObjectSliced)
					collisionPizza(startX, startY);
			} else if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_PINAPPLE) {
				if (!bObjectSliced)
					collisonPinapple(startX, startY);
			} else {
				if (!bObjectSliced)
					collison(startX, startY);
			}
		}
		bSliceWhile = false;
		if (yChange == true && xChange == true) {
			resetSlice2();
		}
		sliceCounter = 4;
		DebugOutput.traceOut(100, "Game", "slice()");
	} // end slice

	/**
	 * Tests one point against the next pizza slice's hit box, which is centred one slice size
	 * right of and below the pizza's top-left corner and extends half a slice each way. Each hit
	 * counts the slice, scores, and may release a slice as a falling object. The last slice ends
	 * the round with a perfect.
	 */
	public void collisionPizza(int collisionX, int collisionY) {
		if (iPerfectDelay > 0)
			return;
		int iPosXPart = ScreenGame.iPosXPizzaLeftUp + Resources.iWPizzaSlice;
		int iPosYPart = ScreenGame.iPosYPizzaLeftUp + Resources.iHPizzaSlice;
		int iHPart = Resources.iHPizzaSlice >> 1;
		int iWPart = Resources.iWPizzaSlice >> 1;
		// For the eighth slice the box moves to the centre of the quadrant in which that slice
		// lies. For example, iStartSlice 3 plus 7 is 10, which wraps to position 2.
		if (iActualSlice == 7) {

			iPizzaSlicePosition = ScreenGame.iStartSlice + iActualSlice;
			if (iPizzaSlicePosition >= 8)
				iPizzaSlicePosition -= 8;
			switch (ScreenGame.aiPizzaPositions[iPizzaSlicePosition]) {
			case 0:
			case 1:
				iPosXPart = ScreenGame.iPosXPizzaLeftUp + (Resources.iWPizzaSlice >> 1);
				iPosYPart = ScreenGame.iPosYPizzaLeftUp + (Resources.iHPizzaSlice >> 1);
				break;
			case 2:
			case 3:
				iPosXPart = ScreenGame.iPosXPizzaLeftDown + (Resources.iWPizzaSlice >> 1);
				iPosYPart = ScreenGame.iPosYPizzaLeftDown + (Resources.iHPizzaSlice >> 1);
				break;
			case 4:
			case 5:
				iPosXPart = ScreenGame.iPosXPizzaRightDown + (Resources.iWPizzaSlice >> 1);
				iPosYPart = ScreenGame.iPosYPizzaRightDown + (Resources.iHPizzaSlice >> 1);
				break;
			case 6:
			case 7:
				iPosXPart = ScreenGame.iPosXPizzaRightUp + (Resources.iWPizzaSlice >> 1);
				iPosYPart = ScreenGame.iPosYPizzaRightUp + (Resources.iHPizzaSlice >> 1);
				break;
			default:
				break;
			}
			iHPart = Resources.iHPizzaSlice >> 1;
			iWPart = Resources.iWPizzaSlice >> 1;
		}
		int dX = Math.abs(collisionX - iPosXPart);
		int dY = Math.abs(collisionY - iPosYPart);
		// A hit needs the point within half a slice of the box centre on both axes.
		if (dX < iWPart && dY < iHPart) {
			bObjectSliced = true;
			bSlized = true;
			ScreenGame.iChallengeRoundCount++;
			ScreenGame.iAllSlize--;
			if (Profile.bMusic)
				Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_PIZZA]);
			// Keeps the remaining count and its label from going below zero when hits outnumber
			// slices.
			if (ScreenGame.iAllSlize < 0)
				ScreenGame.iAllSlize = 0;
			Resources.sSliceCount = Integer.toString(ScreenGame.iAllSlize);

			// Each pizza hit is worth 99 round points.
			ScreenGame.iRoundScore += 99;
			// Right-aligns the count label a quarter icon width left of the status icon, so its
			// width must be measured after the text changes.
			Resources.iPosXStatusSlicedText = Resources.iPosXStatusRightIcon - (Resources.iWStatusIcons >> 2) - Texts.getTextWidth(Resources.sSliceCount);

			// When the running count matches a round threshold, that slice is released as a flying
			// object from the pizza corner. Even positions fly left and odd ones right, and the
			// loop stops, so only one slice is released per hit.
			for (int i = 0; i < ScreenGame.abPizzaRound.length; i++) {
				if (ScreenGame.iChallengeRoundCount == ScreenGame.aiPizzaRoundCount[i]) {
					iPizzaSlicePosition = ScreenGame.iStartSlice + i;
					if (iPizzaSlicePosition >= 8)
						iPizzaSlicePosition -= 8;
					DebugOutput.trace(100, "Game", "iPizzaSlicePosition:" + iPizzaSlicePosition);
					ScreenGame.abPizzaRound[ScreenGame.aiPizzaPositions[iPizzaSlicePosition]] = true;

					// Clears the slot first, then places the released slice at the pizza corner
					// with a fresh zero buffer.
					removeObject(iPizzaSlicePosition);
					objectX[iPizzaSlicePosition] = ScreenGame.iPosXPizzaLeftUp;
					objectY[iPizzaSlicePosition] = ScreenGame.iPosYPizzaLeftUp;
					DebugOutput.trace(100, "Game", "objectX[iPizzaSlicePosition]:" + objectX[iPizzaSlicePosition]);
					DebugOutput.trace(100, "Game", "objectY[iPizzaSlicePosition]:" + objectY[iPizzaSlicePosition]);
					objectSpeedBuffer[iPizzaSlicePosition] = 0;
					// Launches the slice upward at 10. updatePizzaSlizePos then adds speedUpdate
					// each tick until it falls.
					objectSpeedY[iPizzaSlicePosition] = -10;
					if (iPizzaSlicePosition == 0 || iPizzaSlicePosition == 2 || iPizzaSlicePosition == 4 || iPizzaSlicePosition == 6)
						objectSpeed[iPizzaSlicePosition] = -1;
					else
						objectSpeed[iPizzaSlicePosition] = 1;

					// Sends particles from the slice's lower-right point in the direction the
					// slice flies.
					generateParticles(30, objectX[iPizzaSlicePosition] + Resources.iWPizzaSlice, objectY[iPizzaSlicePosition] + Resources.iHPizzaSlice,
							objectSpeed[iPizzaSlicePosition], objectSpeedY[iPizzaSlicePosition], 0);
					iActualSlice++;
					break;
				}
			}
			// With no slices left, the perfect image shows for 30 ticks and the round is won.
			if (ScreenGame.iAllSlize == 0)
			{
				iPerfectDelay = 30;
				finishGameWin();
			}
			DebugOutput.trace(100, "Game", "slice pizza");
		}

	}

	/**
	 * Tests one point against the pineapples in the first MAX_PINAPPLES slots. The first
	 * MAX_PINAPPLE_SLICE hits relaunch a pineapple upward in a random horizontal direction; the
	 * next hit cuts it. Each cut either counts down the round target, winning at zero, or after
	 * the target adds a level-based bonus.
	 */
	public void collisonPinapple(int collisionX, int collisionY) {
		for (int i = 0; i < MAX_PINAPPLES; i++) {
			if (objectX[i] != INT_NULL) {
				// slice x && y coordinates
				int dX = Math.abs(collisionX - objectX[i]);
				int dY = Math.abs(collisionY - objectY[i]);
				if (dX < (objectW[i] >> 1) && dY < (objectH[i] >> 1) && objectInArea[i]) {
					if (Profile.bMusic)
						Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_OBJECT]);
					bObjectSliced = true;
					bSlized = true;
					if (objectSliceCount[i] < MAX_PINAPPLE_SLICE) {
						objectSliceCount[i]++;
						DebugOutput.trace(100, "", "objectSliceCount[" + i + "]" + objectSliceCount[i]);
						// Relaunch speed: minus a random amount below startSpeed >> 1 (40 for
						// startSpeed 80), minus 3, and a further 20 on MEDIUM or 35 on HARD.
						if (ScreenGame.iDificulty == ScreenGame.EASY) {
							objectSpeedY[i] = -RandomNum.getRandomUInt(startSpeed >> 1) - (3);
						}
						if (ScreenGame.iDificulty == ScreenGame.MEDIUM) {
							objectSpeedY[i] = -RandomNum.getRandomUInt(startSpeed >> 1) - (3) - 20;
						}
						if (ScreenGame.iDificulty == ScreenGame.HARD) {
							objectSpeedY[i] = -RandomNum.getRandomUInt(startSpeed >> 1) - (3) - 35;
						}
						if (RandomNum.getRandomUInt(2) % 2 == 0)
							objectSpeed[i] = xSpeedBase + (RandomNum.getRandomUInt(objectXVel));
						else
							objectSpeed[i] = -(xSpeedBase + (RandomNum.getRandomUInt(objectXVel)));

						generateParticles(30, objectX[i], objectY[i], objectSpeed[i], objectSpeedY[i], objectType[i]);
						// On the last allowed bounce the type becomes 6, which changes the sprite
						// drawn for it.
						if (objectSliceCount[i] == MAX_PINAPPLE_SLICE)
							objectType[i] = 6;
					} else {

						// generate particles

						addParts(i);
						addSplash(i);
						generateParticles(30, objectX[i], objectY[i], objectSpeed[i], objectSpeedY[i], objectType[i]);
						removeObject(i);
						// While the target count is positive, each cut scores 10 and lowers it.
						// The cut that takes it to 0 wins the round and shows the perfect image
						// for 10 ticks.
						if (ScreenGame.iChallengeRoundCount > 0) {
							ScreenGame.iRoundScore += 10;
							ScreenGame.iChallengeRoundCount--;

							if (ScreenGame.iChallengeRoundCount == 0) {
								finishGameWin();
								iPerfectDelay = 10;
								iBonusDelay = 0;
								comboDelay = 0;
							}
							Resources.sSliceCount = Integer.toString(ScreenGame.iChallengeRoundCount);
						} else {

							// After the target is met, extra cuts score 149, 179 or 199 by level
							// type and add one round bonus. The bonus label is re-measured and
							// right-aligned like the slice count.
							if (ScreenGame.iLevelType == ScreenGame.LEVEL_1)
								ScreenGame.iRoundScore += 149;
							else if (ScreenGame.iLevelType == ScreenGame.LEVEL_2)
								ScreenGame.iRoundScore += 179;
							else
								ScreenGame.iRoundScore += 199;

							iBonusDelay = 0;
							iNewLifeDelay = 0;
							comboDelay = 0;
							finishGameWin();
							ScreenGame.iChallengeRoundBonus++;
							iBonusDelay = 10;
							Resources.sSliceCount = "+" + Integer.toString(ScreenGame.iChallengeRoundBonus);
							Resources.iPosXStatusSlicedText = Resources.iPosXStatusRightIcon - (Resources.iWStatusIcons >> 2)
									- Texts.getTextWidth(Resources.sSliceCount);
						}

					}

				}
			}
		}
	}

	/**
	 * Tests one point against every live object that has entered the screen. Balloons start
	 * popping, poison costs a life in arcade mode or ends a challenge, and other objects are cut
	 * into halves and scored. It does nothing during the arcade shake, or in the windows challenge
	 * while the windows are shut.
	 */
	public void collison(int collisionX, int collisionY) {
		if (bArcadeShake || (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS && Resources.iGameType == Resources.GT_CHALLENGE && ScreenGame.iWindowsRun == 0))
			return;
		bSlice = false;
		for (int i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] != INT_NULL) {
				// slice x && y coordinates
				int dX = Math.abs(collisionX - objectX[i]);
				int dY = Math.abs(collisionY - objectY[i]);
				if (dX < (objectW[i] >> 1) && dY < (objectH[i] >> 1) && objectInArea[i]) {
					// object is close to position on the screen
					bSlice = true;

					if (objectIsBaloon[i]) {
						// A balloon already popping is left alone, so one balloon cannot restart
						// its animation or drop its load twice.
						if (animBaloonOff[i].isRunning())
							continue; // already popping
						animBaloonOff[i].setAnimation(animFrames, 1, true);
						animBaloonOff[i].startAnimation(0, false, 0L);
						// The object hanging from balloon slot i is in slot i + iWBaloonCount, as
						// generateBaloons lays them out. It gets a downward speed so it drops once
						// its balloon pops.
						objectSpeedY[ScreenGame.iWBaloonCount + i] = startSpeed + startBaloonSpeed;
						objectSpeedBuffer[ScreenGame.iWBaloonCount + i] = 0;
						if (Profile.bMusic)
							Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_BALOON]);
					} else {
						if (objectType[i] == Resources.TYPE_POISON) {
							// In arcade mode a poison hit costs one life and starts a shake of
							// BOMB_SHAKING_DURATION >> 1 ticks, which freezes the objects. In
							// challenges it starts the game-over bomb centred on the object.
							if (Resources.iGameType == Resources.GT_ARCADE) {
								removeLife();
								iArcadeShakeMovement = BOMB_SHAKING_DURATION >> 1;
								iBomb = i;
								bArcadeShake = true;
								ScreenGame.setGameLoseLife();
							} else {
								finishGameBomb(objectX[i], objectY[i]);
								iBomb = i;
							}
							if (Profile.bMusic)
								Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_TOXIC]);
						} else {

							if (Profile.bMusic)
								Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_OBJECT]);
							// generate particles
							addParts(i);
							// A life-up adds a life up to MAX_LIFE. With lives already full it
							// adds to iBonusCount instead; for example, at 3 of 3 lives the count
							// goes up and the bonus image shows for 20 ticks.
							if (objectType[i] == Resources.TYPE_LIFE_UP) {
								iBonusDelay = 0;
								iNewLifeDelay = 0;
								comboDelay = 0;
								bObjectSliced = true;
								bSlized = true;
								if (Resources.iPlayerLife < MAX_LIFE) {
									iNewLifeDelay = 30;
									Resources.iPlayerLife++;
									iBonusCount = 0;
									if (Profile.bMusic)
										Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_UP]);
								} else {
									iBonusCount++;
									iBonusDelay = 20;
									if (Profile.bMusic)
										Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_BONUS]);
								}
							}

							if (Resources.iGameType == Resources.GT_ARCADE) {

								// Arcade scoring is one point per cut. The score text is rebuilt
								// here so the status bar shows the new value.
								score++;
								Resources.sScore = Integer.toString(score);
								comboCounter++;
								// The sixth cut of one swipe flushes the combo through
								// resetSlice2, which shows a combo of 6 and clears the trail.
								if (comboCounter == 6)
									resetSlice2();
							} else {
								// Challenge scoring: 10 points per cut while the target count is
								// positive. The cut that reaches 0 wins and shows the perfect
								// image for 10 ticks.
								if (ScreenGame.iChallengeRoundCount > 0) {
									ScreenGame.iRoundScore += 10;
									ScreenGame.iChallengeRoundCount--;

									if (ScreenGame.iChallengeRoundCount == 0) {
										finishGameWin();
										iPerfectDelay = 10;
										iBonusDelay = 0;
										comboDelay = 0;
									}
									comboCounter++;
									if (comboCounter == 6)
										resetSlice2();
									Resources.sSliceCount = Integer.toString(ScreenGame.iChallengeRoundCount);
								} else {

									// Level type 1 gets 149, level type 2 gets 179 and level type 3
									// gets 199.
									if (ScreenGame.iLevelType == ScreenGame.LEVEL_1)
										ScreenGame.iRoundScore += 149;
									else if (ScreenGame.iLevelType == ScreenGame.LEVEL_2)
										ScreenGame.iRoundScore += 179;
									else
										ScreenGame.iRoundScore += 199;

									iNewLifeDelay = 0;

									comboCounter = 0;
									comboDelay = 0;
									finishGameWin();
									// The bonus image is held back while the perfect image is
									// still showing.
									if (iPerfectDelay <= 0)
										iBonusDelay = 12;
									ScreenGame.iChallengeRoundBonus++;
									Resources.sSliceCount = "+" + Integer.toString(ScreenGame.iChallengeRoundBonus);
									Resources.iPosXStatusSlicedText = Resources.iPosXStatusRightIcon - (Resources.iWStatusIcons >> 2)
											- Texts.getTextWidth(Resources.sSliceCount);
									if (Profile.bMusic)
										Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_BONUS]);
								}
								// If the cut object hangs under a balloon, that balloon loses its
								// load and is sent upward.
								if (i - ScreenGame.iWBaloonCount >= 0 && objectIsBaloon[i - ScreenGame.iWBaloonCount]) {
									objectSpeedBuffer[i - ScreenGame.iWBaloonCount] = 0;
									objectSpeedY[i - ScreenGame.iWBaloonCount] = -startSpeed - startBaloonSpeed;
								}
							}
							if (comboCounter == 10)
								resetSlice2();

						}
						// Poison objects stay in place after a hit, so paint and the shake
						// routines can still draw and resize the object at iBomb. Nothing is
						// removed after the game has ended.
						if (!bGameOverBomb && objectType[i] != Resources.TYPE_POISON) {
							if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_CLICK) {
								// Click challenge: iIter goes 0 to 1 with no effect, 1 to 2 with a
								// splash, and 2 to 0 with ten particles, which keeps the effects
								// sparse for a fast stream of objects.
								if (iIter == 2) {
									generateParticles(10, objectX[i], objectY[i], objectSpeed[i], objectSpeedY[i], objectType[i]);
									iIter = 0;
								} else if (iIter == 1) {
									addSplash(i);
									iIter++;
								} else {
									iIter++;
								}
							} else {
								addSplash(i);
								generateParticles(30, objectX[i], objectY[i], objectSpeed[i], objectSpeedY[i], objectType[i]);
							}
							// remove object

							removeObject(i);
						}
					}
				}
			}
		}
		if(bSlice == false)
			if ( Profile.bMusic)
			{
			}
	}

	/**
	 * Starts the game-over bomb at (x, y). The growth step is the largest of the distances from
	 * the point to the horizontally and vertically nearer edges' opposites, divided by half the
	 * shake length. For example, on 720 x 1280 at (100, 200) the distances are 620 and 1080, so
	 * 1080 / 10 = 108 pixels of circle diameter per tick.
	 */
	static void finishGameBomb(int x, int y) {

		angleFinishMovement = BOMB_SHAKING_DURATION;
		int iBombShiftMax = 0;
		if (Resources.iScreenW - x > x) {
			if (Resources.iScreenH - y > y) {
				if (Resources.iScreenH - y > Resources.iScreenW - x)
					iBombShiftMax = (Resources.iScreenH - y);
				else
					iBombShiftMax = (Resources.iScreenW - x);
			} else {
				if (y > Resources.iScreenW - x)
					iBombShiftMax = y;
				else
					iBombShiftMax = (Resources.iScreenW - x);
			}
		} else {
			if (Resources.iScreenH - y > y) {
				if (Resources.iScreenH - y > x)
					iBombShiftMax = (Resources.iScreenH - y);
				else
					iBombShiftMax = x;
			} else {
				if (y > x)
					iBombShiftMax = y;
				else
					iBombShiftMax = x;
			}
		}
		iBombShift = iBombShiftMax / (BOMB_SHAKING_DURATION >> 1);
		iBombAtualValue = 0;

		bGameOverBomb = true;
	}

	/**
	 * Sets only the win flag; no other state changes here.
	 */
	static void finishGameWin() {
		DebugOutput.trace(100, "Game", "finishGameWin()");
		bGameWin = true;
	}

	/**
	 * Emits count particles near (x, y) with random spread, radius and lifetime, pulled down with
	 * an acceleration of 1. Colour index: 1 for type 4, 2 for types 0, 1, 5, 6 and 8, 3 for type
	 * 9, and 0 for every other type.
	 */
	static void generateParticles(int count, int x, int y, int velX, int velY, int type) {
		DebugOutput.traceIn(100, "Game", "generateParticles");
		for (int i = 0; i < count; i++) {
			// In the windows challenge every particle starts from a horizontal base speed of 1,
			// whatever velX was passed in.
			if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS)
				velX = 1;
			int velocityX = velX + RandomNum.getRandomInt(12);
			int velocityY = RandomNum.getRandomInt(7);
			int accX = 0;
			int accY = 1;
			int partColor = 0;
			if (type == 4)
				partColor = 1;
			else if (type == 0 || type == 1 || type == 5 || type == 6 || type == 8)
				partColor = 2;
			else if (type == 9)
				partColor = 3;

			Particles.createParticle(
					RandomNum.getRandomInt(5) + x, // x
					RandomNum.getRandomInt(5) + y, // y
					Resources.iScreenH, // screenHeight
					velocityX, // velocityX
					velocityY, // velocityY
					accX, // accelerationX
					accY, // accelerationY
					RandomNum.getRandomUInt(10) + 6, // radius
					partColor, // colour
					RandomNum.getRandomUInt(15) + 15, // duration
					0, // damping
					RandomNum.getRandomUInt(13));
		} // endFor
		DebugOutput.traceOut(100, "Game", "generateParticles");
	}

	/**
	 * Puts the two halves of a cut object into the first two free part slots. The scan stops once
	 * the second slot is found. Half sprites are indexed type * 2 and type * 2 + 1, so type 3 uses
	 * parts 6 and 7, drifting right and left by one pixel per tick.
	 */
	public void addParts(int objId) {
		DebugOutput.traceIn(100, "Game", "addParts objId:" + objId);
		int id, id2;
		id = id2 = INT_NULL;
		for (int i = 0; i < MAX_PARTS; i++) {
			if (partX[i] == INT_NULL && id == INT_NULL) {
				id = i;
			} else if (partX[i] == INT_NULL && id2 == INT_NULL) {
				id2 = i;
				i = MAX_PARTS;
			}
		}

		int iFrame = RandomNum.getRandomInt(6);

		if (id != INT_NULL) {
			partFrame[id] = iFrame;
			partX[id] = objectX[objId];
			partY[id] = objectY[objId];
			partType[id] = objectType[objId] * 2;
			partSpeed[id] = 1;
			partSpeedBuffer[id] = objectSpeedBuffer[objId];
			// Halves start falling at 8 or more, so a rising object's halves never move upward.
			if (objectSpeedY[objId] < 8)
				partSpeedY[id] = 8;
			else
				partSpeedY[id] = objectSpeedY[objId];
			if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS) {
				objectSpeed[id] = RandomNum.getRandomInt(8);
				objectSpeedY[id] = RandomNum.getRandomInt(8);
				objectSpeedBuffer[id] = 0;
			}
			// Width and height come from the half's own sprite, so paint code can centre it.
			partW[id] = Resources.sprGameObjectPart[partType[id]].getWidth();
			partH[id] = Resources.sprGameObjectPart[partType[id]].getHeight();
		}
		if (id2 != INT_NULL) {
			partFrame[id2] = iFrame;
			partX[id2] = objectX[objId];
			partY[id2] = objectY[objId];
			partType[id2] = objectType[objId] * 2 + 1;
			partSpeed[id2] = -1;
			partSpeedBuffer[id2] = objectSpeedBuffer[objId];
			if (objectSpeedY[objId] < 8)
				partSpeedY[id2] = 8;
			else
				partSpeedY[id2] = objectSpeedY[objId];
			if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS) {
				objectSpeed[id2] = RandomNum.getRandomInt(8);
				objectSpeedY[id2] = RandomNum.getRandomInt(8);
				objectSpeedBuffer[id2] = 0;
			}
			partW[id2] = Resources.sprGameObjectPart[partType[id2]].getWidth();
			partH[id2] = Resources.sprGameObjectPart[partType[id2]].getHeight();
		}
		DebugOutput.traceOut(100, "Game", "addParts objId:" + objId);
	} // end addParts

	/**
	 * Marks a splash at the object's position in the first free splash slot for 20 ticks. If no
	 * slot is free, no splash is added. Colour index 1 is used for types 0, 1, 5, 6 and 8, 2 for
	 * type 4, and 0 for the rest.
	 */
	public void addSplash(int objId) {
		DebugOutput.traceIn(100, "Game", "addSplash:" + objId);
		int id = INT_NULL;
		for (int i = 0; i < MAX_OBJECTS; i++) {
			if (splashesX[i] == INT_NULL) {
				id = i;
				i = MAX_OBJECTS;
			}
		} // end for
		if (id != INT_NULL) {
			splashesX[id] = objectX[objId];
			splashesY[id] = objectY[objId];
			splashesDuration[id] = 20;
			splashesColor[id] = 0;
			if (objectType[objId] == 0 || objectType[objId] == 1 || objectType[objId] == 5 || objectType[objId] == 6 || objectType[objId] == 8)
				splashesColor[id] = 1;
			else if (objectType[objId] == 4)
				splashesColor[id] = 2;
		}
		DebugOutput.traceOut(100, "Game", "addSplash");
	} // end addSplash

	/**
	 * Keyboard slicing: sweeps a horizontal line across the play area from the left arrow width to
	 * the right arrow width, at row y1 * iKeySlice, and walks it with slice(). Touch-enabled play
	 * ignores it.
	 */
	public void keySlice(int y1, int y2) {
		if (Resources.bTouchActivated == true)
			return;
		resetSlice2();

		startX = newX;
		startY = newY;
		iRound = 0;
		startX = Resources.iWSliceArrows;
		startY = Resources.iKeySlice * y1;
		newX = Resources.iScreenW - Resources.iWSliceArrows;
		// The extra pixel makes the start and target rows differ, since the walk in slice() stops
		// as soon as either coordinate matches. For example, keySlice(2,2) with iKeySlice 100
		// sweeps from y 200 to y 201.
		newY = Resources.iKeySlice * y2 + 1;

		slicePartX[0] = newX;
		slicePartY[0] = newY;

		slice();
	}

	/**
	 * Maps each of three groups of key values and game actions to a horizontal slice on row 2, 1
	 * or 3. Keys pressed while a walk is running are dropped.
	 */
	public void keyPressed(Key pKey) {
		if (bSliceWhile)
			return;
		if (pKey.iGameAction == 8 || pKey.iValue == 53 || pKey.iValue == 100 || pKey.iValue == 68 || pKey.iValue
				== 52 || pKey.iValue == 54 || pKey.iValue == 103) {
			keySlice(2, 2);
		} else if (pKey.iValue == 50 || pKey.iGameAction == 1 || pKey.iValue == 101 || pKey.iValue == 116 || pKey.iValue
				== 49 || pKey.iValue == 51) {
			keySlice(1, 1);

		} else if (pKey.iValue == 56 || pKey.iGameAction == 6 || pKey.iValue == 120 || pKey.iValue == 98 || pKey.iValue
				== 55 || pKey.iValue == 57) {
			keySlice(3, 3);
		}

	}

	/**
	 * A reduced tick that spawns, moves, updates particles and ends swipes, without advancing
	 * runCounter or the overlay timers.
	 */
	public void runGame(long lTime) {
		generateObject();
		updateObjects(lTime);
		Particles.updateParticles();
		updateSlice();
	}

	/**
	 * Routes spawning to arcade mode or the current challenge type. Windows and types not listed
	 * spawn nothing here.
	 */
	public void generateObject() {
		if (Resources.iGameType == Resources.GT_ARCADE)
			generateArcadeObjects();
		else {
			switch (ScreenGame.iChallengeType) {
			case ScreenGame.CHALLENGE_TYPE_FALL_DOWN: {
				generateChallengeFallDown();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_CLICK: {
				generateChallengeClick();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_FLYING_CROSS: {
				generateChallengeFlyingObjects();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_FLYING_UPDOWN: {
				generateChallengeFlyingObjects();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_PINAPPLE: {
				generateChallengePinapple();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_BALOON: {
				generateChallengeBaloon();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Fills the window grid column by column, so slot = column * iHWindowsCount + row; for
	 * example, in a 3 x 2 grid slot 4 is column 2, row 0. Two randomly chosen cells become poison,
	 * or one if both picks land on the same cell. Objects sit still, centred in their window, and
	 * can be hit at once.
	 */
	public void generateChallengeWindows() {
		DebugOutput.traceIn(100, "Game", "generateChallengeWindows");
		int iHRand = RandomNum.getRandomUInt(ScreenGame.iHWindowsCount);
		int iWRand = RandomNum.getRandomUInt(ScreenGame.iWWindowsCount);
		int iHRand1 = ScreenGame.iHWindowsCount + 1;
		int iWRand1 = ScreenGame.iWWindowsCount + 1;
		int iHRand2 = RandomNum.getRandomUInt(ScreenGame.iHWindowsCount);
		int iWRand2 = RandomNum.getRandomUInt(ScreenGame.iWWindowsCount);
		int iIter = 0;
		for (int wIndex = 0; wIndex < ScreenGame.iWWindowsCount; wIndex++) {
			for (int hIndex = 0; hIndex < ScreenGame.iHWindowsCount; hIndex++) {
				if ((iHRand == hIndex && iWRand == wIndex) || (iHRand2 == hIndex && iWRand2 == wIndex))
					objectType[iIter] = Resources.TYPE_POISON;
				else
					objectType[iIter] = ScreenGame.iChallengeRoundType;
				objectFrame[iIter] = RandomNum.getRandomInt(10);
				objectW[iIter] = Resources.sprGameObject[objectType[iIter]].getWidth();
				objectH[iIter] = Resources.sprGameObject[objectType[iIter]].getHeight();
				int iPosXTmp = ScreenGame.iPosXWindow + ScreenGame.iPosXShiftWindow * wIndex;
				objectX[iIter] = iPosXTmp + (Resources.iWWindows >> 1);
				objectY[iIter] = (hIndex + 1) * Resources.iKeySlice;
				objectSpeed[iIter] = 0;
				objectSpeedY[iIter] = 0;
				objectSpeedBuffer[iIter] = 0;
				objectInArea[iIter] = true;
				iIter++;

			}
		}
		DebugOutput.traceOut(100, "Game", "generateChallengeWindows");
	}

	/**
	 * Frees exactly the slots that generateChallengeWindows filled, in the same order.
	 */
	public void removeObjectWindows() {
		int iIter = 0;
		for (int wIndex = 0; wIndex < ScreenGame.iWWindowsCount; wIndex++) {
			for (int hIndex = 0; hIndex < ScreenGame.iHWindowsCount; hIndex++) {
				removeObject(iIter);
				iIter++;
			}
		}
	}

	/**
	 * Layout chosen by setBaloonPositionType. Values 2 and 3 make a zigzag in generateBaloons;
	 * other values make a staircase.
	 */
	public int iRandSetBaloon;

	/**
	 * Chooses the balloon row layout and returns the vertical step between neighbouring balloons.
	 * Level 3 picks only the zigzag layouts and shifts the row sideways by a random whole number
	 * of balloon widths. A layout value with no case leaves the row height unchanged and returns
	 * 0.
	 */
	public int setBaloonPositionType() {
		int iPosYShift = 0;
		if (ScreenGame.iLevelType == ScreenGame.LEVEL_3) {
			iRandSetBaloon = RandomNum.getRandomUInt(2) + 2;
			// For example, a 720 screen with 80-pixel balloons gives 9 columns, so the shift is up
			// to 8 balloon widths.
			int iWBall = Resources.iScreenW / Resources.iWBaloons;
			int iRand = RandomNum.getRandomUInt(iWBall - 1);
			ScreenGame.iPosXShiftBaloon = iRand * Resources.iWBaloons;
		} else {
			iRandSetBaloon = RandomNum.getRandomUInt(5);
		}
		switch (iRandSetBaloon) {
		case 0: {
			ScreenGame.iPosYBaloon = (-Resources.iHBaloons - ScreenGame.BALOON_LINE_H - Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight());
			iPosYShift = (Resources.iHBaloons >> 1) + (Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight() >> 1);
			break;
		}
		case 1: {
			ScreenGame.iPosYBaloon = (-Resources.iHBaloons - ScreenGame.BALOON_LINE_H - Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight()
					* ScreenGame.iWBaloonCount);
			iPosYShift = -((Resources.iHBaloons >> 1) + (Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight() >> 1));
			break;
		}
		case 2: {
			ScreenGame.iPosYBaloon = (-Resources.iHBaloons - ScreenGame.BALOON_LINE_H - Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight());
			iPosYShift = (Resources.iHBaloons >> 1) + (Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight() >> 1);
			break;
		}
		case 3: {
			ScreenGame.iPosYBaloon = (-Resources.iHBaloons - ScreenGame.BALOON_LINE_H - Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight() - Resources.iHBaloons);
			iPosYShift = -((Resources.iHBaloons >> 1) + (Resources.sprGameObject[ScreenGame.iChallengeRoundType].getHeight() >> 1));
			break;
		}
		default:
			break;
		}
		return iPosYShift;
	}

	/**
	 * Spawns a row of iWBaloonCount balloons starting at slot iId, each with an object in slot i +
	 * iId + iWBaloonCount hung one string length below it. The object starts with its balloon's
	 * vertical speed and no horizontal speed.
	 */
	public void generateBaloons(int iId) {
		int iXShift = 0;
		int iPosYShift = setBaloonPositionType();
		for (int i = 0; i < ScreenGame.iWBaloonCount; i++) {

			objectW[i + iId] = Resources.iWBaloons;
			objectH[i + iId] = Resources.iHBaloons;
			objectIsBaloon[i + iId] = true;
			DebugOutput.trace(100, "Game", "iPosXShiftBaloon:" + ScreenGame.iPosXShiftBaloon);
			objectX[i + iId] = ScreenGame.iPosXShiftBaloon + iXShift + (objectW[i + iId] >> 1);
			// Level 3 packs balloons edge to edge; other levels leave a gap of iPosXShiftBaloon.
			// With 80-pixel balloons and a 40 shift, centres fall at 80 and 200.
			if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
				iXShift = (i + 1) * Resources.iWBaloons;
			else
				iXShift = (i + 1) * (Resources.iWBaloons + ScreenGame.iPosXShiftBaloon);
			// Zigzag layouts put odd balloons one step off their even neighbours; the staircase
			// moves each balloon one more step than the previous one.
			if (iRandSetBaloon == 2 || iRandSetBaloon == 3) {
				if (i % 2 == 0)
					objectY[i + iId] = (ScreenGame.iPosYBaloon);
				else
					objectY[i + iId] = (ScreenGame.iPosYBaloon - iPosYShift);
			} else {
				objectY[i + iId] = (ScreenGame.iPosYBaloon - i * iPosYShift);
			}
			objectSpeedY[i + iId] = (startSpeed + startBaloonSpeed);
			if (ScreenGame.iDificulty == ScreenGame.EASY) {
				objectSpeedY[i + iId] = (startSpeed - startBaloonSpeed);
			}
			objectSpeed[i + iId] = (0);
			objectSpeedBuffer[i + iId] = (0);

			objectFrame[i + iId + ScreenGame.iWBaloonCount] = RandomNum.getRandomUInt(OBJECT_FRAMES);
			switch (ScreenGame.iLevelType) {
			case 1: {
				// Level 1 makes a hung object poison when one random value out of ten comes up;
				// levels 2 and 3 use one value out of five. A zero step leaves every object
				// harmless.
				if (RandomNum.getRandomUInt(10) == 5 && iPosYShift != 0) {
					objectType[i + iId + ScreenGame.iWBaloonCount] = Resources.TYPE_POISON;
				} else {
					objectType[i + iId + ScreenGame.iWBaloonCount] = ScreenGame.iChallengeRoundType;
				}
				break;
			}
			case 2: {
				// Levels 2 and 3 start the balloons two screen heights lower, with speeds 0 and 5,
				// so the row arrives from below as the updates lower its speed.
				objectY[i + iId] += (Resources.iScreenH << 1);
				objectSpeedY[i + iId] = 0;
				if (RandomNum.getRandomUInt(5) == 0 && iPosYShift != 0) {
					objectType[i + iId + ScreenGame.iWBaloonCount] = Resources.TYPE_POISON;
				} else {
					objectType[i + iId + ScreenGame.iWBaloonCount] = ScreenGame.iChallengeRoundType;
				}
				break;
			}
			case 3: {
				objectY[i + iId] += (Resources.iScreenH << 1);
				objectSpeedY[i + iId] = 5;
				if (RandomNum.getRandomUInt(5) == 0 && iPosYShift != 0) {
					objectType[i + iId + ScreenGame.iWBaloonCount] = Resources.TYPE_POISON;
				} else {
					objectType[i + iId + ScreenGame.iWBaloonCount] = ScreenGame.iChallengeRoundType;
				}
				break;
			}
			default:
				break;
			}
			objectW[i + iId + ScreenGame.iWBaloonCount] = Resources.sprGameObject[objectType[i + iId + ScreenGame.iWBaloonCount]].getWidth();
			objectH[i + iId + ScreenGame.iWBaloonCount] = Resources.sprGameObject[objectType[i + iId + ScreenGame.iWBaloonCount]].getHeight();
			objectIsBaloon[i + iId + ScreenGame.iWBaloonCount] = false;
			objectX[i + iId + ScreenGame.iWBaloonCount] = objectX[i + iId];
			// The object hangs from the bottom of its balloon plus the string length, with its own
			// centre half its height below that point.
			objectY[i + iId + ScreenGame.iWBaloonCount] = (objectY[i + iId] + objectH[i + iId] + ScreenGame.BALOON_LINE_H - (objectH[i + iId + ScreenGame.iWBaloonCount] >> 1));
			objectSpeedY[i + iId + ScreenGame.iWBaloonCount] = (objectSpeedY[i + iId]);
			objectSpeed[i + iId + ScreenGame.iWBaloonCount] = (0);
			objectSpeedBuffer[i + iId + ScreenGame.iWBaloonCount] = (0);

		}
	}

	/**
	 * Spawns a new row once the first four slots are all more than a screen height above the top;
	 * removed slots hold INT_NULL and pass this test. The whole field is reset first, so only one
	 * row exists at a time.
	 */
	public void generateChallengeBaloon() {
		if (objectY[0] < -Resources.iScreenH && objectY[1] < -Resources.iScreenH && objectY[2] < -Resources.iScreenH && objectY[3] < -Resources.iScreenH) {
			resetGame();
			generateBaloons(0);
		}
	}

	/**
	 * Throws one pineapple from the left or right edge every 50 ticks on levels 2 and up, or every
	 * 100 on level 1, into the first free pineapple slot. Its speed gets stronger with difficulty:
	 * 1 or 3 extra pixels sideways and 10 or 20 more upward.
	 */
	public void generateChallengePinapple() {

		if (generateCounter == 0) {
			int rand = 0;
			if (rand == 0) {
				int id = INT_NULL;
				for (int i = 0; i < MAX_PINAPPLES; i++) {
					if (objectX[i] == INT_NULL) {
						id = i;
						i = MAX_PINAPPLES;
					}
				}

				if (id != INT_NULL) {
					if (ScreenGame.iLevelType >= ScreenGame.LEVEL_2)
						generateCounter = 50;
					else
						generateCounter = 100;

					objectType[id] = Resources.TYPE_PINAPPLE;
					objectFrame[id] = 0;
					objectW[id] = Resources.sprGameObject[objectType[id]].getWidth();
					objectH[id] = Resources.sprGameObject[objectType[id]].getHeight();
					objectSliceCount[id] = 0;
					// The pineapple starts outside the screen, so it cannot be hit until the
					// update loop finds it fully inside.
					objectInArea[id] = false;
					int side = RandomNum.getRandomUInt(2);

					if (side == 0) {
						objectX[id] = Resources.iScreenW + objectW[id];
						objectSpeed[id] = -(xSpeedBase + (RandomNum.getRandomUInt(objectXVel)));
						if (ScreenGame.iDificulty == ScreenGame.EASY)
							objectSpeed[id] = -(xSpeedBase + (RandomNum.getRandomUInt(objectXVel)));
						if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
							objectSpeed[id] = -(xSpeedBase + (RandomNum.getRandomUInt(objectXVel))) - 1;
						if (ScreenGame.iDificulty == ScreenGame.HARD)
							objectSpeed[id] = -(xSpeedBase + (RandomNum.getRandomUInt(objectXVel))) - 3;
					} else {
						objectX[id] = -objectW[id];
						objectSpeed[id] = xSpeedBase + (RandomNum.getRandomUInt(objectXVel));
						if (ScreenGame.iDificulty == ScreenGame.EASY)
							objectSpeed[id] = xSpeedBase + (RandomNum.getRandomUInt(objectXVel));
						if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
							objectSpeed[id] = xSpeedBase + (RandomNum.getRandomUInt(objectXVel)) + 1;
						if (ScreenGame.iDificulty == ScreenGame.HARD)
							objectSpeed[id] = xSpeedBase + (RandomNum.getRandomUInt(objectXVel)) + 3;
					}
					if (ScreenGame.iDificulty == ScreenGame.EASY)
						objectSpeedY[id] = -startSpeed;
					if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
						objectSpeedY[id] = -startSpeed - 10;
					if (ScreenGame.iDificulty == ScreenGame.HARD)
						objectSpeedY[id] = -startSpeed - 20;
					objectSpeedBuffer[id] = 0;
					objectY[id] = generatingH + objectH[id];
				}
			}
		} else {
			generateCounter--;
		}
	}

	/**
	 * Fills aiSetBomb with one group pattern chosen at random. The patterns mix round-type objects
	 * and poison in set positions.
	 */
	public void generateObjectStructure() {
		int iStr = RandomNum.getRandomUInt(5);
		switch (iStr) {
		case 0: {
			aiSetBomb[0] = ScreenGame.iChallengeRoundType;
			aiSetBomb[1] = Resources.TYPE_POISON;
			aiSetBomb[2] = Resources.TYPE_POISON;
			aiSetBomb[3] = ScreenGame.iChallengeRoundType;
			break;
		}
		case 1: {
			aiSetBomb[0] = Resources.TYPE_POISON;
			aiSetBomb[1] = Resources.TYPE_POISON;
			aiSetBomb[2] = Resources.TYPE_POISON;
			aiSetBomb[3] = ScreenGame.iChallengeRoundType;
			break;
		}
		case 2: {
			aiSetBomb[0] = ScreenGame.iChallengeRoundType;
			aiSetBomb[1] = Resources.TYPE_POISON;
			aiSetBomb[2] = Resources.TYPE_POISON;
			aiSetBomb[3] = Resources.TYPE_POISON;
			break;
		}
		case 3: {
			aiSetBomb[0] = ScreenGame.iChallengeRoundType;
			aiSetBomb[1] = ScreenGame.iChallengeRoundType;
			aiSetBomb[2] = ScreenGame.iChallengeRoundType;
			aiSetBomb[3] = Resources.TYPE_POISON;
			break;
		}
		case 4: {
			aiSetBomb[0] = Resources.TYPE_POISON;
			aiSetBomb[1] = ScreenGame.iChallengeRoundType;
			aiSetBomb[2] = ScreenGame.iChallengeRoundType;
			aiSetBomb[3] = ScreenGame.iChallengeRoundType;
			break;
		}
		case 5: {
			aiSetBomb[0] = ScreenGame.iChallengeRoundType;
			aiSetBomb[1] = ScreenGame.iChallengeRoundType;
			aiSetBomb[2] = ScreenGame.iChallengeRoundType;
			aiSetBomb[3] = ScreenGame.iChallengeRoundType;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Spawns a group of four every 80 ticks in the first four free slots in a row, slots id to
	 * id + 3.
	 */
	public void generateChallengeFlyingObjects() {
		if (generateCounter == 0) {
			int rand = 0;
			if (rand == 0) {
				int id = INT_NULL;
				// Stopping three short of the end keeps i + 3 inside the arrays while looking for
				// four adjacent free slots.
				for (int i = 0; i < MAX_OBJECTS - 3; i++) {
					if (objectX[i] == INT_NULL && objectX[i + 1] == INT_NULL && objectX[i + 2] == INT_NULL && objectX[i + 3] == INT_NULL) {
						id = i;
						i = MAX_OBJECTS;
					}
				}

				if (id != INT_NULL) {
					generateCounter = 80;
					// One horizontal speed is shared by the whole group so it stays together.
					int iSpeed = xSpeedBase + (RandomNum.getRandomUInt(objectXVel));
					int side = RandomNum.getRandomUInt(2);
					int iFrame = RandomNum.getRandomInt(6);
					generateObjectStructure();
					if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_FLYING_UPDOWN) {
						generateObjectMovingUpDown(id, iFrame, iSpeed);
					} else {
						generateObjectMovingCross(id, side, iFrame, iSpeed);
					}
				}
			}
		} else {
			generateCounter--;
		}
	}

	/**
	 * Launches a group of four straight up from below the screen: slot 0 at a random x, slot 1 to
	 * its right, slot 2 to its left, and slot 3 under slot 1 in x line with slot 0. Level 3 spaces
	 * them by half an object. Upward speed is startSpeed, plus 20 on MEDIUM and 35 on HARD.
	 */
	public void generateObjectMovingUpDown(int id, int iFrame, int iSpeed) {
		for (int i = 0; i < 4; i++) {
			objectType[id + i] = aiSetBomb[i];
			objectFrame[id + i] = RandomNum.getRandomInt(10) * i + iFrame;
			objectW[id + i] = Resources.sprGameObject[objectType[id + i]].getWidth();
			objectH[id + i] = Resources.sprGameObject[objectType[id + i]].getHeight();
			objectInArea[id + i] = true;
			switch (i) {
			case 0: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectX[id + i] = objectW[id] + RandomNum.getRandomUInt(Resources.iScreenW - objectW[id] * 3);
				else
					objectX[id + i] = objectW[id] + (objectW[id] >> 1) + RandomNum.getRandomUInt(Resources.iScreenW - objectW[id] * 3);
				// Pulls an anchor that landed more than two widths past the right edge back to two
				// widths inside it.
				if (objectX[id + i] > Resources.iScreenW + (objectW[id + i] << 1))
					objectX[id + i] = Resources.iScreenW - (objectW[id] << 1);
				break;
			}
			case 1: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectX[id + i] = objectX[id + 0] + (objectW[id + i] >> 1);
				else
					objectX[id + i] = objectX[id + 0] + (objectW[id + i]);
				break;
			}
			case 2: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectX[id + i] = objectX[id + 0] - (objectW[id + i] >> 1);
				else
					objectX[id + i] = objectX[id + 0] - (objectW[id + i]);
				break;
			}
			case 3: {
				objectX[id + i] = objectX[id + 0];
				break;
			}
			}

			objectSpeed[id + i] = 0;
			if (ScreenGame.iDificulty == ScreenGame.EASY)
				objectSpeedY[id + i] = -startSpeed;
			if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
				objectSpeedY[id + i] = -startSpeed - 20;
			if (ScreenGame.iDificulty == ScreenGame.HARD)
				objectSpeedY[id + i] = -startSpeed - 35;
			objectSpeedBuffer[id + i] = 0;
			switch (i) {
			case 0: {
				objectY[id + i] = generatingH + objectH[id + i];
				break;
			}
			case 1: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectY[id + i] = objectY[id + 0] + (objectH[id + i] >> 1);
				else
					objectY[id + i] = objectY[id + 0] + (objectH[id + i]);
				break;
			}
			case 2: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectY[id + i] = objectY[id + 0] + (objectH[id + i] >> 1);
				else
					objectY[id + i] = objectY[id + 0] + (objectH[id + i]);
				break;
			}
			case 3: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectY[id + i] = objectY[id + 1] + (objectH[id + i] >> 1);
				else
					objectY[id + i] = objectY[id + 1] + (objectH[id]);
				break;
			}
			}
		}
	}

	/**
	 * Launches a group of four from off one side, flying across while rising. From the right (side
	 * 0) slots 0 and 3 start just past the edge, with 1 and 2 on either side of slot 0, and all
	 * move left. Side 1 mirrors this from the left. Difficulty adds 1 or 3 to the horizontal
	 * speed.
	 */
	public void generateObjectMovingCross(int id, int side, int iFrame, int iSpeed) {
		for (int i = 0; i < 4; i++) {
			objectType[id + i] = aiSetBomb[i];
			objectFrame[id + i] = RandomNum.getRandomInt(10) * i + iFrame;
			objectW[id + i] = Resources.sprGameObject[objectType[id + i]].getWidth();
			objectH[id + i] = Resources.sprGameObject[objectType[id + i]].getHeight();
			objectInArea[id + i] = true;

			if (side == 0) {
				switch (i) {
				case 0: {

					objectX[id + i] = Resources.iScreenW + objectW[id + i];
					break;
				}
				case 1: {
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
						objectX[id + i] = objectX[id + 0] + (objectW[id + i] >> 1);
					else
						objectX[id + i] = objectX[id + 0] + (objectW[id + i]);
					break;
				}
				case 2: {
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
						objectX[id + i] = objectX[id + 0] - (objectW[id + i] >> 1);
					else
						objectX[id + i] = objectX[id + 0] - (objectW[id + i]);
					break;
				}
				case 3: {
					objectX[id + i] = Resources.iScreenW + objectW[id + i];
					break;
				}
				}
				if (ScreenGame.iDificulty == ScreenGame.EASY)
					objectSpeed[id + i] = -iSpeed;
				if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
					objectSpeed[id + i] = -iSpeed - 1;
				if (ScreenGame.iDificulty == ScreenGame.HARD)
					objectSpeed[id + i] = -iSpeed - 3;
			} else {
				switch (i) {
				case 0: {
					objectX[id + i] = -objectW[id + i];
					break;
				}
				case 1: {
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
						objectX[id + i] = objectX[id + 0] - (objectW[id + i] >> 1);
					else
						objectX[id + i] = objectX[id + 0] - (objectW[id + i]);
					break;
				}
				case 2: {
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
						objectX[id + i] = objectX[id + 0] + (objectW[id + i] >> 1);
					else
						objectX[id + i] = objectX[id + 0] + (objectW[id + i]);
					break;
				}
				case 3: {
					objectX[id + i] = -objectW[id + i];
					break;
				}
				}

				if (ScreenGame.iDificulty == ScreenGame.EASY)
					objectSpeed[id + i] = iSpeed;
				if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
					objectSpeed[id + i] = iSpeed + 1;
				if (ScreenGame.iDificulty == ScreenGame.HARD)
					objectSpeed[id + i] = iSpeed + 3;
			}
			if (ScreenGame.iDificulty == ScreenGame.EASY)
				objectSpeedY[id + i] = -startSpeed;
			if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
				objectSpeedY[id + i] = -startSpeed - 20;
			if (ScreenGame.iDificulty == ScreenGame.HARD)
				objectSpeedY[id + i] = -startSpeed - 35;
			objectSpeedBuffer[id + i] = 0;
			switch (i) {
			case 0: {
				objectY[id + i] = generatingH + objectH[id + i];
				break;
			}
			case 1: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectY[id + i] = objectY[id + 0] + (objectH[id + i] >> 1);
				else
					objectY[id + i] = objectY[id + 0] + (objectH[id + i]);
				break;
			}
			case 2: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectY[id + i] = objectY[id + 0] + (objectH[id + i] >> 1);
				else
					objectY[id + i] = objectY[id + 0] + (objectH[id + i]);
				break;
			}
			case 3: {
				if (ScreenGame.iLevelType == ScreenGame.LEVEL_3)
					objectY[id + i] = objectY[id + 1] + (objectH[id + i] >> 1);
				else
					objectY[id + i] = objectY[id + 1] + (objectH[id]);
				break;
			}
			}

		}
	}

	/**
	 * iClickRunCount counts spawns since the last flip of bClick. bClick makes the next spawns
	 * poison while set.
	 */
	public int iClickRunCount;
	public boolean bClick = false, bLife = false;

	/**
	 * Drops one object from the top on every third tick, into the free slot found first, near the
	 * right half of the screen. Runs alternate between the round's type and poison: 5 spawns per
	 * run on level 1, 4 on level 2, 3 on level 3. Fall speed is 30, 40 or 50 by difficulty.
	 */
	public void generateChallengeClick() {

		if (generateCounter == 0) {
			int rand = 0;
			if (rand == 0) {
				int id = INT_NULL;
				for (int i = 0; i < MAX_OBJECTS; i++) {
					if (objectX[i] == INT_NULL) {
						id = i;
						i = MAX_OBJECTS;
					}
				}
				// generate object
				if (id != INT_NULL) {
					generateCounter = 2;
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_1) {
						if (bClick)
							objectType[id] = Resources.TYPE_POISON;
						else
							objectType[id] = ScreenGame.iChallengeRoundType;
					} else if (ScreenGame.iLevelType == ScreenGame.LEVEL_2) {
						if (bClick)
							objectType[id] = Resources.TYPE_POISON;
						else
							objectType[id] = ScreenGame.iChallengeRoundType;
					} else if (ScreenGame.iLevelType == ScreenGame.LEVEL_3) {
						if (bClick)
							objectType[id] = Resources.TYPE_POISON;
						else
							objectType[id] = ScreenGame.iChallengeRoundType;
					}
					iClickRunCount++;
					objectFrame[id] = 0;
					objectW[id] = Resources.sprGameObject[objectType[id]].getWidth();
					objectH[id] = Resources.sprGameObject[objectType[id]].getHeight();
					objectX[id] = (Resources.iScreenW >> 1) + RandomNum.getRandomInt(Resources.iScreenW >> 2);
					// A spawn past the right edge is pulled back one object width inside it.
					if (objectX[id] > Resources.iScreenW)
						objectX[id] = Resources.iScreenW - objectW[id];
					objectSpeed[id] = 0;
					if (ScreenGame.iDificulty == ScreenGame.EASY)
						objectSpeedY[id] = 30;
					if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
						objectSpeedY[id] = 40;
					if (ScreenGame.iDificulty == ScreenGame.HARD)
						objectSpeedY[id] = 50;
					objectSpeedBuffer[id] = 0;
					objectY[id] = -objectH[id];
					if ((iClickRunCount == 5 && ScreenGame.iLevelType == ScreenGame.LEVEL_1) || (iClickRunCount == 4 && ScreenGame.iLevelType == ScreenGame.LEVEL_2)
							|| (iClickRunCount == 3 && ScreenGame.iLevelType == ScreenGame.LEVEL_3)) {
						iClickRunCount = 0;
						if (bClick)
							bClick = false;
						else
							bClick = true;
					}
				}
			}

		} else {
			generateCounter--;
		}

	}

	/**
	 * Drops objects from random x positions at a constant speed of 40, 50 or 60 by difficulty.
	 * When the delay is over, a spawn happens only if a random value comes up 0. Poison odds rise
	 * with level: one value in six, one in three, then one in two.
	 */
	public void generateChallengeFallDown() {

		if (generateCounter == 0) {
			int rand = RandomNum.getRandomUInt(2);
			if (rand == 0) {
				int id = INT_NULL;
				for (int i = 0; i < MAX_OBJECTS; i++) {
					if (objectX[i] == INT_NULL) {
						id = i;
						i = MAX_OBJECTS;
					}
				}
				// generate object

				if (id != INT_NULL) {
					generateCounter = RandomNum.getRandomUInt(20);
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_1) {
						// Level 1 replaces the random delay with a fixed 5 ticks.
						generateCounter = 5;
						if (RandomNum.getRandomUInt(6) % 6 == 0)
							objectType[id] = Resources.TYPE_POISON;
						else
							objectType[id] = ScreenGame.iChallengeRoundType;
					}
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_2) {
						if (RandomNum.getRandomUInt(3) % (3) == 0)
							objectType[id] = Resources.TYPE_POISON;
						else
							objectType[id] = ScreenGame.iChallengeRoundType;
					}
					if (ScreenGame.iLevelType == ScreenGame.LEVEL_3) {
						if (RandomNum.getRandomUInt(2) % 2 == 0)
							objectType[id] = Resources.TYPE_POISON;
						else
							objectType[id] = ScreenGame.iChallengeRoundType;
					}
					objectFrame[id] = 0;
					objectW[id] = Resources.sprGameObject[objectType[id]].getWidth();
					objectH[id] = Resources.sprGameObject[objectType[id]].getHeight();
					objectInArea[id] = true;
					// Keeps the object at least one width away from each edge.
					objectX[id] = objectW[id] + RandomNum.getRandomUInt(Resources.iScreenW - (objectW[id] << 1));
					objectSpeed[id] = 0;
					if (ScreenGame.iDificulty == ScreenGame.EASY)
						objectSpeedY[id] = 40;
					if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
						objectSpeedY[id] = 50;
					if (ScreenGame.iDificulty == ScreenGame.HARD)
						objectSpeedY[id] = 60;
					objectSpeedBuffer[id] = 0;
					objectY[id] = -objectH[id];
				}
			}
		} else {
			generateCounter--;
		}
	}

	/**
	 * Elapsed arcade time in milliseconds. Spawn chance, burst size, poison odds and spawn sides
	 * are all staged by it.
	 */
	public static long lTimeArcade;

	/**
	 * When the delay is over, spawns with a chance that rises over time: one draw in 20, then 15,
	 * then 10, then 5 after a minute. Bursts of several objects become possible after 10 seconds.
	 */
	public void generateArcadeObjects() {

		if (generateCounter == 0) {
			int rand = 0;
			if (lTimeArcade < 20 * 1000)
				rand = RandomNum.getRandomUInt(20);
			else if (lTimeArcade < 30 * 1000)
				rand = RandomNum.getRandomUInt(15);
			else if (lTimeArcade < 60 * 1000)
				rand = RandomNum.getRandomUInt(10);
			else
				rand = RandomNum.getRandomUInt(5);
			// Between 300 and 600 seconds the arcade level rises by one, up to 3, and the time
			// restarts at 1, so the time-based stages run again at the higher level.
			if ((lTimeArcade / (300 * 1000) == 1) && iLevelArcade < 3) {
				iLevelArcade++;
				lTimeArcade = 1;
			}

			if (rand == 0) {
				int iRand = 0;
				if (lTimeArcade < 10 * 1000) {
					iRand = 1;
				} else if (lTimeArcade < 60 * 1000) {
					iRand = RandomNum.getRandomUInt(3);
				} else {
					iRand = RandomNum.getRandomUInt(5);
				}
				if (iRand == 0) {
					// The loop bound draws a new random value on every pass, so the number of
					// objects in a burst varies.
					for (int i = 0; i < RandomNum.getRandomUInt(2) + 3; i++) {
						createObject();
					}
				} else {
					createObject();
				}
			}
		} else {
			generateCounter--;
		}
	}

	/**
	 * Spawns one arcade object in the first free slot. Poison odds and the next delay depend on
	 * time: no forced poison before 60 s, then one in 10, one in 5, and one in 6 after 120 s.
	 */
	public void createObject() {
		int id = INT_NULL;
		for (int i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] == INT_NULL) {
				id = i;
				i = MAX_OBJECTS;
			}
		}

		if (id != INT_NULL) {
			if (lTimeArcade < 60 * 1000) {
				generateCounter = 30;
				objectType[id] = RandomNum.getRandomUInt(Resources.TYPE_COUNT);
			} else if (lTimeArcade < 90 * 1000) {
				generateCounter = 20;
				if (RandomNum.getRandomUInt(10) % 10 == 0)
					objectType[id] = Resources.TYPE_POISON;
				else
					objectType[id] = RandomNum.getRandomUInt(Resources.TYPE_COUNT);
			} else if (lTimeArcade < 120 * 1000) {
				generateCounter = 15;
				if (RandomNum.getRandomUInt(5) % 5 == 0)
					objectType[id] = Resources.TYPE_POISON;
				else
					objectType[id] = RandomNum.getRandomUInt(Resources.TYPE_COUNT);
			} else {
				generateCounter = 20;

				if (RandomNum.getRandomUInt(6) % 6 == 0)
					objectType[id] = Resources.TYPE_POISON;
				else
					objectType[id] = RandomNum.getRandomUInt(Resources.TYPE_COUNT);
			}
			objectInArea[id] = false;
			// Pineapples are for their own challenge, so one rolled here is replaced by a type
			// drawn from a narrower range.
			if (objectType[id] == Resources.TYPE_PINAPPLE)
				objectType[id] = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 2);
			// Life-ups are rerolled five times running, then let through once while iLifeUp
			// returns to 0, so one in six rolled life-ups survives.
			if (objectType[id] == Resources.TYPE_LIFE_UP) {
				if (iLifeUp < 5) {
					objectType[id] = RandomNum.getRandomUInt(Resources.TYPE_COUNT - 3);
					iLifeUp++;
				} else
					iLifeUp = 0;
			}
			objectFrame[id] = 0;
			objectW[id] = Resources.sprGameObject[objectType[id]].getWidth();
			objectH[id] = Resources.sprGameObject[objectType[id]].getHeight();
			int side = 0;

			// From 60 to 150 s objects may also start near the middle, using half the base speed;
			// otherwise they enter from the right or left edge.
			if (lTimeArcade >= 60 * 1000 && lTimeArcade <= 150 * 1000)
				side = RandomNum.getRandomUInt(4);
			else
				side = RandomNum.getRandomUInt(2);

			if (side == 0) {
				objectX[id] = Resources.iScreenW + objectW[id] - RandomNum.getRandomUInt(50);
				objectSpeed[id] = -(xSpeedBase + (RandomNum.getRandomUInt(objectXVel)));
			} else if (side == 1) {
				objectX[id] = -objectW[id] + RandomNum.getRandomUInt(50);
				objectSpeed[id] = xSpeedBase + (RandomNum.getRandomUInt(objectXVel));
			} else if (side == 2) {
				objectX[id] = (Resources.iScreenW >> 1) + RandomNum.getRandomUInt(Resources.iScreenW >> 2);
				objectSpeed[id] = -((xSpeedBase>>1) + (RandomNum.getRandomUInt(objectXVel)));
			} else if (side == 3) {
				objectX[id] = (Resources.iScreenW >> 1) - RandomNum.getRandomUInt(Resources.iScreenW >> 2);
				objectSpeed[id] = (xSpeedBase>>1) + (RandomNum.getRandomUInt(objectXVel));
			}

			// Launch speed is startSpeed less up to nine gravity steps. Arcade levels then add 20
			// or 35 more upward speed and push horizontal speed outward: one more leftward or
			// three more rightward.
			objectSpeedY[id] = -startSpeed + RandomNum.getRandomUInt(10) * speedUpdate;
			objectSpeedBuffer[id] = 0;
			objectY[id] = generatingH + objectH[id];
			DebugOutput.trace(100, "Game", "iLevelArcade:" + iLevelArcade);
			if (iLevelArcade != 0) {
				if (iLevelArcade == 1) {
					objectSpeedY[id] -= 20;
					if (objectSpeed[id] < 0)
						objectSpeed[id]--;
					else
						objectSpeed[id] += 3;
				} else if (iLevelArcade == 2) {
					objectSpeedY[id] -= 35;
					if (objectSpeed[id] < 0)
						objectSpeed[id]--;
					else
						objectSpeed[id] += 3;
				} else {
					objectSpeedY[id] -= 35;
					if (objectSpeed[id] < 0)
						objectSpeed[id]--;
					else
						objectSpeed[id] += 3;
				}
			}

		}
	}

	/**
	 * Routes movement to arcade mode or the current challenge type after ScreenGame updates its
	 * lose-life state.
	 */
	public void updateObjects(long lTime) {
		ScreenGame.updateGameLoseLife();
		if (Resources.iGameType == Resources.GT_ARCADE)
			updateArcadeObjects();
		else {
			switch (ScreenGame.iChallengeType) {
			case ScreenGame.CHALLENGE_TYPE_FALL_DOWN: {
				updateChallengeFallDown();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_CLICK: {
				updateChallengeClick();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_FLYING_CROSS: {
				updateChallengeFlyingObjects();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_FLYING_UPDOWN: {
				updateChallengeFlyingObjects();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_PINAPPLE: {
				updateChallengePinapple();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_BALOON: {
				updateChallengeBaloon();
				break;
			}
			case ScreenGame.CHALLENGE_TYPE_WINDOWS: {
				updateChallengeWindows();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Runs the windows cycle on wall-clock time. After iOpenWinTime, iWindowsRun steps 0, 1, 2
	 * every 300 ms. It holds at 2 for iOpenWinTimeDuration, then steps down every 100 ms. On
	 * reaching 0 the grid is cleared and rebuilt with new poison cells.
	 */
	public void updateChallengeWindows() {
		long lTime = System.currentTimeMillis();
		if ((lTime - ScreenGame.iWindowsTimeStart > ScreenGame.iOpenWinTime) && !bCloseWindow)
			bOpenWindow = true;
		if (lTime - ScreenGame.iWindowsTimeStart > 300L && bOpenWindow) {
			ScreenGame.iWindowsTimeStart = lTime;
			if (ScreenGame.iWindowsRun < 2) {
				ScreenGame.iWindowsRun++;
			} else {
				bOpenWindow = false;
			}
			DebugOutput.trace(100, "Game", "ScreenGame.iWindowsRun:" + ScreenGame.iWindowsRun);
		}
		if (ScreenGame.iWindowsRun == 2 && lTime - ScreenGame.iWindowsTimeStart > ScreenGame.iOpenWinTimeDuration) {
			DebugOutput.trace(100, "Game", "bCloseWindow true");
			bCloseWindow = true;
		}
		if (bCloseWindow && lTime - ScreenGame.iWindowsTimeStart > 100L) {
			ScreenGame.iWindowsTimeStart = lTime;
			if (ScreenGame.iWindowsRun > 0) {
				ScreenGame.iWindowsRun--;
			} else {
				bCloseWindow = false;
				removeObjectWindows();
				generateChallengeWindows();
			}
		}
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			// Splashes vanish while the windows are shut.
			if (ScreenGame.iWindowsRun == 0)
				splashesX[i] = INT_NULL;
			if (splashesDuration[i] > 0) {
				splashesDuration[i]--;
			} else {
				splashesX[i] = INT_NULL;
			}

			if (objectX[i] != INT_NULL) {
				// Window objects play their frames backward every fourth tick, wrapping from 0 to
				// OBJECT_FRAMES.
				if (runCounter % 4 == 0) {
					objectFrame[i]--;
					if (objectFrame[i] <= 0)
						objectFrame[i] = OBJECT_FRAMES;
				}
			}
		}
		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {

				if (runCounter % 3 == 0) {
					partFrame[i]++;
					if (partFrame[i] == OBJECT_FRAMES)
						partFrame[i] = 0;
				}
				partSpeedBuffer[i] += partSpeedY[i];
				// Halves use bufferRatio - 1 as divisor: with bufferRatio 2 the whole buffered
				// speed moves them and nothing carries over; with 4 a third of it moves them.
				partY[i] += partSpeedBuffer[i] / (bufferRatio - 1);
				partSpeedBuffer[i] = partSpeedBuffer[i] % (bufferRatio - 1);

				partSpeedY[i]++;
				partX[i] += partSpeed[i];
				if (partY[i] - partH[i] > Resources.iScreenH && partSpeedY[i] > 0)
					removePart(i);
			}
		} // end for

	}

	/**
	 * Moves balloons and their loads, and ends pops. iStep throttles the speed change: on EASY it
	 * applies every second tick. On MEDIUM, iStep is back at 1 on every tick, so it applies every
	 * tick, as on HARD.
	 */
	public void updateChallengeBaloon() {
		iStep++;
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if ((ScreenGame.iWBaloonCount + i) <= MAX_OBJECTS) {

				if (objectX[i] - (objectW[i] >> 1) > 0 && objectX[i] + (objectW[i] >> 1) < Resources.iScreenW)
					objectInArea[i] = true;
				// When the pop animation reports its end, the balloon and its load are both freed.
				if (animBaloonOff[i].animation()) {
					animBaloonOff[i].stopAnimation();
					removeObject(i);
					removeObject(ScreenGame.iWBaloonCount + i);
				}
				// While the balloon pops, its load falls with its own speed plus the balloon's,
				// gaining speedUpdate each tick.
				if (animBaloonOff[i].isRunning()) {
					if (runCounter % 5 == 0) {
						objectFrame[ScreenGame.iWBaloonCount + i]--;
						if (objectFrame[ScreenGame.iWBaloonCount + i] <= 0)
							objectFrame[ScreenGame.iWBaloonCount + i] = OBJECT_FRAMES;
					}
					objectSpeedBuffer[ScreenGame.iWBaloonCount + i] += objectSpeedY[ScreenGame.iWBaloonCount + i];
					objectY[ScreenGame.iWBaloonCount + i] += objectSpeedBuffer[ScreenGame.iWBaloonCount + i] / (bufferRatio + 1);
					objectSpeedBuffer[ScreenGame.iWBaloonCount + i] += objectSpeedY[i];
					objectY[ScreenGame.iWBaloonCount + i] += objectSpeedBuffer[ScreenGame.iWBaloonCount + i] / (bufferRatio + 1);

					objectSpeedBuffer[ScreenGame.iWBaloonCount + i] = objectSpeedBuffer[ScreenGame.iWBaloonCount + i] % (bufferRatio + 1);
					objectSpeedY[ScreenGame.iWBaloonCount + i] += speedUpdate;

				} else {
					if (splashesDuration[i] > 0) {
						splashesDuration[i]--;
					} else {
						splashesX[i] = INT_NULL;
					}

					if (objectX[i] != INT_NULL) {
						if (objectIsBaloon[i] == true) {
							if (runCounter % 5 == 0) {
								objectFrame[ScreenGame.iWBaloonCount + i]--;
								if (objectFrame[ScreenGame.iWBaloonCount + i] <= 0)
									objectFrame[ScreenGame.iWBaloonCount + i] = OBJECT_FRAMES;
							}
							// A balloon and its load are moved by the balloon's buffer, so both
							// shift by the same number of pixels each tick.
							objectSpeedBuffer[i] += objectSpeedY[i];
							objectY[i] += objectSpeedBuffer[i] / (bufferRatio + 1);
							objectSpeedBuffer[ScreenGame.iWBaloonCount + i] += objectSpeedY[i];
							objectY[ScreenGame.iWBaloonCount + i] += (objectSpeedBuffer[i]) / (bufferRatio + 1);
							objectSpeedBuffer[i] = objectSpeedBuffer[i] % (bufferRatio + 1);

							if (ScreenGame.iDificulty == ScreenGame.EASY) {
								if (iStep == 2)
									objectSpeedY[i] -= speedUpdate;
							} else if (ScreenGame.iDificulty == ScreenGame.MEDIUM) {
								if (iStep == 1)
									objectSpeedY[i] -= speedUpdate;
							} else
								objectSpeedY[i] -= speedUpdate;
							objectSpeedBuffer[ScreenGame.iWBaloonCount + i] = objectSpeedBuffer[i] % (bufferRatio + 1);
							if (ScreenGame.iDificulty == ScreenGame.EASY) {
								if (iStep == 2)
									objectSpeedY[ScreenGame.iWBaloonCount + i] -= speedUpdate;
							} else if (ScreenGame.iDificulty == ScreenGame.MEDIUM) {
								if (iStep == 1)
									objectSpeedY[ScreenGame.iWBaloonCount + i] -= speedUpdate;
							} else
								objectSpeedY[ScreenGame.iWBaloonCount + i] -= speedUpdate;
						}
					}
				}
			}
		}

		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {

				if (runCounter % 3 == 0) {
					partFrame[i]++;
					if (partFrame[i] == OBJECT_FRAMES)
						partFrame[i] = 0;
				}
				partSpeedBuffer[i] += partSpeedY[i];
				partY[i] += partSpeedBuffer[i] / (bufferRatio - 1);
				partSpeedBuffer[i] = partSpeedBuffer[i] % (bufferRatio - 1);

				partSpeedY[i]++;
				partX[i] += partSpeed[i];
				if (partY[i] - partH[i] > Resources.iScreenH && partSpeedY[i] > 0)
					removePart(i);
			}
		} // end for
		if (ScreenGame.iDificulty == ScreenGame.EASY) {
			if (iStep == 2)
				iStep = 0;
		} else if (ScreenGame.iDificulty == ScreenGame.MEDIUM) {
			if (iStep == 1)
				iStep = 0;
		}
	}

	/**
	 * Moves pineapples under difficulty-scaled gravity. They bounce off the top edge, and once
	 * inside the screen bounce off the side edges. A pineapple is freed when it falls back below
	 * the bottom.
	 */
	public void updateChallengePinapple() {
		// objects
		int i;
		for (i = 0; i < MAX_PINAPPLES; i++) {

			if (objectX[i] - (objectW[i] >> 1) > 0 && objectX[i] + (objectW[i] >> 1) < Resources.iScreenW)
				objectInArea[i] = true;
			if (splashesDuration[i] > 0) {
				splashesDuration[i]--;
			} else {
				splashesX[i] = INT_NULL;
			}

			if (objectX[i] != INT_NULL) {
				if (runCounter % 3 == 0) {
					objectFrame[i]--;
					if (objectFrame[i] <= 0)
						objectFrame[i] = OBJECT_FRAMES;
				}
				objectSpeedBuffer[i] += objectSpeedY[i];
				objectY[i] += objectSpeedBuffer[i] / bufferRatio;
				objectSpeedBuffer[i] = objectSpeedBuffer[i] % bufferRatio;
				if (ScreenGame.iDificulty == ScreenGame.EASY)
					objectSpeedY[i] += speedUpdate;
				if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
					objectSpeedY[i] += speedUpdate + 1;
				if (ScreenGame.iDificulty == ScreenGame.HARD)
					objectSpeedY[i] += speedUpdate + 2;
				objectX[i] += objectSpeed[i];
				// At the top edge the vertical speed flips. If it is then at most 1, it is reset
				// to a small random downward speed, so the pineapple cannot stick at the top.
				if (objectY[i] <= (objectH[i] >> 1)) {
					objectSpeedY[i] *= -1;
					if (objectSpeedY[i] <= 1)
						objectSpeedY[i] = speedUpdate + RandomNum.getRandomUInt(startSpeed >> 2);
					DebugOutput.trace(100, "Game", "objectY[" + i + "]:" + objectY[i]);
					DebugOutput.trace(100, "Game", "objectSpeedY[" + i + "]:" + objectSpeedY[i]);
				}
				if (objectX[i] > 0 && objectX[i] < Resources.iScreenW)
					objectInArea[i] = true;
				if ((objectX[i] < 0 || objectX[i] > Resources.iScreenW) && objectInArea[i]) {
					DebugOutput.trace(100, "Game", "objectX[" + i + "]:" + objectX[i]);
					DebugOutput.trace(100, "Game", "objectSpeed[" + i + "]:" + objectSpeed[i]);
					DebugOutput.trace(100, "Game", "xSpeedBase:" + xSpeedBase);
					DebugOutput.trace(100, "Game", "objectXVel:" + objectXVel);
					boolean bXVelRaised = false;
					// With objectXVel 1, objectXVel >> 1 would be 0. It is raised to 2 for the
					// bounce, then restored.
					if (objectXVel == 1) {
						objectXVel = 2;
						bXVelRaised = true;
					}
					// The side bounce reverses direction and adds more speed; for example, 5 at
					// the right edge with xSpeedBase 7 becomes -12 less a random amount.
					objectSpeed[i] *= -1;
					if( objectSpeed[i] >0)
						objectSpeed[i] += (xSpeedBase + (RandomNum.getRandomUInt(objectXVel>>1)));
					else
						objectSpeed[i] -= (xSpeedBase + (RandomNum.getRandomUInt(objectXVel>>1)));
					if (bXVelRaised) {
						objectXVel = 1;
					}
					DebugOutput.trace(100, "Game", "objectX[" + i + "]:" + objectX[i]);
					DebugOutput.trace(100, "Game", "objectSpeed[" + i + "]:" + objectSpeed[i]);
				}

				if (objectY[i] - objectH[i] > Resources.iScreenH && objectSpeedY[i] > 0) {
					DebugOutput.trace(100, "Game", "removeObject()");
					removeObject(i);
				}
			}
		} // end for

		// particles
		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {

				if (runCounter % 3 == 0) {
					partFrame[i]++;
					if (partFrame[i] == OBJECT_FRAMES)
						partFrame[i] = 0;
				}
				partSpeedBuffer[i] += partSpeedY[i];
				partY[i] += partSpeedBuffer[i] / (bufferRatio - 1);
				partSpeedBuffer[i] = partSpeedBuffer[i] % (bufferRatio - 1);

				partSpeedY[i]++;
				partX[i] += partSpeed[i];
				if (partY[i] - partH[i] > Resources.iScreenH && partSpeedY[i] > 0)
					removePart(i);
			}
		}
	}

	/**
	 * Moves flying groups under difficulty-scaled gravity. Only the cross variant moves sideways.
	 * Objects are freed 1.5 screen heights below the top, which leaves room for group members that
	 * start below the first.
	 */
	public void updateChallengeFlyingObjects() {
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] - (objectW[i] >> 1) > 0 && objectX[i] + (objectW[i] >> 1) < Resources.iScreenW)
				objectInArea[i] = true;
			if (splashesDuration[i] > 0) {
				splashesDuration[i]--;
			} else {
				splashesX[i] = INT_NULL;
			}

			if (objectX[i] != INT_NULL) {
				if (runCounter % 3 == 0) {
					objectFrame[i]--;
					if (objectFrame[i] <= 0)
						objectFrame[i] = OBJECT_FRAMES;
				}
				objectSpeedBuffer[i] += objectSpeedY[i];
				objectY[i] += objectSpeedBuffer[i] / bufferRatio;
				objectSpeedBuffer[i] = objectSpeedBuffer[i] % bufferRatio;
				if (ScreenGame.iDificulty == ScreenGame.EASY)
					objectSpeedY[i] += speedUpdate;
				if (ScreenGame.iDificulty == ScreenGame.MEDIUM)
					objectSpeedY[i] += speedUpdate + 1;
				if (ScreenGame.iDificulty == ScreenGame.HARD)
					objectSpeedY[i] += speedUpdate + 2;
				if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_FLYING_CROSS)
					objectX[i] += objectSpeed[i];

				if (objectY[i] - objectH[i] > ((Resources.iScreenH + (Resources.iScreenH >> 1)))) {
					DebugOutput.trace(100, "Game", "removeObject()");
					removeObject(i);
				}
			}
		} // end for

		// particles
		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {

				if (runCounter % 3 == 0) {
					partFrame[i]++;
					if (partFrame[i] == OBJECT_FRAMES)
						partFrame[i] = 0;
				}
				partSpeedBuffer[i] += partSpeedY[i];
				partY[i] += partSpeedBuffer[i] / (bufferRatio - 1);
				partSpeedBuffer[i] = partSpeedBuffer[i] % (bufferRatio - 1);

				partSpeedY[i]++;
				partX[i] += partSpeed[i];
				if (partY[i] - partH[i] > Resources.iScreenH && partSpeedY[i] > 0)
					removePart(i);
			}
		}
	}

	/**
	 * Moves click-challenge objects under plain speedUpdate gravity. Unlike the arcade loop,
	 * halves here keep their vertical speed without gaining gravity.
	 */
	public void updateChallengeClick() {
		// objects
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] - (objectW[i] >> 1) > 0 && objectX[i] + (objectW[i] >> 1) < Resources.iScreenW)
				objectInArea[i] = true;
			if (splashesDuration[i] > 0) {
				splashesDuration[i]--;
			} else {
				splashesX[i] = INT_NULL;
			}

			if (objectX[i] != INT_NULL) {
				if (runCounter % 3 == 0) {
					objectFrame[i]--;
					if (objectFrame[i] <= 0)
						objectFrame[i] = OBJECT_FRAMES;
				}
				objectSpeedBuffer[i] += objectSpeedY[i];
				objectY[i] += objectSpeedBuffer[i] / bufferRatio;
				objectSpeedBuffer[i] = objectSpeedBuffer[i] % bufferRatio;
				objectSpeedY[i] += speedUpdate;
				objectX[i] += objectSpeed[i];

				if (objectY[i] - objectH[i] > Resources.iScreenH && objectSpeedY[i] > 0) {
					DebugOutput.trace(100, "Game", "removeObject()");
					removeObject(i);
				}
			}
		} // end for

		// particles
		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {

				if (runCounter % 3 == 0) {
					partFrame[i]++;
					if (partFrame[i] == OBJECT_FRAMES)
						partFrame[i] = 0;
				}
				partSpeedBuffer[i] += partSpeedY[i];
				partY[i] += partSpeedBuffer[i] / (bufferRatio - 1);
				partSpeedBuffer[i] = partSpeedBuffer[i] % (bufferRatio - 1);

				partX[i] += partSpeed[i];
				if (partY[i] - partH[i] > Resources.iScreenH && partSpeedY[i] > 0)
					removePart(i);
			}
		}
	}

	/**
	 * Fall-down objects and their halves move at a constant speed, with no gravity added.
	 */
	public void updateChallengeFallDown() {
		// objects
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] - (objectW[i] >> 1) > 0 && objectX[i] + (objectW[i] >> 1) < Resources.iScreenW)
				objectInArea[i] = true;
			if (splashesDuration[i] > 0) {
				splashesDuration[i]--;
			} else {
				splashesX[i] = INT_NULL;
			}

			if (objectX[i] != INT_NULL) {
				if (runCounter % 3 == 0) {
					objectFrame[i]--;
					if (objectFrame[i] <= 0)
						objectFrame[i] = OBJECT_FRAMES;
				}
				objectSpeedBuffer[i] += objectSpeedY[i];
				objectY[i] += objectSpeedBuffer[i] / bufferRatio;
				objectSpeedBuffer[i] = objectSpeedBuffer[i] % bufferRatio;
				objectX[i] += objectSpeed[i];

				if (objectY[i] - objectH[i] > Resources.iScreenH && objectSpeedY[i] > 0) {
					DebugOutput.trace(100, "Game", "removeObject()");
					removeObject(i);
				}
			}
		} // end for

		// particles
		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {

				if (runCounter % 3 == 0) {
					partFrame[i]++;
					if (partFrame[i] == OBJECT_FRAMES)
						partFrame[i] = 0;
				}
				partSpeedBuffer[i] += partSpeedY[i];
				partY[i] += partSpeedBuffer[i] / (bufferRatio - 1);
				partSpeedBuffer[i] = partSpeedBuffer[i] % (bufferRatio - 1);

				partX[i] += partSpeed[i];
				if (partY[i] - partH[i] > Resources.iScreenH && partSpeedY[i] > 0)
					removePart(i);
			}
		}
	}

	/**
	 * While the arcade shake runs, only arcadeShakeBomb runs, so objects and halves freeze.
	 */
	public void updateArcadeObjects() {
		if (bArcadeShake == false) {
			// objects
			int i;
			for (i = 0; i < MAX_OBJECTS; i++) {
				if (objectX[i] - (objectW[i] >> 1) > 0 && objectX[i] + (objectW[i] >> 1) < Resources.iScreenW) {
					objectInArea[i] = true;
					// The first-game help flag is raised once slot 0 has entered the screen.
					if (objectInArea[0] == true && Profile.bFirstGame == true)
						ScreenGame.bHelp1 = true;
				}
				if (splashesDuration[i] > 0) {
					splashesDuration[i]--;
				} else {
					splashesX[i] = INT_NULL;
				}

				if (objectX[i] != INT_NULL) {
					if (runCounter % 3 == 0) {
						objectFrame[i]++;
						if (objectFrame[i] == OBJECT_FRAMES)
							objectFrame[i] = 0;
					}
					objectSpeedBuffer[i] += objectSpeedY[i];
					objectY[i] += objectSpeedBuffer[i] / bufferRatio;
					objectSpeedBuffer[i] = objectSpeedBuffer[i] % bufferRatio;

					objectSpeedY[i] += speedUpdate;
					objectX[i] += objectSpeed[i];

					if (iLevelArcade != 0) {
						if (iLevelArcade == 1) {
							objectSpeedY[i]++;
						} else if (iLevelArcade == 2) {
							objectSpeedY[i] += 2;
						} else {
							objectSpeedY[i] += 2;
						}
					}

					// A harmless object falling off the bottom costs a life and starts the shake
					// with iBomb -1; a poison object that falls away is just removed.
					if (objectY[i] - objectH[i] > Resources.iScreenH && objectSpeedY[i] > 0) {
						if (objectType[i] != Resources.TYPE_POISON) {
							removeLife();
							iArcadeShakeMovement = BOMB_SHAKING_DURATION >> 1;
							bArcadeShake = true;
							iBomb = -1;
							ScreenGame.setGameLoseLife();
						}
						DebugOutput.trace(100, "Game", "removeObject()");
						removeObject(i);
					}
				}
			} // end for

			// particles
			for (i = 0; i < MAX_PARTS; i++) {
				if (partX[i] != INT_NULL) {

					if (runCounter % 3 == 0) {
						partFrame[i]++;
						if (partFrame[i] == OBJECT_FRAMES)
							partFrame[i] = 0;
					}
					partSpeedBuffer[i] += partSpeedY[i];
					partY[i] += partSpeedBuffer[i] / (bufferRatio - 1);
					partSpeedBuffer[i] = partSpeedBuffer[i] % (bufferRatio - 1);

					partSpeedY[i]++;
					partX[i] += partSpeed[i];
					if (partY[i] - partH[i] > Resources.iScreenH && partSpeedY[i] > 0)
						removePart(i);
				}
			}
		} else {
			arcadeShakeBomb();
		}
	}

	/**
	 * Takes a life and starts the life shake. At zero lives the game-over bomb starts from the
	 * screen centre, and the score and lives shakes are cleared.
	 */
	public void removeLife() {
		Resources.iPlayerLife--;
		shakeLives = 10;
		if (Resources.iPlayerLife == 0) {
			finishGameBomb(Resources.iScreenW >> 1, Resources.iScreenH >> 1);
			resetShake();
		}
	}

	public void resetShake() {
		shakeX = 0;
		shakeY = 0;
		shakeLives = 0;
		shakeScore = 0;
	}

	/**
	 * Frees a slot by setting position, speeds and size to INT_NULL. Frame, type and speed buffer
	 * are left for the next spawn to overwrite.
	 */
	public void removeObject(int object) {

		objectX[object] = INT_NULL;
		objectY[object] = INT_NULL;
		objectSpeed[object] = INT_NULL;
		objectSpeedY[object] = INT_NULL;
		objectW[object] = INT_NULL;
		objectH[object] = INT_NULL;
		objectIsBaloon[object] = false;
		objectInArea[object] = false;
	}

	public void copyObject(int object)
	{
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] == INT_NULL)
				break;
		}
		objectX[object] = INT_NULL;
		objectY[object] = INT_NULL;
		objectSpeed[object] = INT_NULL;
		objectSpeedY[object] = INT_NULL;
		objectW[object] = INT_NULL;
		objectH[object] = INT_NULL;
		objectIsBaloon[object] = false;
	}

	/**
	 * Clears speed and size but keeps position, so the slot still counts as occupied.
	 */
	public void removeObjectBaloon(int object) {
		objectSpeed[object] = INT_NULL;
		objectSpeedY[object] = INT_NULL;
		objectW[object] = INT_NULL;
		objectH[object] = INT_NULL;
	}

	/**
	 * Frees a half's slot. Type, frame and speed buffer are left for addParts to overwrite.
	 */
	public void removePart(int object) {
		partX[object] = INT_NULL;
		partY[object] = INT_NULL;
		partSpeed[object] = INT_NULL;
		partSpeedY[object] = INT_NULL;
		partW[object] = INT_NULL;
		partH[object] = INT_NULL;
	}

	/**
	 * Paints back to front: the shaking background with the poison object during an arcade shake,
	 * then the lose-life effect, windows, splashes, objects and halves, particles, the swipe
	 * trail, and the overlay images.
	 */
	public void paint(Graphics g) {
		if (bArcadeShake) // BACKGROUND //
		{
			Resources.pImgBck.drawAtPoint(g, incShaking, incShaking);
			if (iBomb >= 0)
				Resources.paintSprite(g, Resources.sprGameObject[objectType[iBomb]], 0, objectX[iBomb] - (objectW[iBomb] >> 1), objectY[iBomb]
						- (objectH[iBomb] >> 1));
		}

		ScreenGame.paintGameLoseLife(g);
		if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS)
			paintWindows(g);
		paintSplashes(g);
		// GameObjects
		paintGameObject(g);

		// Particles
		Particles.paintParticles(g);

		// Slice
		paintSlice2(g);
		paintCombo(g);

		paintNewLife(g);
		paintBonus(g);
		paintPerfect(g);

	}

	/**
	 * Paints only the perfect image, particles and trail, for screens that draw the pizza
	 * themselves.
	 */
	public void paintPizzaSlice(Graphics g)
	{
		paintPerfect(g);
		Particles.paintParticles(g);
		// Slice
		paintSlice2(g);
	}

	public void paintSplashes(Graphics g) {
		for (int i = 0; i < MAX_OBJECTS; i++) {
			if (splashesX[i] != INT_NULL) {
				Resources.paintSprite(g, Resources.sprSplash, splashesColor[i], splashesX[i] - (Resources.iWSplash >> 1), splashesY[i]
						- (Resources.iWSplash >> 1));
			}
		}
	}

	/**
	 * Draws the combo image above the screen centre, comboValue's digit frame to the left of
	 * centre, and sprite frame 10 to the right.
	 */
	public void paintCombo(Graphics g) {
		if (comboDelay > 0) {
			int comboY = (Resources.iScreenH / 2 - Resources.pImgCombo.getHeight());
			Resources.pImgCombo.drawAtPoint(g, (Resources.iScreenW - Resources.pImgCombo.getWidth()) >> 1, comboY);
			Resources.paintSprite(g, Resources.pSprComboValue, comboValue, Resources.iScreenW / 2 - Resources.pSprComboValue.getWidth(), Resources.iScreenH>>1);
			Resources.paintSprite(g, Resources.pSprComboValue, 10, Resources.iScreenW>>1, Resources.iScreenH>>1);
		}
	}

	public void paintPerfect(Graphics g) {
		if (iPerfectDelay > 0) {
			int perfectY = (Resources.iScreenH / 2 - Resources.pImgPerfect.getHeight());
			Resources.pImgPerfect.drawAtPoint(g, (Resources.iScreenW - Resources.pImgPerfect.getWidth()) >> 1, perfectY);
		}
	}

	public void paintNewLife(Graphics g) {
		if (iNewLifeDelay > 0) {
			int iPosYNewLifeDelay = (Resources.iScreenH / 2 - Resources.pImgNewLife.getHeight());
			Resources.pImgNewLife.drawAtPoint(g, (Resources.iScreenW - Resources.pImgNewLife.getWidth()) >> 1, iPosYNewLifeDelay);
		}
	}

	/**
	 * Draws the bonus image and, in challenges, the round bonus count. A two-digit count puts the
	 * tens frame one and a half widths left of centre, the ones frame half a width left, and frame
	 * 10 half a width right; for example, 23 draws frames 2, 3 and 10. Arcade shows iBonusCount
	 * only above 1.
	 */
	public void paintBonus(Graphics g) {
		if (iBonusDelay > 0) {
			int iPosYiBonusDelay = (Resources.iScreenH / 2 - Resources.pImgBonus.getHeight());
			Resources.pImgBonus.drawAtPoint(g, (Resources.iScreenW - Resources.pImgBonus.getWidth()) >> 1, iPosYiBonusDelay);
			if (Resources.iGameType == Resources.GT_CHALLENGE) {
				if (ScreenGame.iChallengeRoundBonus < 10) {
					Resources.paintSprite(g, Resources.pSprComboValue, ScreenGame.iChallengeRoundBonus, Resources.iScreenW / 2 - Resources.pSprComboValue.getWidth(),
							Resources.iScreenH>>1);
					Resources.paintSprite(g, Resources.pSprComboValue, 10, Resources.iScreenW>>1, Resources.iScreenH>>1);
				} else {
					int iHalf = Resources.pSprComboValue.getWidth() >> 1;
					int iDigit = ScreenGame.iChallengeRoundBonus / 10;
					Resources.paintSprite(g, Resources.pSprComboValue, iDigit, (Resources.iScreenW >> 1) - Resources.pSprComboValue.getWidth() - iHalf, (Resources.iScreenH>>1));
					iDigit = ScreenGame.iChallengeRoundBonus % 10;
					Resources.paintSprite(g, Resources.pSprComboValue, iDigit, (Resources.iScreenW >> 1) - iHalf, Resources.iScreenH>>1);
					Resources.paintSprite(g, Resources.pSprComboValue, 10, (Resources.iScreenW >> 1) + iHalf, Resources.iScreenH>>1);
				}
			} else if (iBonusCount > 1)
				if (iBonusCount < 10) {
					Resources.paintSprite(g, Resources.pSprComboValue, iBonusCount, Resources.iScreenW / 2 - Resources.pSprComboValue.getWidth(),
							Resources.iScreenH>>1);
					Resources.paintSprite(g, Resources.pSprComboValue, 10, Resources.iScreenW>>1, Resources.iScreenH>>1);
				} else {
					int iHalf = Resources.pSprComboValue.getWidth() >> 1;
					int iDigit = iBonusCount / 10;
					Resources.paintSprite(g, Resources.pSprComboValue, iDigit, (Resources.iScreenW >> 1) - Resources.pSprComboValue.getWidth() - iHalf, (Resources.iScreenH>>1));
					iDigit = iBonusCount % 10;
					Resources.paintSprite(g, Resources.pSprComboValue, iDigit, (Resources.iScreenW >> 1) - iHalf, Resources.iScreenH>>1);
					Resources.paintSprite(g, Resources.pSprComboValue, 10, (Resources.iScreenW >> 1) + iHalf, Resources.iScreenH>>1);
				}
		}
	}

	/**
	 * During the game-over shake, draws the background with the shake offset. After a poison hit
	 * it also draws the trail, a black circle of diameter iBombAtualValue around the poison
	 * object, and the object on top. After a dropped object it draws the falling objects.
	 */
	public void paintGameOverBomb(Graphics g) {
		if (angleFinishMovement > 0) {
			if (Resources.bButtonOut == false) {

				Resources.pImgBck.drawAtPoint(g, incShaking, incShaking);
				if (iBomb != -1) {
					paintSlice2(g);
					g.setColor(0);
					g.fillArc(objectX[iBomb] - (iBombAtualValue >> 1), objectY[iBomb] - (iBombAtualValue >> 1),
							iBombAtualValue, iBombAtualValue, 0, 360);
					g.drawArc(objectX[iBomb] - (iBombAtualValue >> 1), objectY[iBomb] - (iBombAtualValue >> 1),
							iBombAtualValue, iBombAtualValue, 0, 360);
					Resources.paintSprite(g, Resources.sprGameObject[objectType[iBomb]], RandomNum.getRandomUInt(1), objectX[iBomb] - (objectW[iBomb] >> 1), objectY[iBomb]
							- (objectH[iBomb] >> 1));
				} else {
					paintGameObject(g);
				}
			}
		}
	}

	/**
	 * iWindowsRun 0, 1 and 2 draw shut, half-open and open panes.
	 */
	public void paintWindows(Graphics g) {
		for (int wIndex = 0; wIndex < ScreenGame.iWWindowsCount; wIndex++) {
			for (int hIndex = 0; hIndex < ScreenGame.iHWindowsCount; hIndex++) {
				int iPosX;
				int iPosY;
				switch (ScreenGame.iWindowsRun) {
				// Shut: top pane at the window row, bottom pane one pane height lower.
				case 0: {
					iPosX = ScreenGame.iPosXWindow + ScreenGame.iPosXShiftWindow * wIndex;
					iPosY = ScreenGame.iPosYWindow + (Resources.iKeySlice) * hIndex;
					Resources.paintSprite(g, Resources.pSprWindows, 0, iPosX, iPosY);

					iPosX = ScreenGame.iPosXWindow + ScreenGame.iPosXShiftWindow * wIndex;
					iPosY = ScreenGame.iPosYWindow + (Resources.iHWindows) + (Resources.iKeySlice) * hIndex;
					Resources.paintSprite(g, Resources.pSprWindows, 3, iPosX, iPosY);
					break;
				}
				// Half open: the top pane moves up one pane height, a light fill two panes tall
				// shows the inside, and the bottom pane moves down one pane height.
				case 1: {
					iPosX = ScreenGame.iPosXWindow + ScreenGame.iPosXShiftWindow * wIndex;
					iPosY = ScreenGame.iPosYWindow - (Resources.iHWindows) + (Resources.iKeySlice) * hIndex;
					Resources.paintSprite(g, Resources.pSprWindows, 0, iPosX, iPosY);
					iPosY = iPosY + (Resources.iHWindows);
					g.setColor(0x00FFF1CF);
					g.fillRect(iPosX, iPosY, Resources.iWWindows, Resources.iHWindows << 1);
					g.drawRect(iPosX, iPosY, Resources.iWWindows, Resources.iHWindows << 1);
					iPosX = ScreenGame.iPosXWindow + ScreenGame.iPosXShiftWindow * wIndex;
					iPosY = ScreenGame.iPosYWindow + (Resources.iHWindows << 1) + (Resources.iKeySlice) * hIndex;
					Resources.paintSprite(g, Resources.pSprWindows, 3, iPosX, iPosY);
					break;
				}
				// Open: the top pane moves up two pane heights over a four-pane fill, and the
				// bottom pane moves down to three pane heights.
				case 2: {
					iPosX = ScreenGame.iPosXWindow + ScreenGame.iPosXShiftWindow * wIndex;
					iPosY = ScreenGame.iPosYWindow - (Resources.iHWindows << 1) + (Resources.iKeySlice) * hIndex;
					Resources.paintSprite(g, Resources.pSprWindows, 0, iPosX, iPosY);
					iPosY = iPosY + (Resources.iHWindows);
					g.setColor(0x00FFF1CF);
					g.fillRect(iPosX, iPosY, Resources.iWWindows, Resources.iHWindows << 2);
					g.drawRect(iPosX, iPosY, Resources.iWWindows, Resources.iHWindows << 2);
					iPosX = ScreenGame.iPosXWindow + ScreenGame.iPosXShiftWindow * wIndex;
					iPosY = ScreenGame.iPosYWindow + (Resources.iHWindows) * 3 + (Resources.iKeySlice) * hIndex;
					Resources.paintSprite(g, Resources.pSprWindows, 3, iPosX, iPosY);
					break;
				}

				default:
					break;
				}

			}
		}

	}

	/**
	 * Draws every live slot centred on its position: balloons with a two-pixel white string of
	 * BALOON_LINE_H, window objects only while the windows are open at least partly, and other
	 * objects unless the arcade shake after a poison hit is showing. Pop animations and halves are
	 * drawn after that.
	 */
	public void paintGameObject(Graphics g) {
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] != INT_NULL) {
				if (objectIsBaloon[i]) {
					if (animBaloonOff[i].isRunning() == false) {
						Resources.paintSprite(g, Resources.pSprBaloons, ScreenGame.iBaloonColor, objectX[i] - (objectW[i] >> 1), objectY[i] - (objectH[i] >> 1));
						g.setColor(0x00FFFFFF);
						g.drawLine(objectX[i], objectY[i] + (objectH[i] >> 1), objectX[i], objectY[i] + (objectH[i] >> 1) + ScreenGame.BALOON_LINE_H);
						g.drawLine(objectX[i] + 1, objectY[i] + (objectH[i] >> 1), objectX[i] + 1, objectY[i] + (objectH[i] >> 1) + ScreenGame.BALOON_LINE_H);
					}
				} else {

					if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_WINDOWS && Resources.iGameType == Resources.GT_CHALLENGE) {
						if (ScreenGame.iWindowsRun >= 1)
							Resources.paintSprite(g, Resources.sprGameObject[objectType[i]], objectFrame[i], objectX[i] - (objectW[i] >> 1), objectY[i]
									- (objectH[i] >> 1));
					} else {
						if (bArcadeShake == false || iBomb == -1)
							Resources.paintSprite(g, Resources.sprGameObject[objectType[i]], objectFrame[i], objectX[i] - (objectW[i] >> 1), objectY[i]
									- (objectH[i] >> 1));
					}
				}
			}
			if (animBaloonOff[i].isRunning()) {
				DebugOutput.trace(100, "Game", "animBaloonOff["+i+"].getFrame:" + animBaloonOff[i].getFrame());
				Resources.paintSprite(g, Resources.pSprBaloonsOff, animBaloonOff[i].getFrame(), objectX[i] - (Resources.iWBaloonsOff >> 1), objectY[i]
						- (Resources.iHBaloonsOff >> 1));
			}
		}
		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {
				Resources.paintSprite(g, Resources.sprGameObjectPart[partType[i]], partFrame[i], partX[i] - (partW[i] >> 1), partY[i] - (partH[i] >> 1));
			}
		}
	}

	/**
	 * Draws only the objects, for the menu background driven by updateMenu.
	 */
	public void paintGameMenu(Graphics g) {
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] != INT_NULL) {
				Resources.paintSprite(g, Resources.sprGameObject[objectType[i]], objectFrame[i], objectX[i] - (objectW[i] >> 1), objectY[i] - (objectH[i] >> 1));
			}
		}

	}

	/**
	 * One game tick: spawning, movement, particles, overlay timers, swipe end and perfect timer,
	 * in that order. runCounter wraps after 9999 and paces frame changes through its remainders.
	 */
	public void update(long iTick) {
		runCounter++;
		if (runCounter > 9999)
			runCounter = 0;

		generateObject();
		updateObjects(iTick);
		Particles.updateParticles();
		updateCombo();
		updateNewLife();
		updateBonus();
		updateSlice();
		updatePerfect();
	}

	/**
	 * Menu background: about one decorative object per 250 ticks flies up from either side under
	 * gravity. Frames only count up, without wrapping.
	 */
	public void updateMenu(long iTick) {
		runCounter++;
		if (runCounter > 9999)
			runCounter = 0;
		if (generateCounter == 0) {
			int rand = RandomNum.getRandomUInt(20);
			if (rand == 0) {
				int id = INT_NULL;
				for (int i = 0; i < MAX_OBJECTS; i++) {
					if (objectX[i] == INT_NULL) {
						id = i;
						i = MAX_OBJECTS;
					}
				}
				// generate object
				if (id != INT_NULL) {
					generateCounter = 250;
					objectType[id] = RandomNum.getRandomUInt(Resources.TYPE_COUNT);
					objectInArea[id] = false;
					objectFrame[id] = 0;
					objectW[id] = Resources.sprGameObject[objectType[id]].getWidth();
					objectH[id] = Resources.sprGameObject[objectType[id]].getHeight();
					int side = RandomNum.getRandomUInt(2);

					if (side == 0) {
						objectX[id] = Resources.iScreenW + objectW[id] - RandomNum.getRandomUInt(50);
						objectSpeed[id] = -(xSpeedBase + (RandomNum.getRandomUInt(objectXVel)));
					} else {
						objectX[id] = -objectW[id] + RandomNum.getRandomUInt(50);
						objectSpeed[id] = xSpeedBase + (RandomNum.getRandomUInt(objectXVel));
					}

					objectSpeedY[id] = -startSpeed + RandomNum.getRandomUInt(10);
					objectSpeedBuffer[id] = 0;
					objectY[id] = generatingH + objectH[id];
				}
			}
		} else {
			generateCounter--;
		}

		// objects
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] != INT_NULL) {
				if (runCounter % 3 == 0) {
					objectFrame[i]++;
				}
				objectSpeedBuffer[i] += objectSpeedY[i];
				objectY[i] += objectSpeedBuffer[i] / bufferRatio;
				objectSpeedBuffer[i] = objectSpeedBuffer[i] % bufferRatio;

				objectSpeedY[i] += speedUpdate;
				objectX[i] += objectSpeed[i];

				if (objectY[i] - objectH[i] > Resources.iScreenH && objectSpeedY[i] > 0)
					removeObject(i);
			}
		} // end for

	}

	/**
	 * Grows the bomb circle by one step, then advances the shake.
	 */
	public void updateGameOver(long iTick) {
		iBombAtualValue += iBombShift;
		shakeWithBomb();
	}

	/**
	 * Moves only the last released pizza slice, under speedUpdate gravity, and ticks particles,
	 * perfect timer and swipe end.
	 */
	public void updatePizzaSlizePos()
	{
		objectSpeedBuffer[iPizzaSlicePosition] += objectSpeedY[iPizzaSlicePosition];
		objectY[iPizzaSlicePosition] += objectSpeedBuffer[iPizzaSlicePosition] / bufferRatio;
		objectSpeedBuffer[iPizzaSlicePosition] = objectSpeedBuffer[iPizzaSlicePosition] % bufferRatio;
		objectSpeedY[iPizzaSlicePosition] += speedUpdate;
		objectX[iPizzaSlicePosition] += objectSpeed[iPizzaSlicePosition];
		Particles.updateParticles();
		updatePerfect();
		updateSlice();
	}

	/**
	 * While angleFinishMovement is 0 or more, it wobbles the poison object's size by incShaking,
	 * or, when a drop ended the game, moves everything down. When bButtonOut is set, the buttons
	 * slide out 10 pixels per tick. Otherwise the counter falls by 1, or by 11 once it is below 0,
	 * and the buttons slide back toward 0.
	 */
	public void shakeWithBomb() {
		if (angleFinishMovement >= 0) {
			if (iBomb != -1) {
				objectH[iBomb] += incShaking;
				objectW[iBomb] += incShaking;
			} else {
				objectFallDown();
			}
			// Even counts give +3 and odd counts -3, so the size alternately grows and shrinks.
			if ((angleFinishMovement) % 2 == 0) {
				incShaking = 3;
			} else {
				incShaking = -3;
			}
		} else {
			if (Resources.bButtonOut == false)
				angleFinishMovement -= 10;
		}
		if (Resources.bButtonOut == true) {
			Resources.iPosXShiftRightButton += 10;
			Resources.iPosXShiftLeftButton -= 10;
			angleFinishMovement += 10;
		} else {
			angleFinishMovement--;
			if (angleFinishMovement < 0) {
				if (Resources.iPosXShiftRightButton > 0)
					Resources.iPosXShiftRightButton -= 10;
				if (Resources.iPosXShiftLeftButton < 0)
					Resources.iPosXShiftLeftButton += 10;
			}
		}
	}

	/**
	 * Drops every live object and half by BOMB_SHAKING_DURATION pixels per tick.
	 */
	public void objectFallDown() {
		int i;
		for (i = 0; i < MAX_OBJECTS; i++) {
			if (objectX[i] != INT_NULL)
				objectY[i] += BOMB_SHAKING_DURATION;
		}
		for (i = 0; i < MAX_PARTS; i++) {
			if (partX[i] != INT_NULL) {
				partY[i] += BOMB_SHAKING_DURATION;
			}
		}
	}

	public static boolean bArcadeShake = false;
	public static int iArcadeShakeMovement;

	/**
	 * Runs the arcade life-loss shake. Starting from 10, calls with the counter at 10 down to 0
	 * wobble the poison object's size. The call with -1 ends the shake and, after a poison hit,
	 * frees that object.
	 */
	public void arcadeShakeBomb() {
		if (iArcadeShakeMovement >= 0) {
			if (iBomb != -1) {
				objectH[iBomb] += incShaking;
				objectW[iBomb] += incShaking;
			}
			if ((iArcadeShakeMovement) % 2 == 0) {
				incShaking = 3;
			} else {
				incShaking = -3;
			}
		} else {
			bArcadeShake = false;
			if (iBomb != -1) {
				removeObject(iBomb);
			}
		}
		iArcadeShakeMovement--;
	}

	public void updateCombo() {
		if (comboDelay > 0)
			comboDelay--;
	}

	public void updateNewLife() {
		if (iNewLifeDelay > 0)
			iNewLifeDelay--;
	}

	public void updateBonus() {
		if (iBonusDelay > 0)
			iBonusDelay--;
	}

	public void updatePerfect() {
		if (iPerfectDelay > 0)
			iPerfectDelay--;
	}

	/**
	 * Copies three consecutive points from iIndex on into the triangle buffer; iIndex + 2 must be
	 * a valid index of both arrays.
	 */
	public void copyToPoly(int[] iAreaX, int[] iAreaY, int iIndex) {
		for (int i = 0; i < iDrawPolyY.length; i++) {
			iDrawPolyX[i] = iAreaX[iIndex];
			iDrawPolyY[i] = iAreaY[iIndex];
			iIndex++;
			DebugOutput.trace(100, "Game", "iDrawPolyX[" + i + "]:" + iDrawPolyX[i] + " iDrawPolyY[" + i + "]:" + iDrawPolyY[i]);

		}
	}

	/**
	 * Draws each trail segment whose paint timer is positive as two triangles. Their corners sit
	 * radius out on either side of each point, at the point's angle and the angle minus 180.
	 * Timers fall by 1 per frame while held and by 2 after release, so a new point shows for 7
	 * frames held, or 4 (7, 5, 3, 1) once released.
	 */
	public void paintSlice2(Graphics g) {
		for (int i = 0; i < SLICE_PARTS - 1; i++) {
			if (slicePartX[i] == INT_NULL)
				continue;
			int radius = sliceRadius[i];
			if (slicePartX[i + 1] != INT_NULL) {
				if (slicePaint[i] > 0) {
					// The first segment gets one extra triangle toward a point turned 90 degrees
					// from the start.
					if (i == 0) {
						if (sliceAngle[0] != INT_NULL) {
							g.setColor(0x00FFFFFF);
							g.fillTriangle(
									slicePartX[i] + getarcX2(-sliceAngle[i], radius),
									slicePartY[i] + getarcY2(-sliceAngle[i], radius),
									slicePartX[i] + getarcX2(-sliceAngle[i] - 180, radius),
									slicePartY[i] + getarcY2(-sliceAngle[i] - 180, radius),
									slicePartX[i + 1] + getarcX2(-sliceAngle[i] + 90, radius),
									slicePartY[i] + getarcY2(-sliceAngle[i + 1] + 90, radius));
						}
					}

					if (bPointerReleased)
						slicePaint[i] -= 2;
					else
						slicePaint[i]--;
					g.setColor(0x00FFFFFF);
					g.fillTriangle(slicePartX[i] + getarcX2(-sliceAngle[i], radius), slicePartY[i] + getarcY2(-sliceAngle[i], radius), slicePartX[i]
							+ getarcX2(-sliceAngle[i] - 180, radius), slicePartY[i] + getarcY2(-sliceAngle[i] - 180, radius), slicePartX[i + 1]
									+ getarcX2(-sliceAngle[i + 1], radius), slicePartY[i + 1] + getarcY2(-sliceAngle[i + 1], radius));
					g.fillTriangle(slicePartX[i + 1] + getarcX2(-sliceAngle[i + 1], radius), slicePartY[i + 1] + getarcY2(-sliceAngle[i + 1], radius),
							slicePartX[i + 1] + getarcX2(-sliceAngle[i + 1] - 180, radius), slicePartY[i + 1] + getarcY2(-sliceAngle[i + 1] - 180, radius),
							slicePartX[i] + getarcX2(-sliceAngle[i] - 180, radius), slicePartY[i] + getarcY2(-sliceAngle[i] - 180, radius));
				}
			} // end if next particle exists
		} // end for (i<SLICE_PARTS)

	} // end paint

	/**
	 * Ends the swipe fully: shows a pending combo of 3 or more (10 ticks in the click challenge,
	 * 50 otherwise) and clears every trail entry. It resets the point index to 0 and clears the
	 * release and hit flags, so the next swipe can slice again.
	 */
	public void resetSlice2() {

		if (comboCounter > 2) {
			comboValue = comboCounter;
			if (ScreenGame.iChallengeType == ScreenGame.CHALLENGE_TYPE_CLICK)
				comboDelay = 10;
			else
				comboDelay = 50;
			shakeScore = 10;
			if (Profile.bMusic)
				Sounds.playSfx(Sounds.GAME_WAV_FILES[Sounds.SOUND_COMBO]);
		}
		comboCounter = 0;
		for (int i = 0; i < SLICE_PARTS; i++) {
			slicePartX[i] = INT_NULL;
			slicePartY[i] = INT_NULL;
			sliceAngle[i] = INT_NULL;
			sliceDuration[i] = INT_NULL;
			sliceRadius[i] = INT_NULL;
			slicePaint[i] = INT_NULL;
		}
		iActualSlice = 0;
		bPointerReleased = false;
		bObjectSliced = false;
		bSlized = false;
	} // end reset

	/**
	 * Integer angle in degrees from a lookup table. The smaller of |Y| and |X| over the larger,
	 * times 45, indexes AtanTable. The result is mirrored when |Y| is larger and then moved into
	 * the right quadrant by the signs. For example, Y 10 and X 20 give index 22. Both arguments
	 * zero return -300.
	 */
	public int atan(int Y, int X) {
		int i;
		boolean swap = false;
		int top = Math.abs(Y);
		int bottom = Math.abs(X);
		int angle;

		if (top > bottom) {
			int btemp = bottom;
			bottom = top;
			top = btemp;
			swap = true;
		} else {
			if (bottom == 0)
				return -300;
		}

		i = (45 * top) / bottom;

		angle = AtanTable[i];
		if (swap)
			angle = (90 - angle);

		// Both negative adds 180; only Y negative gives 360 minus the angle; only X negative gives
		// 180 minus it.
		if (X < 0 && Y < 0)
			angle = (180 + angle);
		else if (Y < 0)
			angle = (270 + (90 - angle));
		else if (X < 0)
			angle = (90 + (90 - angle));

		if (angle == 360)
			angle = 0;

		return (angle);
	}

	/**
	 * Indexed 0 to 45 by atan, so its 46 entries cover every index 45 * top / bottom can produce
	 * when top is at most bottom.
	 */
	public final static int AtanTable[] =
	{ 0, 1, 2, 3, 5, 6, 7, 8, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 25, 26, 27, 28, 29, 30, 30, 31, 32, 33, 34, 35, 36, 37, 37, 38, 39, 40, 40, 41, 42, 43, 43, 44, 45 };

	public final static int CosTable90[] =
	{ 1024, 1023, 1023, 1022, 1021, 1020, 1018, 1016, 1014, 1011, 1008, 1005, 1001, 997, 993, 989, 984, 979, 973, 968, 962, 955, 949, 942, 935, 928, 920,
			912, 904, 895, 886, 877, 868, 858, 848, 838, 828, 817, 806, 795, 784, 772, 760, 748, 736, 724, 711, 698, 685, 671, 658, 644, 630, 616, 601,
			587, 572, 557, 542, 527, 512, 496, 480, 464, 448, 432, 416, 400, 383, 366, 350, 333, 316, 299, 282, 265, 247, 230, 212, 195, 177, 160, 142, 124,
			107, 89, 71, 53, 35, 17, 0 };

	/**
	 * Folds any angle into 0 to 359 before the lookup; for example, -90 % 360 is -90, which
	 * becomes 270.
	 */
	static int SIN(long angle) {
		long l = angle % 360;
		if (l < 0)
			l += 360;
		return SIN_TABLE[(int) l];
	}

	/**
	 * Reads the sine table 90 degrees ahead.
	 */
	static int COS(long angle) {
		return SIN(angle + 90);
	}

	/**
	 * Scales r by the table value and shifts right by 9. getArcX and getArcY shift by 6, which
	 * gives offsets eight times as large.
	 */
	public static int getarcX2(int angle, int r) {
		return (((COS(angle) * r)) >> 9);
	}

	public static int getarcY2(int angle, int r) {
		return (((SIN(angle) * r)) >> 9);
	}

	public int getArcX(int angle, int r) {
		return (((COS(angle) * r)) >> 6);
	}

	public int getArcY(int angle, int r) {
		return (((SIN(angle) * r)) >> 6);
	}

	/**
	 * Indexed by whole degree through SIN.
	 */
	static int SIN_TABLE[] =
	{ 0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100, 104, 108, 112, 116, 120, 124, 127, 131, 135, 139, 143, 146,
			150, 154, 157, 161, 164, 167, 171, 174, 177, 181, 184, 187, 190, 193, 196, 198, 201, 204, 207, 209, 212, 214, 217, 219, 221, 223, 226, 228, 230,
			232, 233, 235, 237, 238, 240, 242, 243, 244, 246, 247, 248, 249, 250, 251, 252, 252, 253, 254, 254, 255, 255, 255, 255, 255, 256, 255, 255, 255,
			255, 255, 254, 254, 253, 252, 252, 251, 250, 249, 248, 247, 246, 244, 243, 242, 240, 238, 237, 235, 233, 232, 230, 228, 226, 223, 221, 219, 217,
			214, 212, 209, 207, 204, 201, 198, 196, 193, 190, 187, 184, 181, 177, 174, 171, 167, 164, 161, 157, 154, 150, 146, 143, 139, 135, 131, 127, 124,
			120, 116, 112, 108, 104, 100, 95, 91, 87, 83, 79, 74, 70, 66, 61, 57, 53, 48, 44, 40, 35, 31, 26, 22, 17, 13, 8, 4, 0, -4, -8, -13, -17, -22, -26, -31,
			-35, -40, -44, -48, -53, -57, -61, -66, -70, -74, -79, -83, -87, -91, -95, -100, -104, -108, -112, -116, -120, -124, -127, -131, -135, -139, -143,
			-146, -150, -154, -157, -161, -164, -167, -171, -174, -177, -181, -184, -187, -190, -193, -196, -198, -201, -204, -207, -209, -212, -214, -217,
			-219, -221, -223, -226, -228, -230, -232, -233, -235, -237, -238, -240, -242, -243, -244, -246, -247, -248, -249, -250, -251, -252, -252, -253,
			-254, -254, -255, -255, -255, -255, -255, -256, -255, -255, -255, -255, -255, -254, -254, -253, -252, -252, -251, -250, -249, -248, -247, -246,
			-244, -243, -242, -240, -238, -237, -235, -233, -232, -230, -228, -226, -223, -221, -219, -217, -214, -212, -209, -207, -204, -201, -198, -196,
			-193, -190, -187, -184, -181, -177, -174, -171, -167, -164, -161, -157, -154, -150, -146, -143, -139, -135, -131, -128, -124, -120, -116, -112,
			-108, -104, -100, -95, -91, -87, -83, -79, -74, -70, -66, -61, -57, -53, -48, -44, -40, -35, -31, -26, -22, -17, -13, -8, -4, };

	/**
	 * Draws the key-slice line of iSliceLineCount tiles centred on y. The start moves four tile
	 * widths for every two rounds, plus 10; for example, round 3 with 40-pixel tiles starts at
	 * 170. The line is skipped when it would run past the right edge.
	 */
	public void paintSlicedLine(Graphics g, int y) {
		int iPosYLine = y - (Resources.pSprSlice.getHeight() >> 1);
		int iPosXLine = ((iRound / 2) * (Resources.pSprSlice.getWidth() * 4)) + 10;
		if(iPosXLine + (iSliceLineCount* Resources.pSprSlice.getWidth()) < Resources.iScreenW)
			Resources.paintSpriteLayer(g, Resources.pSprSlice, iPosXLine, iPosYLine, iSliceLineCount, 1);
	}

	/**
	 * Counts down from the 4 set by slice() and ends the swipe when the count reaches 0.
	 */
	public void updateSlice() {
		if (sliceCounter > 0) {
			sliceCounter--;
			if (sliceCounter == 0)
				resetSlice();
		}
	}

	public void keyReleased(Key pKey) {
		MainObject.keyReleased(pKey);
	}

	public void changeMode() {
		iMode = iNextMode;
		switch (iMode) {
		case 0:
			break;
		}
	}

	/**
	 * Starts a new swipe: clears the trail and puts the walk start and target at the touch point,
	 * so nothing is walked until the finger moves. It also records the first trail point.
	 */
	public void pointerPressed(int x, int y) {
		resetSlice2();
		newX = x;
		newY = y;

		startX = newX;
		startY = newY;

		slicePartX[iActualSlice] = x;
		slicePartY[iActualSlice] = y;
		sliceDuration[iActualSlice] = SLICE_DURATION;
		slicePaint[iActualSlice] = SLICE_PAINT;
		sliceRadius[iActualSlice] = SLICE_DURATION << 2;
		// INT_NULL makes the first drag skip the throttle branch.
		dragBuffer = INT_NULL;
	}

	public boolean bIsXMovement = true;
	public static int iToler = 5;
	public long dragBuffer, lastDrag;

	public void pointerDragged(int x, int y) {
		// Throttle: after a point is added, the next drag event only adds its elapsed
		// milliseconds, and a point is added only once the total exceeds 1. For example, a drag 5
		// ms later adds 5, and the one after that adds a point.
		if (dragBuffer != INT_NULL && dragBuffer <= 1) {
			dragBuffer += System.currentTimeMillis() - lastDrag;
		} else {

			if (Math.abs(newX - x) > iToler || Math.abs(newY - y) > iToler) {

				// A move of more than iToler pixels, after more than three points and a hit,
				// clears the hit flags and combo, so the same long swipe can slice again.
				if (iActualSlice > 3 && bObjectSliced) {

					bSlized = false;
					bObjectSliced = false;
					comboCounter = 0;
					comboValue = 0;
					comboDelay = 0;
				}
			}
			newX = x;
			newY = y;
			iActualSlice++;
			slicePartX[iActualSlice] = x;
			slicePartY[iActualSlice] = y;
			if (iActualSlice > 0) {
				// Direction of the segment just finished, stored at its start point for
				// paintSlice2.
				sliceAngle[iActualSlice - 1] = atan(slicePartX[iActualSlice - 1] - slicePartX[iActualSlice], slicePartY[iActualSlice - 1]
						- slicePartY[iActualSlice]);

			}
			dragBuffer = 0;
			sliceDuration[iActualSlice] = SLICE_DURATION;
			sliceRadius[iActualSlice] = SLICE_DURATION << 2;
			slicePaint[iActualSlice] = SLICE_PAINT;
		}
		// Clears the trail when it reaches the last slot, so the next point fits in the arrays.
		if (iActualSlice >= (SLICE_PARTS - 1)) {
			resetSlice2();
		}
		lastDrag = System.currentTimeMillis();
		// Slicing waits until ScreenGame's pre-play delay has gone negative. Challenges also need
		// Resources.lTime to be non-zero.
		if (Resources.iGameType == Resources.GT_ARCADE) {
			if (ScreenGame.lTimeBeforelay < 0)
				slice();
		} else if (ScreenGame.lTimeBeforelay < 0 && Resources.lTime != 0)
			slice();
	}

	/**
	 * Only marks the release, which doubles the trail's fade speed. The swipe itself ends through
	 * updateSlice or the next press.
	 */
	public void pointerReleased(int x, int y) {
		bPointerReleased = true;
	}
}
