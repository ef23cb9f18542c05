package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Challenge from the program's start to its end: the final won, the cup for the difficulty, the
 * difficulty one step up and the best challenge score saved; the final won on HARD marks the game
 * complete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CupTest {

	@Test
	public void theCupStepsTheDifficultyUpAndHardCompletesTheGame() {
		Player p = new Player().toMainMenu(false).returning();
		// A fresh profile starts on EASY.
		assertEquals(ScreenGame.EASY, ScreenGame.iDificulty);
		p.tapItem(0).waitMenu(6); // PLAY
		winFinal(p);
		assertEquals(Texts.getString(47), ScreenGame.sUpText); // the easy cup
		int iTotal = ScreenGame.iTotalScore;
		// This total must come back as the best challenge score after the reload.
		assertTrue(iTotal > 0);
		p.tapRight();
		p.waitMenu(6);
		assertEquals(ScreenGame.MEDIUM, ScreenGame.iDificulty);
		assertEquals(2, MyApplication.pScrMenu.iCupFrame); // the easy cup beside CHALLENGE
		// The values must now come from the saved file, not from memory.
		reload(p);
		assertEquals(ScreenGame.MEDIUM, ScreenGame.iDificulty);
		assertEquals(iTotal, Profile.iBestScoreChallenge);
		assertFalse(Profile.bGameComplete);

		p.onLoop(() -> { // MEDIUM's cup is won the same way
			// Saved, so the game and later reloads see HARD.
			ScreenGame.iDificulty = ScreenGame.HARD;
			Profile.save();
		});
		winFinal(p);
		assertEquals(Texts.getString(51), ScreenGame.sUpText); // the hard cup
		p.tapRight();
		p.waitMenu(6);
		reload(p);
		assertEquals(ScreenGame.HARD, ScreenGame.iDificulty);
		assertTrue(Profile.bGameComplete);
		// The best keeps the higher of the two totals, so it can't fall below the first.
		assertTrue(Profile.iBestScoreChallenge >= iTotal);
	}

	/** From the game menu: CHALLENGE, the final cut to its last slice, the score counted, the cup. */
	private static void winFinal(Player p) {
		p.tapItem(1).waitGame(18);
		p.playRound(7, ScreenGame.CHALLENGE_TYPE_FINAL);
		// Read once the round is set up: one stroke per remaining slice.
		int iCuts = ScreenGame.iAllSlize;
		p.onLoop(() -> {
			for (int i = 0; i < iCuts; i++) {
				// Three points through the middle of the pizza; each stroke takes one slice.
				p.stroke(210, 370, 250, 410, 270, 430);
			}
		});
		p.waitGame(24); // the final won
		p.waitFor(() -> ScreenGame.bFinishCounting);
		p.tapRight();
		p.waitGame(25); // the cup
	}

	/** The saved profile read back over the values in memory. */
	private static void reload(Player p) {
		p.onLoop(() -> {
			// -1 is no difficulty at all, so the asserts after this pass only through loadGame.
			ScreenGame.iDificulty = -1;
			Profile.iBestScoreChallenge = 0;
			Profile.bGameComplete = false;
			Profile.loadGame();
		});
	}
}
