package simple.core;

import inlogic.android.app.InlogicSimpleActivity;
import inlogic.android.lcdui.Toolkit;

import java.util.Hashtable;
import java.util.Locale;

import simple.input.Keys;
import simple.video.Screen;

/**
 * The phone as the game sees it: its properties ("locale" and those of application.properties),
 * its screen and its keys.
 */
public class Device {
	private static Device pSingleton = null;
	private final Hashtable<String, String> htProperties = new Hashtable<>();
	private final Keys pKeys = new Keys();
	private Screen pScreen = null;

	private Device() {
		// Read once at first use, so a later locale change is not seen.
		htProperties.put("locale", Locale.getDefault().toString());
	}

	/**
	 * synchronized so two threads never make two Devices.
	 */
	public static synchronized Device getSingleton() {
		if (pSingleton == null) {
			pSingleton = new Device();
		}
		return pSingleton;
	}

	public void setPropertyAsString(String strKey, String strValue) {
		// Overwrites any old value. Hashtable refuses a null key or value.
		htProperties.put(strKey, strValue);
	}

	public String getPropertyAsString(String strKey) {
		// Null for an unknown key.
		return htProperties.get(strKey);
	}

	/**
	 * Made on first use, at the logical resolution the activity chose, so only after the
	 * application registered its resolutions.
	 */
	public synchronized Screen getScreen() {
		if (pScreen == null) {
			Toolkit pToolkit = InlogicSimpleActivity.DEFAULT_ACTIVITY;
			// Kept from then on, so a later size change makes no new screen.
			pScreen = new Screen(pToolkit.getScreenWidth(), pToolkit.getScreenHeight());
		}
		return pScreen;
	}

	public Keys getKeys() {
		return pKeys;
	}
}
