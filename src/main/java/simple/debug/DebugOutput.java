package simple.debug;

/**
 * The game's trace output on System.out: a line is printed only when its level is at most the
 * debug level; traceIn and traceOut indent the lines between them.
 */
public class DebugOutput {
	/**
	 * 0 by default, so only lines of level 0 or below print.
	 */
	private static int iDebugLevel = 0;
	private static String strIndent = "";

	public static void setDebugLevel(int iLevel) {
		iDebugLevel = iLevel;
	}

	public static void trace(int iLevel, String strTag, String strMessage) {
		if (iLevel <= iDebugLevel) {
			System.out.println(strTag + ": " + strIndent + strMessage);
		}
	}

	public static void traceNoIndent(int iLevel, String strTag, String strMessage) {
		if (iLevel <= iDebugLevel) {
			System.out.println(strTag + ": " + strMessage);
		}
	}

	public static void traceIn(int iLevel, String strTag, String strMessage) {
		trace(iLevel, strTag, "> " + strMessage);
		// Indents only when the line was printed, so traceIn and traceOut at one level stay
		// paired.
		if (iLevel <= iDebugLevel) {
			strIndent += "  ";
		}
	}

	public static void traceOut(int iLevel, String strTag, String strMessage) {
		// Never shortens below zero, so an extra traceOut leaves the indent as it is.
		if (iLevel <= iDebugLevel && strIndent.length() >= 2) {
			strIndent = strIndent.substring(2);
		}
		trace(iLevel, strTag, "< " + strMessage);
	}
}
