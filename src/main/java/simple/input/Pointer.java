package simple.input;

/**
 * One touch: iAction is 2 pressed, 3 released or 4 dragged; the position is logical.
 */
public class Pointer {
	/**
	 * Stored as given by Pointers.createEvent and never checked.
	 */
	public int iAction;
	public int iPositionX;
	public int iPositionY;
}
