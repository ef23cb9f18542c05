package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.game.Game;

/**
 * Challenge from the program's start: round 1 (falling objects) is won by chopping its count
 * before the time runs out; round 2 is lost when the time runs out first, and costs a life. In a
 * flying round a new group takes free slots and leaves the last group's flying ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeTest {

	@Test
	public void aRoundIsWonAndOneLost() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().playRound(1, ScreenGame.CHALLENGE_TYPE_FALL_DOWN);
		assertTrue(ScreenGame.sUpText.startsWith("CHOP 10X"));
		assertEquals("IN 7 SECONDS!", ScreenGame.sDownText);

		// One object is left to chop, so the single chop below brings the count to 0.
		p.onLoop(() -> ScreenGame.iChallengeRoundCount = 1); // the rest of the count is chopped
		p.chop(ScreenGame.iChallengeRoundType, 240, 400);
		assertEquals(0, ScreenGame.iChallengeRoundCount);
		assertTrue(Game.bGameWin);
		// Shortens the wait; the round is only declared won when its time is up, not at the last
		// chop.
		p.onLoop(() -> Resources.setTime(1000)); // the round's last second
		p.waitGame(20); // ROUND 1 won when the time is up
		assertEquals(3, Resources.iPlayerLife);
		p.waitFor(() -> ScreenGame.bFinishCounting);
		// Only the one chop scored 10; setting the count down skipped the others without scoring
		// them.
		assertEquals(10, ScreenGame.iTotalScore);

		p.pPhone.tap(240, 400);
		p.waitGame(18); // ROUND 2
		assertEquals(2, Resources.iRoundNum);
		p.startRound();
		p.onLoop(() -> Resources.setTime(1000)); // a short round
		p.waitGame(21); // lost
		assertEquals(2, Resources.iPlayerLife);
		assertEquals(Texts.getString(41), ScreenGame.sLoseTextBomb); // OUT OF TIME!

		// After a loss the left button leads back to a round intro.
		p.tapLeft();
		p.waitGame(18);
		p.playRound(2, ScreenGame.CHALLENGE_TYPE_FLYING_CROSS);
		Game pGame = ScreenGame.pGame;
		// All of this runs in one loop step, so nothing moves or is generated between the setup
		// and the asserts.
		p.onLoop(() -> {
			p.put(ScreenGame.iChallengeRoundType, 240, 400);
			Game.objectX[0] = Game.INT_NULL; // the first of a group was sliced
			Game.objectX[1] = Game.objectX[2] = Game.objectX[3] = 12345; // the others still fly
			// A zero counter makes the next call generate a group at once.
			pGame.generateCounter = 0;
			pGame.generateChallengeFlyingObjects(); // the next group
			// The object still flying in slot 3 is kept, and the new group fills free slots from 4
			// to 7.
			assertEquals(12345, Game.objectX[3]);
			assertTrue(Game.objectX[4] != Game.INT_NULL && Game.objectX[7] != Game.INT_NULL);
		});
	}
}
