package sk.minotra.game;

import simple.input.Key;

/**
 * Game objects take no key input: a released key changes nothing.
 */
public class MainObject {
	/**
	 * Empty on purpose, so callers can forward key releases harmlessly.
	 */
	public static void keyReleased(Key pKey) {
	}
}
