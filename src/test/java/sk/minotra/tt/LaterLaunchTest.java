package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A later launch on a German phone: with a saved profile (music off, a best score) the splash
 * goes straight to the main menu, untouched, and the menu speaks German. The first challenge's
 * help is wrapped to half the screen with no letter lost.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaterLaunchTest {

	@Test
	public void aSavedProfileGoesStraightToTheMenuInThePhonesLanguage() throws Exception {
		Player p = new Player();
		Locale.setDefault(Locale.GERMANY); // after the phone's screen, which sets a locale too
		File pFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pn_profile");
		// The fields in the order the profile is read; one missing or out of place shifts every
		// value after it.
		try (DataOutputStream pOut = new DataOutputStream(new FileOutputStream(pFile))) {
			pOut.writeBoolean(false); // the first arcade game was played
			pOut.writeBoolean(true);
			pOut.writeBoolean(false);
			pOut.writeBoolean(false); // music off
			pOut.writeInt(123); // best score
			// The best challenge score.
			pOut.writeInt(0);
			// The saved difficulty.
			pOut.writeInt(ScreenGame.EASY);
		}
		p.pPhone.launch();
		p.waitMenu(2); // no tap: a question would never end
		assertFalse(Profile.bFirstGame);
		assertFalse(Profile.bMusic);
		assertEquals(123, Profile.iBestScore);
		assertEquals(Texts.LANG_DEUTSCH, Texts.iLanguage);
		assertEquals("SPIEL", MenuSystem.getInstance().getItem(0).getCaption());
		assertEquals("TON AUS", MenuSystem.getInstance().getItem(3).getCaption());

		p.tapItem(0).waitMenu(6).tapItem(1).waitGame(18); // SPIEL, the challenge's first round
		ScreenGame pScreen = MyApplication.pScrGame;
		// The intro takes a tap only once its choosing time has passed and no animation runs.
		p.waitFor(() -> pScreen.lTimeChoseChallenge >= pScreen.CHOOSE_CHALLENGE_TIME && MenuAnimation.iState == 0);
		p.pPhone.tap(240, 400);
		p.waitGame(26); // its help first
		// Spaces are dropped, so only letters are compared: the wrapping may break lines anywhere
		// but must lose no character.
		assertEquals("TREFFEDIEGIFTKONSERVENNICHT!", String.join("", Resources.vecMultipleLinesDescription).replace(" ", ""));
	}
}
