package sk.minotra.util;

import java.util.Random;

public class RandomNum {
	private static Random pRandom = new Random();

	/**
	 * A number from 0 to n - 1; 0 when n is 0 or less.
	 */
	public static int getRandomInt(int n) {
		// Random.nextInt throws for a bound of 0 or less, hence this guard.
		if (n <= 0) {
			return 0;
		}
		return pRandom.nextInt(n);
	}

	/**
	 * The same range as getRandomInt.
	 */
	public static int getRandomUInt(int n) {
		return getRandomInt(n);
	}
}
