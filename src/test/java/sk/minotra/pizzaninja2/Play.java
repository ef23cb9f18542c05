/*
 * Runs the game as a scripted session: it builds a Phone from the play.* properties, restores the
 * app's private files from play.data, launches, and carries out each step of the play property,
 * printing a PLAY line after each. The private files are copied back in a finally block, so they
 * are saved even when a step fails. Intents that leave the app are reported after the step that
 * sent them and then cleared. The run stops early once the app's loop has ended.
 */
package sk.minotra.pizzaninja2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import inlogic.android.app.Com_Shephertz_App_Context;
import inlogic.android.app.Com_Shephertz_ZapakAdActivity;
import inlogic.android.app.InlogicSimpleActivity;

import sk.minotra.tt.MenuSystem;
import sk.minotra.tt.MyApplication;
import sk.minotra.tt.Resources;
import sk.minotra.tt.ScreenGame;
import sk.minotra.tt.ScreenMenu;
import sk.minotra.tt.ScreenSplash;

/**
 * The program's start: launches the launcher activity on a phone and plays the steps given in
 * -Dplay="STEPS" (separated by ';'): wait MS, tap X Y, drag X1 Y1 X2 Y2, back, home, open, lock,
 * unlock, shot NAME.
 * Options: -Dplay.size=WxH (480x800), -Dplay.offline=true, -Dzapak.ad=FILE (the ad reply),
 * -Dplay.locale=LANG (the phone's language), -Dplay.data=DIR (the app's private files, kept there
 * between runs as the phone keeps them between starts).
 * After each step it prints one line, starting with "PLAY", of what the phone shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		String[] astrSize = System.getProperty("play.size", "480x800").split("x");
		Phone pPhone = new Phone(Integer.parseInt(astrSize[0]), Integer.parseInt(astrSize[1]));
		// Boolean.getBoolean reads the system property, so the phone is online unless play.offline
		// is "true".
		pPhone.network(!Boolean.getBoolean("play.offline"));
		if (System.getProperty("play.locale") != null) {
			// The locale is set before launch, so the app sees it from its first screen.
			Locale.setDefault(Locale.forLanguageTag(System.getProperty("play.locale")));
		}
		File pData = System.getProperty("play.data") == null ? null : new File(System.getProperty("play.data"));
		File pFiles = RuntimeEnvironment.getApplication().getFilesDir();
		// Files are copied in before steps launches the app; without play.data nothing is copied.
		copy(pData, pFiles);
		try {
			steps(pPhone);
		} finally {
			// The files are written back even when a step throws.
			copy(pFiles, pData);
		}
	}

	private static void steps(Phone pPhone) throws Exception {
		pPhone.launch();
		print("start", pPhone);
		// An empty play property splits into one empty step, which the "" case skips, so only the
		// start line prints.
		for (String strStep : System.getProperty("play", "").split(";")) {
			// Extra spaces between arguments are accepted, but a missing argument throws
			// ArrayIndexOutOfBoundsException.
			String[] astrArgs = strStep.trim().split("\\s+");
			switch (astrArgs[0]) {
				case "wait":
					pPhone.run(Long.parseLong(astrArgs[1]));
					break;
				case "tap":
					pPhone.tap(Integer.parseInt(astrArgs[1]), Integer.parseInt(astrArgs[2]));
					break;
				case "drag":
					pPhone.drag(Integer.parseInt(astrArgs[1]), Integer.parseInt(astrArgs[2]),
							Integer.parseInt(astrArgs[3]), Integer.parseInt(astrArgs[4]));
					break;
				case "back":
					pPhone.back();
					break;
				case "home":
					pPhone.leave();
					break;
				case "open":
					pPhone.reopen();
					break;
				case "lock":
					pPhone.screenOff();
					break;
				case "unlock":
					pPhone.unlock();
					break;
				case "shot":
					// The path is relative to the working directory, and the shot relies on the
					// class's NATIVE graphics mode.
					File pFile = new File("target/play/" + astrArgs[1] + ".png");
					pFile.getParentFile().mkdirs();
					try (FileOutputStream pOut = new FileOutputStream(pFile)) {
						pPhone.shot().compress(Bitmap.CompressFormat.PNG, 100, pOut);
					}
					break;
				case "":
					// continue skips the print, so an empty step, such as one after a trailing
					// ';', adds no line.
					continue;
				default:
					throw new IllegalArgumentException("unknown step: " + strStep);
			}
			print(strStep.trim(), pPhone);
			for (Intent pIntent : pPhone.outside()) {
				System.out.println("PLAY   not followed, outside the app: " + pIntent);
			}
			// Clearing the list makes each outside Intent print once, after the step that opened
			// it.
			pPhone.outside().clear();
			// Once the app has ended the clock no longer moves, so later steps could change
			// nothing.
			if (pPhone.ended()) {
				System.out.println("PLAY the program ended");
				return;
			}
		}
	}

	/** Copies the files of one folder into another (none when either is null). */
	private static void copy(File pFrom, File pTo) throws Exception {
		// A source that is not an existing folder, such as a play.data path on the first run,
		// copies nothing.
		if (pFrom == null || pTo == null || !pFrom.isDirectory()) {
			return;
		}
		pTo.mkdirs();
		for (File pFile : pFrom.listFiles()) {
			Files.copy(pFile.toPath(), new File(pTo, pFile.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static void print(String strStep, Phone pPhone) throws Exception {
		StringBuilder sb = new StringBuilder("PLAY " + strStep + " | ");
		Activity pActivity = pPhone.foreground();
		sb.append(pActivity == null ? "-" : pActivity.getClass().getSimpleName());
		if (pActivity instanceof Com_Shephertz_ZapakAdActivity) {
			sb.append(" | ad type ").append(Com_Shephertz_App_Context.bit_Add_Type);
			sb.append(hasSkip(pActivity.getWindow().getDecorView()) ? ", Skip shows" : ", no Skip");
		}
		MyApplication pApp = MyApplication.getInstance();
		// Game screens are described only when the application instance exists.
		if (pActivity instanceof InlogicSimpleActivity && pApp != null) {
			// The game's loop runs on another thread, so the screen state is read while holding
			// the application object's monitor.
			synchronized (pApp) {
				describe(sb);
			}
		}
		System.out.println(sb);
	}

	private static void describe(StringBuilder sb) throws Exception {
		Object pScreen = MyApplication.pActiveScreen;
		if (pScreen == null) {
			return;
		}
		// Each screen keeps its mode in its own static iMode; a screen that is neither splash nor
		// menu is read as ScreenGame.
		int iMode = pScreen instanceof ScreenSplash ? ScreenSplash.iMode
				: pScreen instanceof ScreenMenu ? ScreenMenu.iMode : ScreenGame.iMode;
		String strMode = modeName(pScreen, iMode);
		sb.append(" | ").append(pScreen.getClass().getSimpleName()).append(' ').append(strMode);
		// During play the line shows score, lives and time instead of the menu.
		if (pScreen instanceof ScreenGame && strMode.startsWith("PLAY")) {
			sb.append(" | score ").append(Resources.sScore).append(", lives ").append(Resources.iPlayerLife)
					.append(", time ").append(Resources.sTime);
			if (Resources.iGameType == Resources.GT_CHALLENGE) {
				sb.append(", to chop ").append(Resources.sSliceCount);
			}
			return;
		}
		MenuSystem pMenu = MenuSystem.getInstance();
		sb.append(" | menu:");
		try {
			// Items are read until getItem throws ArrayIndexOutOfBoundsException past the last
			// one, so the item count is never asked for.
			for (int i = 0; ; i++) {
				sb.append(i == pMenu.getSelectedItem() ? " *" : " ").append(pMenu.getItem(i).strCaption);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			// past the last item
		}
	}

	/** The name of the screen's MODE_ constant that has this value. */
	private static String modeName(Object pScreen, int iMode) throws Exception {
		// Only the screen's own class is searched, not its superclasses.
		for (Field pField : pScreen.getClass().getDeclaredFields()) {
			if (pField.getName().startsWith("MODE_") && pField.getType() == int.class) {
				pField.setAccessible(true);
				if (pField.getInt(pScreen) == iMode) {
					// Dropping the 5 characters of the MODE_ prefix turns a field named MODE_PLAY
					// into PLAY, which describe checks with startsWith.
					return pField.getName().substring(5);
				}
			}
		}
		// When no constant matches, the raw number is printed.
		return Integer.toString(iMode);
	}

	private static boolean hasSkip(View pView) {
		// Only a shown Button whose text contains Skip counts, so a hidden Skip is reported as
		// absent.
		if (pView instanceof Button && pView.isShown() && ((Button) pView).getText().toString().contains("Skip")) {
			return true;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				if (hasSkip(((ViewGroup) pView).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
