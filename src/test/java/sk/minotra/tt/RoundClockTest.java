package sk.minotra.tt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A round after the first plays a full second before its clock goes down (it lost a second at once). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundClockTest {

	@Test
	public void theSecondRoundStartsWithItsFullTime() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().startRound();
		p.onLoop(() -> Resources.setTime(1000)); // a short round
		p.waitGame(21); // lost: out of time
		p.tapLeft();
		p.waitGame(18); // ROUND 2
		ScreenGame pScreen = MyApplication.pScrGame;
		// Tap only once the choice time has run and the menu slide is idle, or the tap may be
		// missed.
		p.waitFor(() -> pScreen.lTimeChoseChallenge >= pScreen.CHOOSE_CHALLENGE_TIME && MenuAnimation.iState == 0);
		p.pPhone.tap(240, 400);
		int[] aiStart = new int[1];
		p.waitFor(() -> { // the countdown: the game's ticks are counted from here
			// Recorded on every poll until the countdown mode shows, so it holds the tick count at
			// that point.
			aiStart[0] = ScreenGame.pGame.runCounter;
			return ScreenGame.iMode == 19;
		});
		// Stops on whichever comes first: the clock dropping or 30 ticks passing. The assert then
		// requires the ticks to have come first.
		p.waitFor(() -> ScreenGame.lTimeBeforelay <= 0
				&& (Resources.lTime < ScreenGame.iChallengeRoundTime || ScreenGame.pGame.runCounter - aiStart[0] >= 30));
		assertTrue(ScreenGame.pGame.runCounter - aiStart[0] >= 30); // a second of 30 ms ticks first
	}
}
