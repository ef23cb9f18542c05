package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/**
 * The pause menu, opened with BACK in a round: RESTART and MENU ask first, and NO returns to the
 * pause menu with the round kept; INSTRUCTIONS and back; RESTART confirmed starts a new round.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseMenuTest {

	@Test
	public void restartAndMenuAskFirst() {
		Player p = new Player().toMainMenu(false).returning().toArcade();
		p.chop(2, 240, 400);
		assertEquals(1, Game.score);

		// BACK in a round opens the pause menu.
		p.pPhone.back();
		p.waitGame(3).tapItem(0).waitGame(9); // RESTART?
		p.tapRight().waitGame(3); // NO
		p.tapItem(3).waitGame(11); // MAIN MENU?
		p.tapRight().waitGame(3); // NO
		p.tapItem(1).waitGame(4); // INSTRUCTIONS
		p.pPhone.back();
		p.waitGame(3);
		// The score is kept through both NO answers and the instructions.
		assertEquals(1, Game.score);

		// The left button is YES.
		p.tapItem(0).waitGame(9).tapLeft(); // RESTART? yes
		p.waitFor(() -> ScreenGame.iMode == ScreenGame.MODE_PLAY && ScreenGame.lTimeBeforelay <= 0);
		assertEquals(0, Game.score);
		// A new round starts with the full three lives.
		assertEquals(3, Resources.iPlayerLife);
	}
}
