package sk.minotra.tt;

public class Common {

	/**
	 * The part of size that value is of max: 0 at 0 and exactly size at max.
	 */
	public static int barValue(int iValue, int iMax, int iSize) {
		// Multiplying before dividing keeps small values. With value 50, max 200 and size 64, the
		// result is 16.
		return iValue * iSize / iMax;
	}
}
