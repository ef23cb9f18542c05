package simple.core;

import android.view.View;

import inlogic.android.app.InlogicSimpleActivity;
import inlogic.android.lcdui.Toolkit;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import simple.debug.DebugOutput;
import simple.events.Event;
import simple.video.Screen;

/**
 * The game's base class. start() runs the loop on the thread that calls it: queued input events
 * are fired, then update() is called unless paused. Input is queued by the screen's view and
 * fired on the loop thread, and pause()/resume() wait for the lock the loop holds while it runs
 * the game, so the game never runs on two threads at once.
 */
public abstract class Application {
	private static Application pSingleton = null;
	private final ConcurrentLinkedQueue<Event> queEvents = new ConcurrentLinkedQueue<>();
	// fair, so the UI thread's pause() gets it at the end of the current frame
	private final ReentrantLock pLock = new ReentrantLock(true);
	private volatile boolean bPaused = false;
	private volatile boolean bStopped = false;

	public Application() {
		// The last instance made becomes the singleton.
		pSingleton = this;
	}

	public static Application getSingleton() {
		return pSingleton;
	}

	public Device getDevice() {
		return Device.getSingleton();
	}

	public abstract void update();

	public abstract void paintScreen(Screen pScreen);

	public void onEventFired(Event event) {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	/**
	 * Shows the screen's view in the activity, then runs the loop until stop(); at its end
	 * onStop() is called and the activity ends the program.
	 */
	public void start() {
		DebugOutput.traceIn(100, "Application", "start()");
		final Toolkit pToolkit = InlogicSimpleActivity.DEFAULT_ACTIVITY;
		final Screen pScreen = getDevice().getScreen();
		// Views must be set on the UI thread; waiting here means the view is shown before
		// onStart().
		pToolkit.invokeAndWait(new Runnable() {

			public void run() {
				View pView = pScreen.getView();
				pToolkit.setContentView(pView);
				// Focus is requested so key events reach the screen's view.
				pView.requestFocus();
			}
		});
		onStart();
		while (!bStopped) {
			boolean bUpdated = false;
			pLock.lock();
			try {
				Event pEvent;
				// Drained on every pass, paused or not, in the order queued.
				while ((pEvent = queEvents.poll()) != null) {
					onEventFired(pEvent);
				}
				// checked under the lock, so no update() follows a pause() that returned
				if (!bPaused) {
					update();
					bUpdated = true;
				}
			} finally {
				pLock.unlock();
			}
			// Only a paused pass sleeps 20 ms so it doesn't spin; updates otherwise run back to
			// back.
			if (!bUpdated) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		// onStop runs on the loop thread, outside the lock.
		onStop();
		pToolkit.terminate();
		DebugOutput.traceOut(100, "Application", "start()");
	}

	/** Queues an input event for the loop thread. */
	public void queueEvent(Event pEvent) {
		// Any thread may queue; the concurrent queue needs no lock.
		queEvents.add(pEvent);
	}

	/**
	 * Paints now, on the calling thread, into the screen's back buffer, then has the view show it.
	 */
	public void repaintScreen() {
		Screen pScreen = getDevice().getScreen();
		// The lock is held only while painting; _invalidateGraphics runs outside it.
		synchronized (pScreen) {
			paintScreen(pScreen);
		}
		pScreen._invalidateGraphics();
	}

	/**
	 * Blocks until the current frame ends; once it returns, no update() runs until resume().
	 */
	public void pause() {
		pLock.lock();
		try {
			bPaused = true;
			// Runs with the lock held, so it never overlaps update().
			onPause();
		} finally {
			pLock.unlock();
		}
	}

	public void resume() {
		pLock.lock();
		try {
			bPaused = false;
			onResume();
		} finally {
			pLock.unlock();
		}
	}

	/** Ends the loop; it then calls onStop() and ends the program. */
	public void stop() {
		// The loop sees this at its next check, after the current frame ends.
		bStopped = true;
	}
}
