package simple.video;

import android.graphics.Bitmap;
import android.view.View;

import inlogic.android.app.InlogicSimpleActivity;

/**
 * The logical screen: a W x H back buffer that the game paints into, and the view that shows it.
 */
public class Screen {
	/**
	 * The game paints into this buffer and ScreenView only reads it, so the logical size never
	 * changes once built.
	 */
	private final Bitmap pBmpBuffer;
	private final Graphics pGraphics;
	private ScreenView pView = null;

	public Screen(int iWidth, int iHeight) {
		pBmpBuffer = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		pGraphics = new Graphics(pBmpBuffer);
	}

	public int getWidth() {
		return pBmpBuffer.getWidth();
	}

	public int getHeight() {
		return pBmpBuffer.getHeight();
	}

	/** Draws into the back buffer. */
	public Graphics getGraphics() {
		return pGraphics;
	}

	/** The view showing the back buffer in the activity, made on first call (UI thread). */
	public View getView() {
		// The view is made lazily with DEFAULT_ACTIVITY as its context, so that activity must
		// exist before the first call.
		if (pView == null) {
			pView = new ScreenView(InlogicSimpleActivity.DEFAULT_ACTIVITY, this, pBmpBuffer);
		}
		return pView;
	}

	/** Redraws the view from the back buffer. */
	public void _invalidateGraphics() {
		// Does nothing until getView has made the view. postInvalidate may be called from the game
		// thread as well as the UI thread.
		if (pView != null) {
			pView.postInvalidate();
		}
	}
}
