package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/** The final is won by the cut that takes the pizza's last slice (it took one more cut at nothing). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalWinTest {

	@Test
	public void theCutThatTakesTheLastSliceWins() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().playRound(7, ScreenGame.CHALLENGE_TYPE_FINAL);
		int iCuts = ScreenGame.iAllSlize;
		// The final starts with 144 slices, so this many strokes are needed.
		assertEquals(144, iCuts);
		// All strokes are sent in one loop step.
		p.onLoop(() -> {
			for (int i = 0; i < iCuts; i++) { // cuts through the pizza in the middle, one hit each
				p.stroke(210, 370, 250, 410, 270, 430);
			}
		});
		p.waitFor(() -> ScreenGame.iAllSlize == 0); // the last slice taken
		// Mode 19 is challenge play; the first mode after it tells a win from a time-out.
		p.waitFor(() -> ScreenGame.iMode != 19);
		assertEquals(24, ScreenGame.iMode); // the final won, not lost at its time-out
		assertTrue(Game.bGameWin);
	}
}
