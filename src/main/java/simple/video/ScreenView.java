/*
 * Shows the Screen's back-buffer bitmap inside the activity and turns Android touch and key input
 * into engine events. onDraw moves the canvas by the activity's display gaps, scales it by the
 * display scale and draws the bitmap. onTouchEvent applies the inverse of that transform, so the
 * game sees logical coordinates. Input is never handled here: every touch and key becomes an event
 * on the Application's queue.
 */
package simple.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicSimpleActivity;

import simple.core.Application;
import simple.core.Device;
import simple.input.Pointers;

/**
 * The Android view of the Screen: draws the back buffer scaled by the activity's display scale
 * at its gaps, and queues touches (mapped back to logical coordinates) and keys as events.
 */
class ScreenView extends View {
	private final Screen pScreen;
	private final Bitmap pBmpBuffer;
	/**
	 * Filtering smooths the bitmap whenever the display scale is not 1.
	 */
	private final Paint pPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	ScreenView(Context pContext, Screen pScreen, Bitmap pBmpBuffer) {
		super(pContext);
		this.pScreen = pScreen;
		this.pBmpBuffer = pBmpBuffer;
		// Android delivers key events to the focused view. Being focusable, in touch mode as well,
		// lets onKeyDown and onKeyUp keep firing after the user has touched the screen.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		float fScale = (float) InlogicSimpleActivity.getDisplayScale();
		pCanvas.save();
		pCanvas.translate(InlogicSimpleActivity.getDisplayGapLeft(), InlogicSimpleActivity.getDisplayGapTop());
		pCanvas.scale(fScale, fScale);
		// Drawing holds the Screen's monitor, so it cannot run while other code holds the same
		// lock.
		synchronized (pScreen) {
			pCanvas.drawBitmap(pBmpBuffer, 0, 0, pPaint);
		}
		pCanvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		int iAction;
		// Engine action codes are 2 for down, 4 for move and 3 for up. Cancel also becomes 3, so
		// an interrupted gesture still ends as a release. Any other action, such as a second
		// finger, is consumed and dropped.
		switch (pEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				iAction = 2;
				break;
			case MotionEvent.ACTION_MOVE:
				iAction = 4;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				iAction = 3;
				break;
			default:
				return true;
		}
		double dScale = InlogicSimpleActivity.getDisplayScale();
		// The gap is subtracted and the result divided by the scale, and the int cast drops the
		// fraction. Example: gap 50 and scale 0.859375 take x 136 to 100.07, recorded as 100.
		// Touches in the gaps are not clamped.
		int iX = (int) ((pEvent.getX() - InlogicSimpleActivity.getDisplayGapLeft()) / dScale);
		int iY = (int) ((pEvent.getY() - InlogicSimpleActivity.getDisplayGapTop()) / dScale);
		Application.getSingleton().queueEvent(Pointers.createEvent(iAction, iX, iY));
		return true;
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent pEvent) {
		// Down and up both go through the same createEvent call. Returning true for every key,
		// back included, stops Android from handling the key itself.
		Application.getSingleton().queueEvent(Device.getSingleton().getKeys().createEvent(pEvent));
		return true;
	}

	@Override
	public boolean onKeyUp(int iKeyCode, KeyEvent pEvent) {
		Application.getSingleton().queueEvent(Device.getSingleton().getKeys().createEvent(pEvent));
		return true;
	}
}
