package sk.minotra.tt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/**
 * A click round after another starts its alternating runs afresh, objects first (the
 * earlier round's run count carried over, past the later level's run length, so it dropped only
 * poison cans).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickRunsTest {

	@Test
	public void aLaterClickRoundDropsObjectsAndCans() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().playRound(1, ScreenGame.CHALLENGE_TYPE_CLICK);
		Game pGame = ScreenGame.pGame;
		p.waitFor(() -> { // nine dropped: a run of 5 objects, then 4 cans of the next run
			// The moment the fourth can of the second run is falling: nine dropped in all.
			if (pGame.iClickRunCount == 4 && pGame.bClick) {
				// A high counter stops further drops, as in Player.put.
				pGame.generateCounter = 100000;
				Resources.setTime(1000); // the round ends there
				return true;
			}
			return false;
		});
		p.waitGame(21); // lost
		p.tapLeft();
		p.waitGame(18);
		// Round 5 runs in 3s, so a run count of 4 carried over would already be past the run
		// length.
		p.playRound(5, ScreenGame.CHALLENGE_TYPE_CLICK); // level 3: runs of 3
		// At least four falling, and a run of 3 objects can't make four alone.
		p.waitFor(() -> live(pGame, false) + live(pGame, true) >= 4);
		assertTrue(live(pGame, false) >= 1);
		assertTrue(live(pGame, true) >= 1);
	}

	/** How many cans (or other objects) are falling. */
	private static int live(Game pGame, boolean bCans) {
		int n = 0;
		for (int i = 0; i < pGame.MAX_OBJECTS; i++) {
			// Type 10 is the poison can, as the arcade tests chop it.
			if (Game.objectX[i] != Game.INT_NULL && (pGame.objectType[i] == 10) == bCans) {
				n++;
			}
		}
		return n;
	}
}
