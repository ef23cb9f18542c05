package sk.minotra.tt;

/**
 * Called by MenuAnimation when a run ends; MenuAnimation.iState is already 0 then.
 */
public interface IMenuAnimationListener {
	void onMenuOpened();

	void onMenuClosed();

	/**
	 * This is called when a run started by shiftMenu ends.
	 */
	void onMenuShiftedUp();
}
