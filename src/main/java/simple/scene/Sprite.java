/*
 * Frame n lies at column n % columns and row n / columns of the sheet. paint copies that cell
 * through the Graphics' canvas, and applies position and flips as canvas transforms between save
 * and restore so they don't affect later drawing.
 */
package simple.scene;

import android.graphics.Canvas;
import android.graphics.Rect;

import simple.video.Graphics;
import simple.video.Image;

/**
 * A sheet of columns x rows equal frames, numbered row by row. setFrame wraps modulo the frame
 * count; the flips stay until changed.
 */
public class Sprite {
	private final Image pImage;
	private final int iColumns;
	private final int iFrameW;
	private final int iFrameH;
	private final int iFramesCount;
	private final Rect rcSrc = new Rect();
	private final Rect rcDst = new Rect();
	private int iFrame = 0;
	private int iPosX = 0;
	private int iPosY = 0;
	private boolean bHorizontalFlip = false;
	private boolean bVerticalFlip = false;

	public Sprite(Image pImage, int iColumns, int iRows) {
		this.pImage = pImage;
		this.iColumns = iColumns;
		// Integer division drops leftover pixels: a 100 px wide sheet with 3 columns gives 33 px
		// frames.
		iFrameW = pImage.getWidth() / iColumns;
		iFrameH = pImage.getHeight() / iRows;
		iFramesCount = iColumns * iRows;
	}

	/** One frame's width. */
	public int getWidth() {
		return iFrameW;
	}

	/** One frame's height. */
	public int getHeight() {
		return iFrameH;
	}

	public int getFramesCount() {
		return iFramesCount;
	}

	public void setFrame(int iNewFrame) {
		// floorMod also wraps negatives: -1 with 8 frames gives 7. A sheet with zero frames throws
		// ArithmeticException here.
		iFrame = Math.floorMod(iNewFrame, iFramesCount);
	}

	/** The frame's top-left. */
	public void setPosition(int x, int y) {
		iPosX = x;
		iPosY = y;
	}

	public void setHorizontalFlip(boolean bFlip) {
		bHorizontalFlip = bFlip;
	}

	public void setVerticalFlip(boolean bFlip) {
		bVerticalFlip = bFlip;
	}

	public void paint(Graphics g) {
		// With 4 columns, frame 6 is at column 2, row 1.
		int iSrcX = (iFrame % iColumns) * iFrameW;
		int iSrcY = (iFrame / iColumns) * iFrameH;
		rcSrc.set(iSrcX, iSrcY, iSrcX + iFrameW, iSrcY + iFrameH);
		// The destination starts at the origin because the position is applied by translate.
		rcDst.set(0, 0, iFrameW, iFrameH);
		Canvas pCanvas = g.getCanvas();
		pCanvas.save();
		pCanvas.translate(iPosX, iPosY);
		// Translating by the frame width and then scaling by -1 maps x to iFrameW - x, so the
		// mirrored frame stays in the same box.
		if (bHorizontalFlip) {
			pCanvas.translate(iFrameW, 0);
			pCanvas.scale(-1, 1);
		}
		if (bVerticalFlip) {
			pCanvas.translate(0, iFrameH);
			pCanvas.scale(1, -1);
		}
		pCanvas.drawBitmap(pImage.getBitmap(), rcSrc, rcDst, null);
		pCanvas.restore();
	}
}
