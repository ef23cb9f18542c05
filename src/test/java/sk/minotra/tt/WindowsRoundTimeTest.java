package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/**
 * The level-2 windows round gives 10 seconds, and is won by chopping what shows in the
 * open windows (it gave 1 second, over before the count could be reached).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WindowsRoundTimeTest {

	@Test
	public void theLevelTwoWindowsRoundCanBeWon() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().playRound(3, ScreenGame.CHALLENGE_TYPE_WINDOWS);
		assertEquals("CHOP 10X", ScreenGame.sUpText);
		assertEquals("IN 10 SECONDS!", ScreenGame.sDownText);
		// One pass per opening of the windows. The loop stops once the chop count is reached or
		// the round leaves mode 19.
		while (ScreenGame.iChallengeRoundCount > 0 && ScreenGame.iMode == 19) {
			p.waitFor(() -> ScreenGame.iWindowsRun > 0 || ScreenGame.iMode != 19); // opening
			p.onLoop(() -> {
				// Object slots cover the window grid, iWWindowsCount by iHWindowsCount.
				for (int i = 0; i < ScreenGame.iWWindowsCount * ScreenGame.iHWindowsCount; i++) {
					int x = Game.objectX[i];
					int y = Game.objectY[i];
					// INT_NULL marks a window with nothing showing.
					if (x != Game.INT_NULL && ScreenGame.pGame.objectType[i] != 10) { // not the poison cans
						// A diagonal stroke through the object, from upper left to lower right,
						// chops it; onLoop repeats it each loop, so objects are hit as they
						// appear.
						p.stroke(x - 30, y - 30, x + 10, y + 10, x + 30, y + 30);
					}
				}
			});
			p.waitFor(() -> ScreenGame.iWindowsRun == 0 || ScreenGame.iMode != 19); // shut
		}
		p.waitGame(20); // won
	}
}
