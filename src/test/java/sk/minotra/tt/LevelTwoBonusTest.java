/*
 * Plays a level-2 falling round to its count and one chop past it; each counted chop adds 10 to
 * the round score and the extra chop adds the bonus 179.
 */
package sk.minotra.tt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A chop past the count in a level-2 round scores the level-2 bonus, 179 (it scored level 3's 199). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTwoBonusTest {

	@Test
	public void aBonusChopInALevelTwoRoundScores179() {
		Player p = new Player().toMainMenu(false).returning().toChallenge().playRound(3, ScreenGame.CHALLENGE_TYPE_FALL_DOWN);
		assertEquals(2, ScreenGame.iLevelType);
		// Read before chopping, since each chop lowers the count; e.g. a count of 10 gives a round
		// score of 100, then 279.
		int iCount = ScreenGame.iChallengeRoundCount;
		for (int i = 0; i < iCount; i++) {
			p.chop(ScreenGame.iChallengeRoundType, 240, 400);
		}
		assertEquals(0, ScreenGame.iChallengeRoundCount);
		assertEquals(10 * iCount, ScreenGame.iRoundScore);
		p.chop(ScreenGame.iChallengeRoundType, 240, 400);
		assertEquals(1, ScreenGame.iChallengeRoundBonus);
		assertEquals(10 * iCount + 179, ScreenGame.iRoundScore);
	}
}
