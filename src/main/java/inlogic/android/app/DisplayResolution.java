package inlogic.android.app;

import java.util.Vector;

/**
 * A logical resolution the game supports, and the view sizes it replaces outright.
 */
public class DisplayResolution {
	private final int iWidth;
	private final int iHeight;
	private final Vector<int[]> vecReplaced = new Vector<>();

	public DisplayResolution(int iWidth, int iHeight) {
		this.iWidth = iWidth;
		this.iHeight = iHeight;
	}

	/**
	 * This does not override Object.equals, so collections won't use it.
	 */
	public boolean equals(int iOtherWidth, int iOtherHeight) {
		return iWidth == iOtherWidth && iHeight == iOtherHeight;
	}

	/** How far a view of this size is from this resolution; 0 for a size it replaces. */
	public int getResolutionDelta(int iViewWidth, int iViewHeight) {
		for (int[] aiSize : vecReplaced) {
			if (aiSize[0] == iViewWidth && aiSize[1] == iViewHeight) {
				// 0 is the lowest possible delta, so no computed distance beats a listed size.
				return 0;
			}
		}
		// Sum of both differences: 480x800 against a 480x854 view gives 54.
		return Math.abs(iViewWidth - iWidth) + Math.abs(iViewHeight - iHeight);
	}

	/** The uniform scale that fits this resolution into the view. */
	public double getScale(int iViewWidth, int iViewHeight) {
		// The smaller ratio, so the whole resolution fits: 480x800 in 720x1280 gives min(1.5, 1.6)
		// = 1.5.
		return Math.min((double) iViewWidth / iWidth, (double) iViewHeight / iHeight);
	}

	public int getWidth() {
		return iWidth;
	}

	public int getHeight() {
		return iHeight;
	}

	public void addResolutionToReplace(int iReplacedWidth, int iReplacedHeight) {
		vecReplaced.add(new int[]{iReplacedWidth, iReplacedHeight});
	}
}
