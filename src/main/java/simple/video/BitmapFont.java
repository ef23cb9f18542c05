package simple.video;

/**
 * A font whose glyphs stand left to right in one image, in the order of the chars, each as wide
 * as its width and as tall as the image. Characters follow each other with gap pixels between
 * them; characters that the font lacks are skipped.
 */
public class BitmapFont {
	private final Image pImgGlyphs;
	private final char[] acChars;
	private final int[] aiWidths;
	private final int[] aiOffsets;
	private final int iGap;

	public BitmapFont(Image pImgGlyphs, char[] acChars, int[] aiWidths, int iGap) {
		this.pImgGlyphs = pImgGlyphs;
		this.acChars = acChars;
		this.aiWidths = aiWidths;
		this.iGap = iGap;
		aiOffsets = new int[acChars.length];
		// aiWidths must be at least as long as acChars.
		for (int i = 1; i < acChars.length; i++) {
			// Widths 5, 7, 4 give offsets 0, 5, 12.
			aiOffsets[i] = aiOffsets[i - 1] + aiWidths[i - 1];
		}
	}

	private int indexOf(char c) {
		// Linear search; for a char listed twice, the first entry wins.
		for (int i = 0; i < acChars.length; i++) {
			if (acChars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	public void drawTextAtPos(Graphics g, int iPosX, int iPosY, String strText) {
		for (int i = 0; i < strText.length(); i++) {
			int iIndex = indexOf(strText.charAt(i));
			if (iIndex >= 0) {
				// Each glyph spans the image's full height.
				g.drawRegion(pImgGlyphs.getBitmap(), aiOffsets[iIndex], 0, aiWidths[iIndex], getHeight(), iPosX, iPosY);
				iPosX += aiWidths[iIndex] + iGap;
			}
		}
	}

	public int getTextWidth(String strText) {
		return getCharsWidth(strText.toCharArray(), 0, strText.length());
	}

	/** From the first pixel of the first character to the last pixel of the last. */
	public int getCharsWidth(char[] acText, int iOffset, int iLength) {
		int iWidth = 0;
		// iOffset + iLength must not pass the array's end.
		for (int i = iOffset; i < iOffset + iLength; i++) {
			int iIndex = indexOf(acText[i]);
			if (iIndex >= 0) {
				iWidth += aiWidths[iIndex] + iGap;
			}
		}
		// The last gap is taken off: widths 5 and 7 with gap 1 give 13.
		return iWidth > 0 ? iWidth - iGap : 0;
	}

	public int getHeight() {
		return pImgGlyphs.getHeight();
	}
}
