package simple.input;

/**
 * One key press or release (iAction 1 or 2). iValue is the key's character or, for a key
 * without one, its Android key code; iGameAction is the MIDP game action of a D-pad key, else 0.
 */
public class Key {
	/**
	 * 1 down, 2 up; set by Keys.createEvent.
	 */
	public int iAction;
	public int iValue;
	public int iGameAction;

	public Key() {
	}
}
