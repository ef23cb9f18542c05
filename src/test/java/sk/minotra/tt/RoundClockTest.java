package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Slip 4: a round after the first starts with its full time (it lost a second at once). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundClockTest {

	@Test
	public void theSecondRoundStartsWithItsFullTime() {
		Play p = new Play().toMainMenu(false).returning().toChallenge().startRound();
		assertEquals(ScreenGame.iChallengeRoundTime, Resources.lTime);
		p.onLoop(() -> Resources.setTime(1000)); // a short round
		p.waitGame(21); // lost: out of time
		p.tapLeft();
		p.waitGame(18); // ROUND 2
		p.startRound();
		assertEquals(ScreenGame.iChallengeRoundTime, Resources.lTime);
	}
}
