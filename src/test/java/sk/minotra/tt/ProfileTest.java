package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The profile from a first launch to QUIT: the sound choice, changed in the menu, and the first
 * game's help, shown once and dismissed with a tap, are what a new start reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	@Test
	public void theProfileIsReadBackAfterQuit() {
		Player p = new Player().toMainMenu(false);
		// A first launch starts with bFirstGame set, so the menu shows sound off and the help is
		// still due.
		assertTrue(Profile.bFirstGame);
		assertEquals("SOUND OFF", MenuSystem.getInstance().getItem(3).getCaption());
		p.tapItem(3); // SOUND: on, saved at once
		p.waitFor(() -> Profile.bMusic);

		p.tapItem(0).waitMenu(6).tapItem(0); // PLAY, ARCADE
		p.waitGame(26); // the first game's help
		// A tap anywhere on the help screen dismisses it; the centre is used here.
		p.pPhone.tap(240, 400);
		p.waitFor(() -> ScreenGame.iMode == ScreenGame.MODE_PLAY && ScreenGame.lTimeBeforelay <= 0); // after a countdown
		assertFalse(Profile.bFirstGameArcade);

		p.tapRight().waitGame(3).tapItem(3); // pause, MENU
		p.waitGame(11).tapLeft(); // MAIN MENU? yes
		p.waitMenu(6).tapRight().waitMenu(2).tapRight(); // back, QUIT
		p.waitMenu(9).tapLeft(); // QUIT? yes
		// The phone ending means QUIT has run, so the profile on disk is what the next start will
		// read.
		p.waitFor(p.pPhone::ended);

		// Each field is set opposite to what is asserted below, so a pass shows loadGame read the
		// value rather than finding it left over.
		Profile.bMusic = false; // as a new start finds them, before the profile is read
		Profile.bFirstGame = false;
		Profile.bFirstGameArcade = true;
		ScreenGame.iDificulty = 0;
		assertTrue(Profile.loadGame());
		assertTrue(Profile.bMusic);
		assertFalse(Profile.bFirstGame);
		assertFalse(Profile.bFirstGameArcade);
		// Only the arcade game was played, so the challenge help is still due.
		assertTrue(Profile.bFirstGameChallenge);
		assertEquals(ScreenGame.EASY, ScreenGame.iDificulty);
	}
}
