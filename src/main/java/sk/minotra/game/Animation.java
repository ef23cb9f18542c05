package sk.minotra.game;

/**
 * Steps through a list of frame values, one step per animation() call every iSpeed calls, once
 * or in a loop, after an optional delay in milliseconds.
 */
public class Animation {
	private int[] aiFrames;
	private int iSpeed;
	private int iIndex;
	private int iTicks;
	private boolean bLoop;
	private boolean bRunning;
	private long lStartTime;

	public Animation(int[] aiFrames, int iSpeed) {
		// A new animation starts stopped at the first frame.
		setAnimation(aiFrames, iSpeed, true);
	}

	/**
	 * bReset stops the animation and rewinds it to the first frame.
	 */
	public void setAnimation(int[] aiFrames, int iSpeed, boolean bReset) {
		this.aiFrames = aiFrames;
		this.iSpeed = iSpeed;
		if (bReset) {
			stopAnimation();
			iIndex = 0;
		}
	}

	public void startAnimation(int iStartIndex, boolean bLoop, long lDelay) {
		iIndex = iStartIndex;
		iTicks = 0;
		this.bLoop = bLoop;
		lStartTime = System.currentTimeMillis() + lDelay;
		bRunning = true;
	}

	/**
	 * One step; true only on the call that ends a run that does not loop.
	 */
	public boolean animation() {
		// Calls made before the delay has passed do not count towards iSpeed.
		if (!bRunning || System.currentTimeMillis() < lStartTime) {
			return false;
		}
		// For example, with iSpeed 3 and 4 frames played once from 0, the index rises on calls 3,
		// 6 and 9, and call 12 ends the run.
		if (++iTicks < iSpeed) {
			return false;
		}
		iTicks = 0;
		iIndex++;
		if (iIndex < aiFrames.length) {
			return false;
		}
		if (bLoop) {
			iIndex = 0;
			return false;
		}
		// The run ends with the last frame held, so getFrame stays valid.
		iIndex = aiFrames.length - 1;
		bRunning = false;
		return true;
	}

	public boolean isRunning() {
		return bRunning;
	}

	public void stopAnimation() {
		bRunning = false;
	}

	public int getFrame() {
		return aiFrames[iIndex];
	}
}
