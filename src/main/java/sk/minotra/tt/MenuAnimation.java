package sk.minotra.tt;

/**
 * Slides a menu in and out: iStateOffsetActual runs between 0 (gone) and iStateOffsetDest (in
 * place) by iStateOffsetInc per update. iState: 0 idle, 1 opening, 2 closing, 3 and 4 shifting.
 */
public class MenuAnimation {
	public static int iState = 0;
	public static int iStateOffsetActual = 0;
	public static int iStateOffsetDest = 100;
	public static int iStateOffsetInc = 8;
	private static IMenuAnimationListener pListener = null;

	public static void openMenu(IMenuAnimationListener pMenuListener) {
		// The listener must be set before update runs a non-idle state, because update calls it
		// unguarded.
		pListener = pMenuListener;
		iStateOffsetActual = 0;
		iState = 1;
	}

	/**
	 * Closes from wherever the menu is now.
	 */
	public static void closeMenu(IMenuAnimationListener pMenuListener) {
		// The current offset is kept, so a half-open menu closes in fewer steps.
		pListener = pMenuListener;
		iState = 2;
	}

	public static void shiftMenu(IMenuAnimationListener pMenuListener, int iShiftState) {
		pListener = pMenuListener;
		iStateOffsetActual = 0;
		// A shift restarts from 0 and runs like opening, but ends with onMenuShiftedUp. Any state
		// other than 0 or 2 behaves this way.
		iState = iShiftState;
	}

	/**
	 * One step. At the end the state is idle before the listener hears of it, so the callback may
	 * start the next run at once.
	 */
	public static void update() {
		if (iState == 0) {
			return;
		}
		if (iState == 2) {
			iStateOffsetActual -= iStateOffsetInc;
			if (iStateOffsetActual <= 0) {
				iStateOffsetActual = 0;
				iState = 0;
				pListener.onMenuClosed();
			}
		} else {
			// With an increment of 8 and a destination of 100, opening takes 13 updates: 96 after
			// 12, then clamped from 104.
			iStateOffsetActual += iStateOffsetInc;
			if (iStateOffsetActual >= iStateOffsetDest) {
				iStateOffsetActual = iStateOffsetDest;
				// The state is read before it is reset, so the right callback is chosen.
				boolean bOpening = iState == 1;
				iState = 0;
				if (bOpening) {
					pListener.onMenuOpened();
				} else {
					pListener.onMenuShiftedUp();
				}
			}
		}
	}
}
