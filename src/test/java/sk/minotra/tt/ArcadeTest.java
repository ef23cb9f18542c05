package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/**
 * Arcade from the program's start: a cut through an object slices it into halves and scores,
 * each bomb cut costs a life, at none the game is over and the new best score is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcadeTest {

	@Test
	public void cutsScoreAndBombsCostLivesUntilGameOver() {
		// Sound is answered off, and returning() marks the help screens as seen, so ARCADE goes
		// straight into play.
		Player p = new Player().toMainMenu(false).returning().toArcade();
		assertEquals(3, Resources.iPlayerLife);

		p.chop(2, 240, 400);
		assertEquals(1, Game.score);
		assertEquals(Game.INT_NULL, Game.objectX[0]);
		assertEquals(4, ScreenGame.pGame.partType[0]); // its two halves
		assertEquals(5, ScreenGame.pGame.partType[1]);

		// iLives is the count expected after each can: 2, then 1, then 0.
		for (int iLives = 2; iLives >= 0; iLives--) {
			p.chop(10, 240, 400); // the poison can
			assertEquals(iLives, Resources.iPlayerLife);
			// The next can waits out the shake; after the last can no shake-end may come, so game
			// over also ends the wait.
			p.waitFor(() -> !Game.bArcadeShake || Game.bGameOverBomb);
		}
		assertEquals(1, Game.score);
		p.waitGame(7); // GAME OVER
		p.waitFor(() -> Game.angleFinishMovement < 0 && MenuAnimation.iState == 0); // the blast is over
		p.tapRight(); // to the menu
		p.waitMenu(6);
		assertEquals(1, Profile.iBestScore);
		// Zeroed in memory, so the next assert holds only if the saved profile carries the score.
		Profile.iBestScore = 0;
		Profile.loadGame();
		assertEquals(1, Profile.iBestScore);
	}
}
