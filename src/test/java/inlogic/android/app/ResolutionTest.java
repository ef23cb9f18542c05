/*
 * Launches RecordingApplication with three resolutions on a 720 x 1100 phone and checks the chosen
 * size, the scale and the gaps. It then samples screenshot pixels at the picture's edges and taps
 * two points to check the inverse mapping.
 */
package inlogic.android.app;

import static inlogic.android.app.RecordingApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.pizzaninja2.Phone;

/**
 * On a 720 x 1100 view the closest resolution is 720 x 1280, drawn at 1100 / 1280 in the middle
 * (50 px gaps left and right), and touches land on the logical point under the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResolutionTest {

	@Test
	public void theClosestResolutionIsScaledCentredAndTouchedThrough() throws Exception {
		Phone pPhone = new Phone(720, 1100);
		RecordingApplication pApp = RecordingApplication.launch(pPhone, 480, 800, 720, 1280, 600, 1024);
		assertEquals(720, pApp.getDevice().getScreen().getWidth());
		assertEquals(1280, pApp.getDevice().getScreen().getHeight());
		// The scale is min(720/720, 1100/1280) = 0.859375. The scaled width is 618.75, leaving
		// (720 - 618.75) / 2, about 50.6, on each side, which is reported as 50.
		assertEquals(1100 / 1280.0, InlogicSimpleActivity.getDisplayScale(), 1e-9);
		assertEquals(50, InlogicSimpleActivity.getDisplayGapLeft());
		assertEquals(0, InlogicSimpleActivity.getDisplayGapTop());

		pApp.onLoop(pApp::repaintScreen);
		pPhone.run(300);
		Bitmap pShot = pPhone.shot();
		// The default colour is red. Column 48 lies in the left gap and 52 inside the picture. The
		// right edge is at 50 + 618.75, about 668.8, so 666 is inside and 671 is outside. Row 1099
		// is the bottom row.
		assertNotEquals(0xFFFF0000, pShot.getPixel(48, 500));
		assertEquals(0xFFFF0000, pShot.getPixel(52, 500));
		assertEquals(0xFFFF0000, pShot.getPixel(666, 1099));
		assertNotEquals(0xFFFF0000, pShot.getPixel(671, 500));

		// (136 - 50) / 0.859375 = 100.07 and 172 / 0.859375 = 200.15, giving 100,200. (668 - 50) /
		// 0.859375 = 719.1 and 1099 / 0.859375 = 1278.8 truncate to 719,1278.
		pPhone.tap(136, 172);
		pPhone.tap(668, 1099);
		waitFor(pPhone, () -> pApp.lstCalls.size() == 4);
		assertEquals(Arrays.asList("pointer 2 100,200", "pointer 3 100,200", "pointer 2 719,1278", "pointer 3 719,1278"), pApp.lstCalls);
	}
}
