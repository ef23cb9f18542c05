package simple.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws into a bitmap with J2ME meaning: colours are 0xRRGGBB and opaque, outlines cover
 * w + 1 by h + 1 pixels, arcs run counter-clockwise from 3 o'clock, and setClipRegion replaces
 * the clip.
 */
public class Graphics {
	private final Bitmap pBitmap;
	private final Canvas pCanvas;
	private final Paint pPaint = new Paint();
	private final Rect rcSrc = new Rect();
	private final Rect rcDst = new Rect();
	private int iClipSave;

	Graphics(Bitmap pBitmap) {
		this.pBitmap = pBitmap;
		pCanvas = new Canvas(pBitmap);
		// Saves the unclipped state so setClipRegion can return to it.
		iClipSave = pCanvas.save();
		// Opaque black is the starting colour.
		pPaint.setColor(0xFF000000);
	}

	/** The canvas under this Graphics, for the engine's sprites. */
	public Canvas getCanvas() {
		return pCanvas;
	}

	public int getWidth() {
		return pBitmap.getWidth();
	}

	public int getHeight() {
		return pBitmap.getHeight();
	}

	public void setColor(int iRGB) {
		// Alpha is forced to FF, so any top byte the caller passes is dropped.
		pPaint.setColor(0xFF000000 | iRGB);
	}

	public void setColor(int iR, int iG, int iB) {
		// Components are not masked; each must be 0..255 or it spills into the next.
		setColor((iR << 16) | (iG << 8) | iB);
	}

	public void fillRect(int x, int y, int w, int h) {
		// The paint is shared, so its style is set on every call.
		pPaint.setStyle(Paint.Style.FILL);
		pCanvas.drawRect(x, y, x + w, y + h, pPaint);
	}

	public void drawRect(int x, int y, int w, int h) {
		pPaint.setStyle(Paint.Style.STROKE);
		// The half-pixel shift puts a 1-pixel stroke on pixel centres, so 0,0,10,10 covers 11 by
		// 11 pixels.
		pCanvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, pPaint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		pPaint.setStyle(Paint.Style.STROKE);
		pCanvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, pPaint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path pPath = new Path();
		pPath.moveTo(x1, y1);
		pPath.lineTo(x2, y2);
		pPath.lineTo(x3, y3);
		pPath.close();
		pPaint.setStyle(Paint.Style.FILL);
		pCanvas.drawPath(pPath, pPaint);
	}

	public void drawArc(int x, int y, int w, int h, int iStartAngle, int iArcAngle) {
		pPaint.setStyle(Paint.Style.STROKE);
		// Android angles run clockwise and J2ME's counter-clockwise, hence the negation; a start
		// of 90 points up.
		pCanvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), -iStartAngle, -iArcAngle, false, pPaint);
	}

	public void fillArc(int x, int y, int w, int h, int iStartAngle, int iArcAngle) {
		pPaint.setStyle(Paint.Style.FILL);
		// Drawn through the centre, so the fill is a pie slice.
		pCanvas.drawArc(new RectF(x, y, x + w, y + h), -iStartAngle, -iArcAngle, true, pPaint);
	}

	public void setClipRegion(int x, int y, int w, int h) {
		// Returns to the unclipped state first, so the new clip replaces the old one instead of
		// intersecting it.
		pCanvas.restoreToCount(iClipSave);
		iClipSave = pCanvas.save();
		pCanvas.clipRect(x, y, x + w, y + h);
	}

	/** Draws the w x h region at (sx, sy) of a bitmap with its top-left at (x, y). */
	void drawRegion(Bitmap pSrc, int sx, int sy, int w, int h, int x, int y) {
		rcSrc.set(sx, sy, sx + w, sy + h);
		rcDst.set(x, y, x + w, y + h);
		pCanvas.drawBitmap(pSrc, rcSrc, rcDst, null);
	}
}
