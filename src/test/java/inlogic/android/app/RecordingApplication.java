package inlogic.android.app;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import simple.core.Application;
import simple.events.Event;
import simple.input.Key;
import simple.input.Keys;
import simple.input.Pointer;
import simple.input.Pointers;
import simple.video.Graphics;
import simple.video.Screen;

import sk.minotra.pizzaninja2.Phone;

/**
 * A small Application for the engine's tests: it registers resolutions, paints the screen one
 * colour and records what reaches it.
 * launch() runs it in InlogicSimpleActivity in place of the one the activity would create.
 */
public class RecordingApplication extends Application {
	final List<String> lstCalls = new CopyOnWriteArrayList<>();
	volatile Thread pLoopThread = null;
	volatile boolean bOffLoop = false;
	volatile int iUpdates = 0;
	volatile int iPaints = 0;
	volatile int iColour = 0xFF0000;
	volatile Runnable pTask = null;

	RecordingApplication(int... aiResolutions) {
		// Values come in width, height pairs, so the array length must be even.
		for (int i = 0; i < aiResolutions.length; i += 2) {
			InlogicSimpleActivity.addSupportedResolution(aiResolutions[i], aiResolutions[i + 1]);
		}
	}

	/**
	 * Hands a new one to InlogicSimpleActivity, launches the activity on the phone and starts the
	 * loop as the activity's starter thread would; returns once it runs, with nothing recorded.
	 */
	static RecordingApplication launch(Phone pPhone, int... aiResolutions) throws Exception {
		RecordingApplication pApp = new RecordingApplication(aiResolutions);
		// Setting the private static before launch makes the activity use this application.
		Field pField = InlogicSimpleActivity.class.getDeclaredField("pApplication");
		pField.setAccessible(true);
		pField.set(null, pApp);
		pPhone.launch(InlogicSimpleActivity.class);
		pPhone.run(300);
		new Thread() {
			public void run() {
				// The loop thread gets its own Looper, as a Handler created on it would need one.
				Looper.prepare();
				// This is set before start, so the first update or paint does not count as off
				// loop.
				pApp.pLoopThread = Thread.currentThread();
				pApp.start();
			}
		}.start();
		// Startup calls such as onStart are cleared, so tests see only their own calls.
		waitFor(pPhone, () -> pApp.iUpdates > 3);
		pApp.lstCalls.clear();
		return pApp;
	}

	/** Lets time pass on the phone until the condition holds (at most 20 s). */
	static void waitFor(Phone pPhone, BooleanSupplier pCondition) {
		// There are at most 400 steps of 50 ms, which is 20 s of phone time.
		for (int i = 0; i < 400 && !pCondition.getAsBoolean(); i++) {
			pPhone.run(50);
		}
		assertTrue(pCondition.getAsBoolean());
	}

	/** Runs the task once on the loop thread, at the next update. */
	void onLoop(Runnable pRunnable) {
		// There is one slot: a second call before the next update replaces the first task.
		pTask = pRunnable;
	}

	@Override
	public void update() {
		iUpdates++;
		// The task is read once and cleared before it runs, so it runs once and may schedule
		// another.
		Runnable pRunnable = pTask;
		if (pRunnable != null) {
			pTask = null;
			pRunnable.run();
		}
		try {
			// The pause paces the loop against the phone's clock.
			Thread.sleep(20);
		} catch (InterruptedException ex) {
		}
	}

	@Override
	public void paintScreen(Screen pScreen) {
		iPaints++;
		// This flag is sticky: one call from another thread keeps it true.
		bOffLoop |= Thread.currentThread() != pLoopThread;
		Graphics g = pScreen.getGraphics();
		g.setColor(iColour);
		g.fillRect(0, 0, g.getWidth(), g.getHeight());
	}

	@Override
	public void onEventFired(Event event) {
		bOffLoop |= Thread.currentThread() != pLoopThread;
		if (Pointers.isEventSender(event)) {
			Pointer pPointer = (Pointer) event.getData();
			lstCalls.add("pointer " + pPointer.iAction + " " + pPointer.iPositionX + "," + pPointer.iPositionY);
		}
		if (Keys.isEventSender(event)) {
			Key pKey = (Key) event.getData();
			lstCalls.add("key " + pKey.iAction + " " + pKey.iValue + " " + pKey.iGameAction);
		}
	}

	@Override
	public void onStart() {
		lstCalls.add("onStart");
	}

	@Override
	public void onPause() {
		lstCalls.add("onPause");
	}

	@Override
	public void onResume() {
		lstCalls.add("onResume");
	}

	@Override
	public void onStop() {
		lstCalls.add("onStop");
	}
}
