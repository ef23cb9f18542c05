package sk.minotra.tt;

import inlogic.android.app.InlogicSimpleActivity;

import simple.core.Application;
import simple.debug.DebugOutput;
import simple.events.Event;
import simple.input.Key;
import simple.input.Keys;
import simple.input.Pointer;
import simple.input.Pointers;
import simple.video.Graphics;
import simple.video.Screen;

import trck.connect2media.Tracker;

public class MyApplication extends Application {
	public static boolean bOnPause;
	public static boolean bOnResume;
	public static boolean bOnStart;
	public static boolean bOnStop;
	private static int iGameAction;
	private static int iValue;
	static MyApplication pInstance;
	public static IScreen pActiveScreen = null;
	public static ScreenSplash pScrSplash = null;

	public static ScreenMenu pScrMenu = null;
	public static ScreenGame pScrGame = null;

	public static boolean bTouchScreen = false;
	public static boolean bLoading = false;
	public static Tracker tracker = null;
	public static boolean bMusicOn = false;
	public static int ikey = 0;
	
	static int FRAMES_PER_SECOND = 30;
	static int SKIP_TICKS = 1000 / FRAMES_PER_SECOND;

	public static boolean bChangeSize = false;
	public static Key pKey = null;

	long lLastRun;
	long sleep_time;
	long start_time;
	long upsControlLen;
	int upsCount;
	long upsStartTime;
	private boolean first = true;

	public MyApplication() {
		DebugOutput.setDebugLevel(0);
		// Package-name suffixes select the resolution set and animation speed per store build; any
		// other package gets the general phone list.
		if (InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(
				".nook")) {
			InlogicSimpleActivity.bDisableWakeLock = true;

			InlogicSimpleActivity.addSupportedResolution(600, 1024);
			InlogicSimpleActivity.addSupportedResolution(900, 1440);
			InlogicSimpleActivity.addSupportedResolution(1280, 1920);

			MenuAnimation.iStateOffsetInc = 10;
		}
		else if (InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(
				".kindle")) 
		{
			MenuAnimation.iStateOffsetInc = 10;
			InlogicSimpleActivity.addSupportedResolution(768, 1280);
		}

		else {
			InlogicSimpleActivity.addSupportedResolution(240, 320);
			InlogicSimpleActivity.addSupportedResolution(240, 400); 
			InlogicSimpleActivity.addSupportedResolution(320, 480); 
			InlogicSimpleActivity.addSupportedResolution(360, 640); 
			InlogicSimpleActivity.addSupportedResolution(480, 640);
			InlogicSimpleActivity.addSupportedResolution(480, 800);
			InlogicSimpleActivity.addSupportedResolution(480, 854);
			InlogicSimpleActivity.addSupportedResolution(540, 960);
			InlogicSimpleActivity.addSupportedResolution(600, 1024); 
			InlogicSimpleActivity.addSupportedResolution(640, 1024); 
			InlogicSimpleActivity.addSupportedResolution(720, 1280); 
		}

		Sounds.LoadPlayList(Sounds.GAME_SOUND_MP3_FILES);
		Sounds.LoadSfxList(Sounds.GAME_WAV_FILES);

		pInstance = this;

		tracker = new Tracker();
		
		Profile.loadTracker();
		System.out.println("tracker starting: "+Profile.bInformationSended);
		// The start/end message pair is sent once per install. The flag is persisted only after
		// sending, so a failure before saveTracker() means it will be sent again on the next
		// launch. The 200 ms sleep runs on the constructing thread.
		if(Tracker.initId(InlogicSimpleActivity.DEFAULT_ACTIVITY,false)){
			if(!Profile.bInformationSended){
				tracker.sendMessageStart();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("tracker sending");
				tracker.sendMessageEnd();
				Profile.bInformationSended=true;
				Profile.saveTracker();
			}
		}
	}

	public static MyApplication getInstance() {
		return pInstance;
	}

	/**
	 * Fixed-step loop: after updating the active screen it sleeps out the rest of the 1000/30 = 33
	 * ms frame. When an update overruns, it does not sleep and the frame is simply late. The
	 * splash screen is created lazily on the first tick.
	 */
	@Override
	public synchronized void update() {
		start_time = System.currentTimeMillis();

		if (MyApplication.pActiveScreen == null) {
			MyApplication.pScrSplash = new ScreenSplash();
			MyApplication.pActiveScreen = MyApplication.pScrSplash;
		}
		if (MyApplication.pActiveScreen != null) {
			MyApplication.pActiveScreen.update(FRAMES_PER_SECOND);
		}

		lLastRun = start_time;

		start_time += SKIP_TICKS;
		sleep_time = start_time - System.currentTimeMillis();
		if (sleep_time >= 0)
			try {
				Thread.sleep(sleep_time);
			} catch (Exception e) {

			}

	}

	/**
	 * Each call toggles the flag rather than setting it, so two size changes in a row cancel each
	 * other out.
	 */
	public static void sizeChanged() {
		if (MyApplication.bChangeSize)
			MyApplication.bChangeSize = false;
		else
			MyApplication.bChangeSize = true;
	}

	@Override
	public void onEventFired(Event event) {
		if (Pointers.isEventSender(event)) {
			Pointer pointer = (Pointer) event.getData();
			switch (pointer.iAction) {
			case 2:
				pointerPressed(pointer.iPositionX, pointer.iPositionY);
				break;
			case 3:
				pointerReleased(pointer.iPositionX, pointer.iPositionY);
				break;
			case 4:
				pointerDragged(pointer.iPositionX, pointer.iPositionY);
				break;
			}
		}

		if (Keys.isEventSender(event)) {
			Key pKey = (Key) event.getData();
			switch (pKey.iAction) {
			case 1:
				DebugOutput.trace(100, "MyApplication",
						"onEventFired - pressed");
				keyPressed(pKey);
				break;
			case 2:
				DebugOutput.trace(100, "MyApplication",
						"onEventFired - released");
				keyReleased(pKey);
				break;
			}
		}
	}

	private void pointerPressed(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication",
				"pointerPressed(" + iX + ", " + iY + ")");

		bTouchScreen = true;

		if (MyApplication.pActiveScreen != null) {
			MyApplication.pActiveScreen.pointerPressed(iX, iY);
		}
		DebugOutput.traceOut(100, "MyApplication",
				"pointerPressed()");
	}

	private void pointerDragged(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication",
				"pointerDragged(" + iX + ", " + iY + ")");

		if (MyApplication.pActiveScreen != null) {
			MyApplication.pActiveScreen.pointerDragged(iX, iY);
		}
		DebugOutput.traceOut(100, "MyApplication",
				"pointerDragged()");
	}

	private void pointerReleased(int iX, int iY) {
		DebugOutput.traceIn(100, "MyApplication",
				"pointerReleased(" + iX + ", " + iY + ")");
		if (MyApplication.pActiveScreen != null) {
			MyApplication.pActiveScreen.pointerReleased(iX, iY);
		}
		DebugOutput.traceOut(100, "MyApplication",
				"pointerReleased()");
	}

	/**
	 * Only the back key (value 4) reaches the active screen, rewritten as the right soft key. All
	 * other presses are dropped here, so screens see other keys only through keyReleased.
	 */
	private void keyPressed(Key pKey) {
		// the back key acts as the right soft key
		if (pKey.iValue == 0x4) {
			pKey.iValue = Keys.KEY_FNRIGHT;
			if (MyApplication.pActiveScreen != null) {
				MyApplication.pActiveScreen.keyPressed(pKey);
			}
		}
	}

	/**
	 * Returns true only for the general navigation and select keys, and only when the key is not
	 * one of the listed BB keyboard letters.
	 */
	private boolean checkBBUsedKeyboard(Key pKey) {
		// BB KEYS
		if ((pKey.iValue != 97) && (pKey.iValue != 8)
				&& (pKey.iValue != 32)
				&& (pKey.iValue != 106) && (pKey.iValue != 117)
				&& (pKey.iValue != 107) && (pKey.iValue != 104)
				&& (pKey.iValue != 110) && (pKey.iValue != 108)
				&& (pKey.iValue != 103) && (pKey.iValue != 99)
				&& (pKey.iValue != 114)) {
			// GENERAL KEYS
			if ((pKey.iValue == Keys.KEY_FNLEFT) || (pKey.iValue == 50)
					|| (pKey.iGameAction == 1)
					|| (pKey.iValue == 101)
					|| (pKey.iValue == 52)
					|| (pKey.iGameAction == 2)
					|| (pKey.iValue == 115)
					|| (pKey.iValue == 53)
					|| (pKey.iGameAction == 8)
					|| (pKey.iValue == 100)
					|| (pKey.iValue == Keys.KEY_FNRIGHT)
					|| (pKey.iValue == 54)
					|| (pKey.iGameAction == 5)
					|| (pKey.iValue == 102)
					|| (pKey.iValue == 56)
					|| (pKey.iGameAction == 6)
					|| (pKey.iValue == 120)) {
				return true;
			}
		}
		return false;
	}

	private void keyReleased(Key pKey) {
		DebugOutput.traceIn(100, "MyApplication",
				"keyReleased()");
		DebugOutput.trace(100, "MyApplication",
				"pKey.iValue:" + pKey.iValue);
		DebugOutput.trace(100, "MyApplication",
				"pKey.iAction:" + pKey.iAction);

		if (MyApplication.pActiveScreen != null) {
			MyApplication.pActiveScreen.keyReleased(pKey);
		}
		DebugOutput.traceOut(100, "MyApplication",
				"keyReleased()");
	}

	private void paintLoading(Graphics g) {
		int iScreenW = g.getWidth();
		int iScreenH = g.getHeight();

		g.setColor(0x8D5923);
		g.fillRect(0, 0, iScreenW, iScreenH);

		String sText = Texts.getString(Texts.ID_LOADING);
		Texts.drawTextAtPos(g, (iScreenW - Texts.getTextWidth(sText)) >> 1,
				(iScreenH - Texts.getFontHeight()) >> 1, sText);
	}

	@Override
	public synchronized void paintScreen(Screen pScreen) {
		Graphics g = pScreen.getGraphics();
		if (bLoading) {
			paintLoading(g);
		} else {
			if (MyApplication.pActiveScreen != null)
				MyApplication.pActiveScreen.paintScreen(g);
		}
	}

	@Override
	public void onPause() {
		DebugOutput.traceIn(100, "MyApplication", "onPause()");
		onStop();
		DebugOutput
				.traceOut(100, "MyApplication", "onPause()");
	}

	@Override
	public void onStart() {
		bOnStart = true;
	}

	public static void resetStatus() {
		MyApplication.bOnResume = false;
		MyApplication.bOnStop = false;
		MyApplication.bOnStart = false;
		MyApplication.bOnPause = false;
	}

	public static void paintStatus(Graphics g) {
		int iPosY = 0;
		if (Texts.pBitmapFont != null) {
			Texts.drawTextAtPos(g, 0, iPosY, "iValue:" + iValue);
			iPosY += Texts.getFontHeight();
			Texts.drawTextAtPos(g, 0, iPosY, "iGameAction:" + iGameAction);
			iPosY += Texts.getFontHeight();
		}
	}

	@Override
	public void onResume() {
		DebugOutput
				.traceIn(100, "MyApplication", "onResume()");

		if (MyApplication.pActiveScreen != null)
			MyApplication.pActiveScreen.onResume();

		// This discards the remembered music state from onStop; restoring music must happen in the
		// screen's onResume called above.
		MyApplication.bMusicOn = false;
		DebugOutput.traceOut(100, "MyApplication",
				"onResume()");
	}

	@Override
	public void onStop() {
		DebugOutput.trace(100, "MyApplication", "onStop()");
		if (!InlogicSimpleActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook"))
			InlogicSimpleActivity.bAppStoppedBefore = false;
		// Music is switched off in the profile while paused, and bMusicOn remembers that it had
		// been on. onResume clears bMusicOn without turning music back on here.
		if (Profile.bMusic) {
			Profile.bMusic = false;
			bMusicOn = true;
			DebugOutput.trace(100, "MyApplication",
					"StopMusic");
			Sounds.stopMusic();
		}
		if (MyApplication.pActiveScreen != null)
			MyApplication.pActiveScreen.onPause();
	}
}
