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
 * before the time runs out; round 2 is lost when the time runs out first, and costs a life.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeTest {

	@Test
	public void aRoundIsWonAndOneLost() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().playRound(1, ScreenGame.CHALLENGE_TYPE_FALL_DOWN);
		assertTrue(ScreenGame.sUpText.startsWith("CHOP 10X"));
		assertEquals("IN 7 SECONDS!", ScreenGame.sDownText);

		p.onLoop(() -> ScreenGame.iChallengeRoundCount = 1); // the rest of the count is chopped
		p.chop(ScreenGame.iChallengeRoundType, 240, 400);
		assertEquals(0, ScreenGame.iChallengeRoundCount);
		assertTrue(Game.bGameWin);
		p.onLoop(() -> Resources.setTime(1000)); // the round's last second
		p.waitGame(20); // ROUND 1 won when the time is up
		assertEquals(3, Resources.iPlayerLife);
		p.waitFor(() -> ScreenGame.bFinishCounting);
		assertEquals(10, ScreenGame.iTotalScore);

		p.pPhone.tap(240, 400);
		p.waitGame(18); // ROUND 2
		assertEquals(2, Resources.iRoundNum);
		p.startRound();
		p.onLoop(() -> Resources.setTime(1000)); // a short round
		p.waitGame(21); // lost
		assertEquals(2, Resources.iPlayerLife);
		assertEquals(Texts.getString(41), ScreenGame.sLoseTextBomb); // OUT OF TIME!
	}
}
