package sk.minotra.tt;

/**
 * Told by MenuSystem which item was chosen, by its index.
 */
public interface IMenuItemActivator {
	/**
	 * The index given is the one MenuSystem holds for the item.
	 */
	void onMenuItemActivated(int iIndex);
}
