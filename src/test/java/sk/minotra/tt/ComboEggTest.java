package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/**
 * Arcade from the program's start: one stroke through three objects is a combo of 3; the egg
 * gives back a lost life, and at three lives counts a bonus instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComboEggTest {

	@Test
	public void aStrokeThroughThreeIsAComboAndTheEggGivesALife() {
		Player p = new Player().toMainMenu(false).returning().toArcade();
		Game pGame = ScreenGame.pGame;
		p.onLoop(() -> {
			// put clears the field and stops new objects; object 0 gives the size for the other
			// two.
			p.put(2, 120, 400);
			for (int i = 1; i < 3; i++) { // two more beside it, in a row
				pGame.objectType[i] = 2;
				pGame.objectW[i] = pGame.objectW[0];
				pGame.objectH[i] = pGame.objectH[0];
				// At x 120, 240 and 360, all on the stroke from x 40 to 440 around y 400.
				Game.objectX[i] = 120 + 120 * i;
				Game.objectY[i] = 400;
				pGame.objectInArea[i] = true;
			}
			// Struck in the same loop step as the setup, so the objects can't move off the line.
			p.stroke(40, 395, 440, 405);
		});
		p.waitFor(() -> pGame.comboValue == 3); // shown when the stroke's trail is cleared
		assertEquals(3, Game.score);

		p.chop(10, 240, 400); // the poison can
		assertEquals(2, Resources.iPlayerLife);
		p.waitFor(() -> !Game.bArcadeShake);
		// Type 8 is the egg.
		p.chop(8, 240, 400); // the egg
		assertEquals(3, Resources.iPlayerLife);
		assertEquals(0, pGame.iBonusCount);
		p.chop(8, 240, 400);
		assertEquals(3, Resources.iPlayerLife);
		assertEquals(1, pGame.iBonusCount);
		// 3 from the combo, then 2 more over the can and the two eggs.
		assertEquals(5, Game.score);
	}
}
