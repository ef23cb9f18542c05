package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/**
 * Half-open windows show their lower panes below a light gap of two pane heights (the
 * fully open drawing covered them, so windows jumped from shut to open).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HalfOpenWindowsTest {

	@Test
	public void halfOpenWindowsAreDrawnHalfOpen() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().playRound(1, ScreenGame.CHALLENGE_TYPE_WINDOWS);
		Bitmap pShut = shot(p, 0);
		Bitmap pHalf = shot(p, 1);
		int x = ScreenGame.iPosXWindow + 3; // beside the object in the window
		int h = Resources.iHWindows;
		for (int iRow = 0; iRow < ScreenGame.iHWindowsCount; iRow++) {
			// Window rows lie one iKeySlice apart.
			int y = ScreenGame.iPosYWindow + Resources.iKeySlice * iRow;
			// h / 2 samples the middle of a pane.
			assertEquals(pShut.getPixel(x, y + h / 2), pHalf.getPixel(x, y - h / 2)); // the upper pane, raised by its height
			assertEquals(0xFFFFF1CF, pHalf.getPixel(x, y + h / 2)); // the gap
			assertEquals(pShut.getPixel(x, y + h + h / 2), pHalf.getPixel(x, y + 2 * h + h / 2)); // the lower pane, lowered by its height
		}
	}

	/** The round's picture with the windows held at that stage. */
	private static Bitmap shot(Player p, int iStage) {
		p.onLoop(() -> {
			// A start an hour ahead keeps the windows' timer from moving them; with both flags
			// cleared the stage stays fixed.
			ScreenGame.iWindowsTimeStart = System.currentTimeMillis() + 3600000;
			Game.bOpenWindow = false;
			Game.bCloseWindow = false;
			// Stage 0 is shut, stage 1 half open.
			ScreenGame.iWindowsRun = iStage;
			// Drawn at once, so the shot shows the stage just set.
			MyApplication.getInstance().repaintScreen();
		});
		return p.pPhone.shot();
	}
}
