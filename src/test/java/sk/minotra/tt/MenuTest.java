package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the program's start: each menu change slides the old menu out and the new one in (the next
 * menu is opened from the close callback), and a tap activates the item under it: PLAY, ARCADE,
 * then the pause menu's SOUND, which toggles the music at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	@Test
	public void menusSlideAndTapsActivateTheItemUnderThem() {
		Player p = new Player().toMainMenu(true).returning();
		assertTrue(Profile.bMusic);

		// y 20 is above the first item.
		p.pPhone.tap(240, 20); // above the items: nothing
		p.pPhone.run(200);
		assertEquals(2, ScreenMenu.iMode);
		// No slide was started.
		assertEquals(0, MenuAnimation.iState);

		p.tapItem(0); // PLAY: the main menu closes, its callback opens the game menu
		p.waitMenu(6);
		// The slide has reached its end offset.
		assertEquals(MenuAnimation.iStateOffsetDest, MenuAnimation.iStateOffsetActual);
		// The game menu's first item, ARCADE.
		assertEquals(Texts.getString(31), MenuSystem.getInstance().getItem(0).getCaption());

		p.tapItem(0); // ARCADE: play begins when the game's first menu has opened
		p.waitGame(ScreenGame.MODE_PLAY);
		assertEquals(Resources.GT_ARCADE, Resources.iGameType);

		p.tapRight(); // pause
		p.waitGame(3);
		// The same item object is kept, its caption changed in place, so pSound is still current
		// after each tap.
		CMenuItem pSound = MenuSystem.getInstance().getItem(2);
		assertEquals("SOUND ON", pSound.getCaption());
		p.tapItem(2);
		p.waitFor(() -> !Profile.bMusic);
		assertEquals("SOUND OFF", pSound.getCaption());
		p.tapItem(2);
		p.waitFor(() -> Profile.bMusic);
		assertEquals("SOUND ON", pSound.getCaption());

		p.tapRight(); // resume after a countdown
		// lTimeBeforelay counts down to the start of play.
		p.waitFor(() -> ScreenGame.iMode == ScreenGame.MODE_PLAY && ScreenGame.lTimeBeforelay <= 0);
	}
}
