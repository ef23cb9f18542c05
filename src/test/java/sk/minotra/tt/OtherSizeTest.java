package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import inlogic.android.app.InlogicSimpleActivity;

import simple.video.Screen;

/**
 * The program started on a 540 x 900 phone: the game plays at the closest supported resolution,
 * 540 x 960, drawn at 900 / 960 in the middle, and taps reach the buttons the picture shows: the
 * sound question's right button (a tap beside it first does nothing), then BACK in the main menu
 * asks QUIT? and NO returns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherSizeTest {

	@Test
	public void theClosestResolutionIsScaledCentredAndTapped() {
		Player p = new Player(540, 900);
		p.pPhone.launch();
		p.waitFor(() -> MyApplication.pActiveScreen instanceof ScreenSplash && ScreenSplash.iMode >= 3); // splash
		Screen pScreen = MyApplication.getInstance().getDevice().getScreen();
		// 540 x 960 is the supported resolution closest to 540 x 900.
		assertEquals(540, pScreen.getWidth());
		assertEquals(960, pScreen.getHeight());
		assertEquals(960, Resources.iScreenH);
		// 900 / 960 = 0.9375, so the picture's height fills the screen.
		assertEquals(900 / 960.0, InlogicSimpleActivity.getDisplayScale(), 1e-9);
		// 540 x 0.9375 = 506.25 wide; the 16.875 gap on each side is kept as 16.
		assertEquals(16, InlogicSimpleActivity.getDisplayGapLeft()); // (540 - 506.25) / 2
		// 960 x 0.9375 = 900, so there is no gap above.
		assertEquals(0, InlogicSimpleActivity.getDisplayGapTop());

		// A raw screen pixel, enough to skip the splash.
		p.pPhone.tap(270, 450);
		p.waitFor(() -> ScreenSplash.iMode == 3 && MenuAnimation.iState == 0); // ENABLE SOUNDS?
		// Game pixels, scaled like the buttons.
		p.tapAt(270, 600); // beside the buttons: still asked
		p.pPhone.run(300);
		assertEquals(3, ScreenSplash.iMode);
		p.tapRight(); // sound off
		p.waitMenu(2);
		assertFalse(Profile.bMusic);
		assertEquals("SOUND OFF", MenuSystem.getInstance().getItem(3).getCaption());

		p.pPhone.back(); // the right soft key: QUIT?
		p.waitMenu(9);
		p.tapRight(); // NO
		p.waitMenu(2);
		// NO must not have ended the program.
		assertFalse(p.pPhone.ended());
	}
}
