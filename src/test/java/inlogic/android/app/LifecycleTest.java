/*
 * Runs one RecordingApplication on a simulated phone through leave, reopen, screen-off and unlock,
 * and finally stop. It compares the update counter and the calls the application recorded.
 */
package inlogic.android.app;

import static org.junit.Assert.assertEquals;
import static inlogic.android.app.RecordingApplication.waitFor;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.minotra.pizzaninja2.Phone;

/** Pause, resume, the screen lock and stop, from the activity to the Application. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void pauseResumeLockAndStopReachTheApplication() throws Exception {
		Phone pPhone = new Phone(480, 800);
		RecordingApplication pApp = RecordingApplication.launch(pPhone, 480, 800);

		pPhone.leave();
		int iUpdates = pApp.iUpdates;
		// The update count stays the same over 300 ms of phone time, so the loop stays held while
		// the activity is paused.
		pPhone.run(300);
		assertEquals(iUpdates, pApp.iUpdates);
		pPhone.reopen();
		waitFor(pPhone, () -> pApp.iUpdates > iUpdates);

		pPhone.screenOff();
		pPhone.reopen();
		assertTrue(InlogicSimpleActivity.DEFAULT_ACTIVITY.bScreenLocked);
		pPhone.unlock();
		assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onResume"), pApp.lstCalls);

		// stop is called from the loop thread at its next update. The extra second lets onStop be
		// recorded at index 4, after the four pause and resume calls.
		pApp.onLoop(pApp::stop);
		waitFor(pPhone, pPhone::ended);
		pPhone.run(1000);
		assertEquals("onStop", pApp.lstCalls.get(4));
	}
}
