package sk.minotra.tt;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import inlogic.android.app.InlogicSimpleActivity;

import sk.minotra.game.Game;
import sk.minotra.pizzaninja2.Phone;

/**
 * Plays the game from its launcher on a phone, 480 x 800 unless given; taps are at game pixels and
 * land where the scaled picture shows them (on 480 x 800 the same pixels). Waits for states of the
 * game's own classes, taps its items and cuts through objects; the screens' numbered modes are
 * given with their names.
 */
public class Player {
	/**
	 * Real time allowed for one waitFor.
	 */
	public static final int TIMEOUT_MS = 40000;
	public final Phone pPhone;

	public Player() {
		this(480, 800);
	}

	public Player(int iWidth, int iHeight) {
		// Every player's phone has the network off.
		pPhone = new Phone(iWidth, iHeight).network(false);
	}

	/** Starts the program, skips the splash, answers the first launch's sound question, waits for the main menu. */
	public Player toMainMenu(boolean bSoundOn) {
		pPhone.launch();
		waitFor(() -> MyApplication.pActiveScreen instanceof ScreenSplash && ScreenSplash.iMode >= 3); // splash
		// A raw screen pixel; any tap skips the splash.
		pPhone.tap(240, 400);
		waitFor(() -> ScreenSplash.iMode == 3 && MenuAnimation.iState == 0); // ENABLE SOUNDS?
		if (bSoundOn) {
			tapLeft();
		} else {
			tapRight();
		}
		return waitMenu(2); // main menu
	}

	/** The first game's help screens are taken as seen, in the saved profile too. */
	public Player returning() {
		// Set inside a loop step so the game never reads them half set, and saved so a reload
		// keeps them.
		onLoop(() -> {
			Profile.bFirstGame = false;
			Profile.bFirstGameArcade = false;
			Profile.bFirstGameChallenge = false;
			Profile.save();
		});
		return this;
	}

	public Player waitMenu(int iMode) {
		// iState 0 means no slide is running, so taps reach the items.
		waitFor(() -> MyApplication.pActiveScreen instanceof ScreenMenu && ScreenMenu.iMode == iMode && MenuAnimation.iState == 0);
		return this;
	}

	public Player waitGame(int iMode) {
		waitFor(() -> MyApplication.pActiveScreen instanceof ScreenGame && ScreenGame.iMode == iMode && MenuAnimation.iState == 0);
		return this;
	}

	/** Taps the middle of the current menu's item. */
	public Player tapItem(int iIndex) {
		CMenuItem pItem = MenuSystem.getInstance().getItem(iIndex);
		return tapAt(pItem.getLeft() + pItem.getWidth() / 2, pItem.getTop() + pItem.getHeight() / 2);
	}

	public Player tapLeft() {
		// 10 pixels in from the bottom corners, where the left and right buttons sit.
		return tapAt(10, Resources.iScreenH - 10);
	}

	public Player tapRight() {
		return tapAt(Resources.iScreenW - 10, Resources.iScreenH - 10);
	}

	/** Taps the screen pixel that shows the game pixel (x, y). */
	public Player tapAt(int x, int y) {
		double dScale = InlogicSimpleActivity.getDisplayScale();
		// On 540 x 900, game x 270 gives 16 + round(253.125) = 269.
		pPhone.tap(InlogicSimpleActivity.getDisplayGapLeft() + (int) Math.round(x * dScale),
				InlogicSimpleActivity.getDisplayGapTop() + (int) Math.round(y * dScale));
		return this;
	}

	/** From the main menu to arcade play. */
	public Player toArcade() {
		tapItem(0).waitMenu(6).tapItem(0); // PLAY, ARCADE
		// Play has begun once the countdown has gone below 0.
		waitFor(() -> ScreenGame.iMode == ScreenGame.MODE_PLAY && ScreenGame.lTimeBeforelay < 0);
		return this;
	}

	/** From the main menu to the first challenge round's intro. */
	public Player toChallenge() {
		tapItem(0).waitMenu(6).tapItem(1); // PLAY, CHALLENGE
		return waitGame(18); // round intro
	}

	/**
	 * At a round's intro: the round is set up again, as the intro does, until its random type is
	 * iType; then it is started.
	 */
	public Player playRound(int iRound, int iType) {
		ScreenGame pScreen = MyApplication.pScrGame;
		onLoop(() -> {
			// iRoundNum is set again before each try, so every try sets up the same round; iType
			// must be a type that round can take.
			do {
				Resources.iRoundNum = iRound - 1;
				pScreen.prepareBeforeChallengePlay();
			} while (ScreenGame.iChallengeType != iType);
		});
		return startRound();
	}

	/** At a round's intro: a tap once it shows starts the round; the countdown runs out. */
	public Player startRound() {
		ScreenGame pScreen = MyApplication.pScrGame;
		// The intro takes a tap only once its choosing time has passed and no animation runs.
		waitFor(() -> pScreen.lTimeChoseChallenge >= pScreen.CHOOSE_CHALLENGE_TIME && MenuAnimation.iState == 0);
		pPhone.tap(240, 400);
		waitFor(() -> ScreenGame.iMode == 19 && ScreenGame.lTimeBeforelay <= 0); // challenge play
		return this;
	}

	/** Clears the field and stops new objects; puts one still object of that type at (x, y). */
	public void put(int iType, int x, int y) {
		Game pGame = ScreenGame.pGame;
		for (int i = 0; i < pGame.MAX_OBJECTS; i++) {
			// Every slot is emptied, so nothing else is hit.
			pGame.removeObject(i);
		}
		pGame.generateCounter = 100000;
		pGame.objectType[0] = iType;
		pGame.objectFrame[0] = 0;
		// The sprite's size, so a cut hits it where it is drawn.
		pGame.objectW[0] = Resources.sprGameObject[iType].getWidth();
		pGame.objectH[0] = Resources.sprGameObject[iType].getHeight();
		Game.objectX[0] = x;
		Game.objectY[0] = y;
		// All speeds at 0 keep it still until it is cut.
		Game.objectSpeed[0] = 0;
		Game.objectSpeedY[0] = 0;
		Game.objectSpeedBuffer[0] = 0;
		pGame.objectInArea[0] = true;
	}

	/** Puts an object of that type at (x, y) and cuts through it. */
	public void chop(int iType, int x, int y) {
		onLoop(() -> {
			put(iType, x, y);
			// From 30 pixels up-left to 30 down-right, through the object's centre.
			stroke(x - 30, y - 30, x + 10, y + 10, x + 30, y + 30);
		});
		// stroke() cleared the flag; the game sets it once it has handled the release.
		waitFor(() -> Game.bPointerReleased);
	}

	/**
	 * A quick stroke: pressed at the first point, moved through the others, released at the last,
	 * all at once as a fast finger does; the game takes it in its next loop.
	 */
	public void stroke(int... aiXY) {
		// Cleared before the events, so a wait can't see an earlier release.
		Game.bPointerReleased = false;
		// All events share this press time, as one gesture.
		long lDown = SystemClock.uptimeMillis();
		int n = aiXY.length;
		touch(lDown, MotionEvent.ACTION_DOWN, aiXY[0], aiXY[1]);
		for (int i = 2; i < n; i += 2) {
			touch(lDown, MotionEvent.ACTION_MOVE, aiXY[i], aiXY[i + 1]);
		}
		// aiXY needs an even count of at least 2; the release is at the last point.
		touch(lDown, MotionEvent.ACTION_UP, aiXY[n - 2], aiXY[n - 1]);
	}

	private void touch(long lDown, int iAction, int x, int y) {
		MotionEvent pEvent = MotionEvent.obtain(lDown, SystemClock.uptimeMillis(), iAction, x, y, 0);
		pPhone.foreground().dispatchTouchEvent(pEvent);
		// The event is returned to the pool once dispatched.
		pEvent.recycle();
	}

	/** Runs r between two updates of the game loop. */
	public void onLoop(Runnable r) {
		// The game loop holds this lock while it updates.
		synchronized (MyApplication.getInstance()) {
			r.run();
		}
	}

	private static boolean holds(BooleanSupplier pCondition) {
		// Before the application exists there is no lock to take.
		if (MyApplication.getInstance() == null) {
			return pCondition.getAsBoolean();
		}
		synchronized (MyApplication.getInstance()) {
			return pCondition.getAsBoolean();
		}
	}

	/** Polls the condition between two updates of the game loop, as time passes. */
	public void waitFor(BooleanSupplier pCondition) {
		long lEnd = System.currentTimeMillis() + TIMEOUT_MS;
		while (!holds(pCondition)) {
			if (System.currentTimeMillis() > lEnd) {
				fail("timed out: screen " + MyApplication.pActiveScreen + " splash " + ScreenSplash.iMode + " menu " + ScreenMenu.iMode
						+ " game " + ScreenGame.iMode + " menu animation " + MenuAnimation.iState + " lives " + Resources.iPlayerLife);
			}
			// Lets the phone run 20 ms before the next look.
			pPhone.run(20);
		}
	}
}
