package sk.minotra.tt;

/**
 * One menu entry: a caption and its box. Renderers slide an item only through iDspY, so the top
 * and the hit test follow the slide.
 */
public class CMenuItem {
	public String strCaption;
	public int iIndex;
	public int iDspY;
	private int iLeft;
	private int iTop;
	private int iWidth;
	private int iHeight;

	public CMenuItem(String strCaption, int iLeft, int iTop, int iWidth, int iHeight) {
		this.strCaption = strCaption;
		this.iLeft = iLeft;
		this.iTop = iTop;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
	}

	public String getCaption() {
		return strCaption;
	}

	public int getLeft() {
		return iLeft;
	}

	public int getTop() {
		// Sliding moves both the drawn top and the hit box.
		return iTop + iDspY;
	}

	public int getWidth() {
		return iWidth;
	}

	public int getHeight() {
		return iHeight;
	}

	public boolean containsPoint(int iX, int iY) {
		// The box is half-open: the left and top edges are inside, the right and bottom edges are
		// outside.
		return iX >= iLeft && iX < iLeft + iWidth && iY >= getTop() && iY < getTop() + iHeight;
	}
}
