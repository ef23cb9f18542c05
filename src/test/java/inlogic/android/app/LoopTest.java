/*
 * Launches RecordingApplication on a 480 x 800 phone and sends it taps, a drag, back and keys,
 * then compares each recorded event. It checks key state set by a direct dispatch. It also checks
 * that repaintScreen paints within the call and that the colour reaches the shown picture.
 */
package inlogic.android.app;

import static inlogic.android.app.RecordingApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import simple.input.Keys;

import sk.minotra.pizzaninja2.Phone;

/** On a 480 x 800 view: input reaches the application on the loop thread, with J2ME keys; painting is at once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoopTest {

	@Test
	public void inputIsFiredOnTheLoopThreadAndRepaintPaintsAtOnce() throws Exception {
		Phone pPhone = new Phone(480, 800);
		// 480 x 800 matches the view exactly, so it is chosen over 360 x 640 and 480 x 854.
		RecordingApplication pApp = RecordingApplication.launch(pPhone, 360, 640, 480, 800, 480, 854);
		assertEquals(480, pApp.getDevice().getScreen().getWidth());
		assertEquals(800, pApp.getDevice().getScreen().getHeight());

		pPhone.tap(100, 200);
		// The recorded 17,20 shows that the drag delivers a move between its start and end points.
		pPhone.drag(10, 20, 25, 20);
		pPhone.back();
		pPhone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		pPhone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		pPhone.key(KeyEvent.KEYCODE_D);
		pPhone.key(KeyEvent.KEYCODE_2);
		waitFor(pPhone, () -> pApp.lstCalls.size() == 16);
		// In each key pair, 1 is the press and 2 the release. Back arrives as 4 and the D-pad as
		// 20 and 23, with the J2ME game actions DOWN (6) and FIRE (8). D and 2 arrive as the
		// characters 'd' (100) and '2' (50), with no game action.
		assertEquals(Arrays.asList("pointer 2 100,200", "pointer 3 100,200",
				"pointer 2 10,20", "pointer 4 17,20", "pointer 4 25,20", "pointer 3 25,20",
				"key 1 4 0", "key 2 4 0", "key 1 20 6", "key 2 20 6", "key 1 23 8", "key 2 23 8",
				"key 1 100 0", "key 2 100 0", "key 1 50 0", "key 2 50 0"), pApp.lstCalls);
		// false here means every event callback ran on the loop thread.
		assertFalse(pApp.bOffLoop);

		Keys pKeys = pApp.getDevice().getKeys();
		// A key dispatched straight to the activity updates the pressed state before the call
		// returns, without waiting for the loop.
		pPhone.foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
		assertTrue(pKeys.isKeyPressed('d'));
		pPhone.foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
		assertFalse(pKeys.isKeyPressed('d'));

		int[] aiPaints = new int[2];
		pApp.onLoop(() -> {
			pApp.iColour = 0x00FF00;
			aiPaints[0] = pApp.iPaints;
			pApp.repaintScreen();
			aiPaints[1] = pApp.iPaints;
		});
		waitFor(pPhone, () -> aiPaints[1] > 0);
		// Exactly one paint happens between the two counter reads, so paintScreen ran inside
		// repaintScreen and not later.
		assertEquals(aiPaints[0] + 1, aiPaints[1]);
		assertFalse(pApp.bOffLoop);
		pPhone.run(100);
		// The colour 0x00FF00 is drawn opaque, so the bottom-right pixel reads 0xFF00FF00.
		assertEquals(0xFF00FF00, pPhone.shot().getPixel(479, 799));
	}
}
