/*
 * createEvent turns each Android KeyEvent into a Key and, in the same step, adds or removes its
 * value in the held-key set. isKeyPressed therefore reports the last press or release seen for
 * that value.
 */
package simple.input;

import android.view.KeyEvent;

import java.util.HashSet;

import simple.events.Event;

/**
 * The key subsystem: turns Android key events into Key events with J2ME meaning and knows
 * which keys are held.
 */
public class Keys {
	/** The J2ME soft keys. */
	public static final int KEY_FNLEFT = -6;
	public static final int KEY_FNRIGHT = -7;

	private final HashSet<Integer> hsPressed = new HashSet<>();

	/**
	 * Key events carry this instance as sender, while Pointers uses its class object.
	 */
	public static boolean isEventSender(Event event) {
		return event.getSender() instanceof Keys;
	}

	public boolean isKeyPressed(int iValue) {
		synchronized (hsPressed) {
			return hsPressed.contains(iValue);
		}
	}

	public Event createEvent(KeyEvent pKeyEvent) {
		Key pKey = new Key();
		// Any action other than ACTION_DOWN counts as a release.
		pKey.iAction = pKeyEvent.getAction() == KeyEvent.ACTION_DOWN ? 1 : 2;
		int iChar = pKeyEvent.getUnicodeChar();
		// For example, the 'a' key gives 97, and DPAD_UP has no character, so its key code is
		// used.
		pKey.iValue = iChar != 0 ? iChar : pKeyEvent.getKeyCode();
		switch (pKeyEvent.getKeyCode()) {
			// These are the MIDP Canvas game actions: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8.
			case KeyEvent.KEYCODE_DPAD_UP:
				pKey.iGameAction = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				pKey.iGameAction = 6;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				pKey.iGameAction = 2;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				pKey.iGameAction = 5;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				pKey.iGameAction = 8;
				break;
		}
		// Guarded by the set's own monitor, as isKeyPressed is, so it may be read from another
		// thread.
		synchronized (hsPressed) {
			if (pKey.iAction == 1) {
				hsPressed.add(pKey.iValue);
			} else {
				hsPressed.remove(pKey.iValue);
			}
		}
		return new Event(this, pKey);
	}
}
