package sk.minotra.pizzaninja2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the phone's part under Robolectric, for the tests and the start command. Call it on the
 * test (main) thread.
 * <ul>
 * <li>{@code new Phone(w, h)}: a w x h pixel screen (mdpi), the manifest's permissions granted,
 * every MediaPlayer source prepares at once and plays for {@link #MEDIA_MS}; so does the
 * foreground's VideoView once it has a video (Robolectric's plays nothing): it is prepared, its
 * position follows the clock while it plays, and it completes.</li>
 * <li>{@code network(boolean)}: a connection present or absent.</li>
 * <li>{@code launch()} starts the manifest's launcher, {@code launch(cls)} an activity.</li>
 * <li>{@code run(ms)}: that much real time passes while the main looper runs and the clock
 * advances with it in small steps, so the game's loop thread, timers, handlers and AsyncTasks go
 * on; started activities are followed as Android would (the old one destroyed when it called
 * finish), an Intent for outside the app (no component of this app) is recorded in
 * {@code outside()} instead. Once {@code ended()}, nothing advances any more.</li>
 * <li>{@code tap}, {@code drag}, {@code key}, {@code back}: input at screen pixels through the
 * foreground activity; each lets a little time pass.</li>
 * <li>{@code leave()} (HOME) and {@code reopen()}; {@code screenOff()} and {@code unlock()} (the
 * screen lock: reopen() between them is the screen coming on behind the lock).</li>
 * <li>{@code shot()}: the foreground window drawn into a bitmap (needs NATIVE graphics);
 * {@code foreground()}: the foreground activity.</li>
 * <li>{@code ended()}: the application's loop has ended (after Application.stop); the clock
 * then stays, so terminate()'s delayed System.exit never runs.</li>
 * </ul>
 */
public class Phone {
	/**
	 * Every media source, and the foreground VideoView, reports and plays for this long.
	 */
	public static final int MEDIA_MS = 10000;
	/**
	 * Real time slept per step. The looper clock advances by at most twice this per step, so a
	 * slow step cannot jump the clock far ahead of the game's threads.
	 */
	private static final int STEP_MS = 10;
	private final List<ActivityController<? extends Activity>> lstActivities = new ArrayList<>();
	private final List<Intent> lstOutside = new ArrayList<>();
	private final Application pApp = RuntimeEnvironment.getApplication();
	private Thread pLoopThread = null;
	/**
	 * pPlayedVideo is the view already prepared; lVideoPlayed counts milliseconds played and
	 * lVideoClock holds the uptime at the last step.
	 */
	private View pPlayedVideo = null;
	private long lVideoPlayed, lVideoClock;

	public Phone(int iWidth, int iHeight) {
		// Sizes are in dp at mdpi, where one dp is one pixel. Orientation follows the longer side,
		// and a square screen counts as portrait.
		RuntimeEnvironment.setQualifiers("w" + iWidth + "dp-h" + iHeight + "dp-" + (iWidth > iHeight ? "land" : "port") + "-mdpi");
		try {
			String[] astrPermissions = pApp.getPackageManager()
					.getPackageInfo(pApp.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			shadowOf(pApp).grantPermissions(astrPermissions);
		} catch (PackageManager.NameNotFoundException ex) {
			throw new RuntimeException(ex);
		}
		// Every source reports MEDIA_MS as its duration and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource pSource) -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
	}

	public Phone network(boolean bPresent) {
		ConnectivityManager pManager = (ConnectivityManager) pApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all.
		shadowOf(pManager).setActiveNetworkInfo(bPresent ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		return this;
	}

	public Activity launch() {
		return start(pApp.getPackageManager().getLaunchIntentForPackage(pApp.getPackageName()));
	}

	public Activity launch(Class<? extends Activity> cls) {
		return start(new Intent(pApp, cls));
	}

	public List<Intent> outside() {
		return lstOutside;
	}

	public Activity foreground() {
		// The foreground is the last controller started.
		return lstActivities.isEmpty() ? null : lstActivities.get(lstActivities.size() - 1).get();
	}

	public void run(long lMs) {
		long lEnd = System.currentTimeMillis() + lMs;
		long lLast = System.currentTimeMillis();
		// Time advances only while real time passes, so threads that run on the wall clock keep
		// pace with the looper.
		while (System.currentTimeMillis() < lEnd && !ended()) {
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException ex) {
				throw new RuntimeException(ex);
			}
			long lNow = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(lNow - lLast, 2 * STEP_MS)));
			lLast = lNow;
			// follow() runs first, so a just-started activity's video is found in the same step.
			follow();
			findLoop();
			playVideo();
		}
	}

	/** True once the application's loop thread, seen running, has ended. */
	public boolean ended() {
		// pLoopThread stays null until the loop thread is found, so ended() is false before the
		// game starts.
		return pLoopThread != null && !pLoopThread.isAlive();
	}

	public void tap(int x, int y) {
		// Down and up share the down time, and the 60 ms between them lets handlers see a press.
		long lDown = SystemClock.uptimeMillis();
		touch(lDown, MotionEvent.ACTION_DOWN, x, y);
		run(60);
		touch(lDown, MotionEvent.ACTION_UP, x, y);
		run(60);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		long lDown = SystemClock.uptimeMillis();
		touch(lDown, MotionEvent.ACTION_DOWN, x1, y1);
		run(30);
		// One move per 10 pixels along the longer axis, plus one so a zero-length drag still
		// moves. For example, 0 to 95 gives 10 moves, and the last lands exactly on (x2, y2).
		int iSteps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 10 + 1;
		for (int i = 1; i <= iSteps; i++) {
			touch(lDown, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / iSteps, y1 + (y2 - y1) * i / iSteps);
			run(20);
		}
		touch(lDown, MotionEvent.ACTION_UP, x2, y2);
		run(60);
	}

	/** The user leaves the foreground activity (HOME): it is paused and stopped. */
	public void leave() {
		// This needs a started activity; it throws on an empty stack.
		lstActivities.get(lstActivities.size() - 1).pause().stop();
		run(50);
	}

	/** The user comes back to it: it is restarted and resumed. */
	public void reopen() {
		lstActivities.get(lstActivities.size() - 1).restart().resume();
		run(50);
	}

	/** The screen goes off (the lock comes on): SCREEN_OFF is broadcast and the activity left. */
	public void screenOff() {
		pApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		leave();
	}

	/** The user unlocks: USER_PRESENT is broadcast. */
	public void unlock() {
		pApp.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		run(50);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void key(int iKeyCode) {
		foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, iKeyCode));
		run(40);
		foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, iKeyCode));
		run(40);
	}

	public Bitmap shot() {
		View pDecor = foreground().getWindow().getDecorView();
		Bitmap pShot = Bitmap.createBitmap(pDecor.getWidth(), pDecor.getHeight(), Bitmap.Config.ARGB_8888);
		pDecor.draw(new Canvas(pShot));
		return pShot;
	}

	private void touch(long lDown, int iAction, int x, int y) {
		MotionEvent pEvent = MotionEvent.obtain(lDown, SystemClock.uptimeMillis(), iAction, x, y, 0);
		foreground().dispatchTouchEvent(pEvent);
		pEvent.recycle();
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent pIntent) {
		// The old activity is paused, the new one is created, then the old one is stopped, as
		// Android orders it.
		ActivityController<? extends Activity> pOld = lstActivities.isEmpty() ? null : lstActivities.get(lstActivities.size() - 1);
		if (pOld != null) {
			pOld.pause();
		}
		try {
			// This needs an explicit intent with a component; the launch intent has one.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(pIntent.getComponent().getClassName());
			lstActivities.add(Robolectric.buildActivity(cls, pIntent).setup());
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException(ex);
		}
		if (pOld != null) {
			pOld.stop();
		}
		return foreground();
	}

	/** Starts what the app started and destroys the activities that finished. */
	private void follow() {
		Intent pIntent;
		while ((pIntent = shadowOf(pApp).getNextStartedActivity()) != null) {
			// Intents with no component, or a component in another package, are recorded instead
			// of started.
			if (pIntent.getComponent() != null && pApp.getPackageName().equals(pIntent.getComponent().getPackageName())) {
				start(pIntent);
			} else {
				lstOutside.add(pIntent);
			}
		}
		// The walk starts below the foreground, so the foreground is never destroyed here. Walking
		// backwards keeps the indices valid while removing.
		for (int i = lstActivities.size() - 2; i >= 0; i--) {
			if (lstActivities.get(i).get().isFinishing()) {
				lstActivities.remove(i).destroy();
			}
		}
	}

	/** Plays the foreground's VideoView: prepared, then MEDIA_MS of the clock while it plays, then complete. */
	private void playVideo() {
		View pVideo = foreground() == null ? null : find(foreground().getWindow().getDecorView(), VideoView.class);
		if (pVideo == null) {
			return;
		}
		ShadowVideoView pPlayer = shadowOf((VideoView) pVideo);
		// With no source yet, pPlayedVideo is left alone, so the view is prepared once a source is
		// set.
		if (pPlayer.getVideoPath() == null && pPlayer.getVideoURIString() == null) {
			return;
		}
		long lNow = SystemClock.uptimeMillis();
		// A new view restarts the count and is prepared at once. The listeners receive a null
		// MediaPlayer.
		if (pVideo != pPlayedVideo) {
			pPlayedVideo = pVideo;
			lVideoPlayed = 0;
			pPlayer.setDuration(MEDIA_MS);
			pPlayer.getOnPreparedListener().onPrepared(null);
		} else if (lVideoPlayed < MEDIA_MS && ((VideoView) pVideo).isPlaying()) {
			lVideoPlayed += lNow - lVideoClock;
			if (lVideoPlayed >= MEDIA_MS) {
				// Completion fires once, because lVideoPlayed stays at or above MEDIA_MS
				// afterwards.
				pPlayer.getOnCompletionListener().onCompletion(null);
			} else {
				((VideoView) pVideo).seekTo((int) lVideoPlayed);
			}
		}
		// The clock is updated every step, even while paused, so paused time is never counted
		// later.
		lVideoClock = lNow;
	}

	/**
	 * Depth-first search; the first match in child order wins.
	 */
	private static View find(View pView, Class<?> cls) {
		if (cls.isInstance(pView)) {
			return pView;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				View pFound = find(((ViewGroup) pView).getChildAt(i), cls);
				if (pFound != null) {
					return pFound;
				}
			}
		}
		return null;
	}

	private void findLoop() {
		if (pLoopThread != null) {
			return;
		}
		// The loop thread is the one with simple.core.Application.start on its stack. The search
		// repeats each step until such a thread is seen.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> pEntry : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement pFrame : pEntry.getValue()) {
				if (pFrame.getClassName().equals("simple.core.Application") && pFrame.getMethodName().equals("start")) {
					pLoopThread = pEntry.getKey();
				}
			}
		}
	}
}
