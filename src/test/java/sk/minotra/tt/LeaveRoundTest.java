package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone leaves the game in a round and comes back: the loop stops, the music goes off and the
 * round turns into the pause menu; back, the music plays again and the menu resumes the round.
 * Behind the screen lock the game stays paused until the user unlocks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveRoundTest {

	@Test
	public void leavingARoundPausesItAndComingBackResumes() {
		// Sound on, so the music can be checked going off and on.
		Player p = new Player().toMainMenu(true).returning().toArcade();
		MyApplication pApp = MyApplication.getInstance();
		// The music must be playing before leaving, or its stopping proves nothing.
		p.waitFor(Sounds::musicPlaying);

		p.pPhone.leave();
		p.onLoop(() -> {
			assertEquals(3, ScreenGame.iMode); // the pause menu
			assertEquals("SOUND OFF", MenuSystem.getInstance().getItem(2).getCaption());
			assertFalse(Sounds.musicPlaying());
		});
		// lLastRun moves only when the loop updates.
		long lLastRun = pApp.lLastRun;
		p.pPhone.run(500);
		assertEquals(lLastRun, pApp.lLastRun); // no update while away

		p.pPhone.reopen();
		// The music plays again only if leaving left bMusic true.
		p.waitFor(() -> pApp.lLastRun > lLastRun && Sounds.musicPlaying() && Profile.bMusic);
		assertEquals("SOUND ON", MenuSystem.getInstance().getItem(2).getCaption());

		p.pPhone.screenOff();
		p.pPhone.reopen(); // the screen on, behind the lock
		long lLocked = pApp.lLastRun;
		p.pPhone.run(500);
		// The music stays off while locked.
		p.onLoop(() -> assertFalse(Sounds.musicPlaying()));
		// The loop stays stopped behind the lock, as while away.
		assertEquals(lLocked, pApp.lLastRun);
		p.pPhone.unlock();
		p.waitFor(() -> pApp.lLastRun > lLocked && Sounds.musicPlaying());

		// Coming back leaves the pause menu open; the right button resumes.
		p.waitGame(3).tapRight(); // resume after a countdown
		p.waitFor(() -> ScreenGame.iMode == ScreenGame.MODE_PLAY && ScreenGame.lTimeBeforelay <= 0);
	}
}
