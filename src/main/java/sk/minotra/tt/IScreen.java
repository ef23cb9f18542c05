package sk.minotra.tt;

import simple.input.Key;
import simple.video.Graphics;

/**
 * A screen that MyApplication drives: one update per tick, painting and the input it hands on.
 */
public interface IScreen {
	/**
	 * Called once per tick. The input methods receive what MyApplication passes on.
	 */
	void update(long lTick);

	void paintScreen(Graphics g);

	void keyPressed(Key pKey);

	void keyReleased(Key pKey);

	void pointerPressed(int iX, int iY);

	void pointerReleased(int iX, int iY);

	void pointerDragged(int iX, int iY);

	void onPause();

	void onResume();
}
