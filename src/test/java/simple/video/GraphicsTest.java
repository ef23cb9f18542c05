/*
 * Checks the drawing layer by drawing into an Image and reading pixels back from its Bitmap under
 * native graphics. It covers colours, fills, outlines, arcs, clip regions, sprite frames with
 * wrapping and flips, and bitmap fonts.
 */
package simple.video;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import simple.scene.Sprite;

/** The drawing rules the screens rest on, read back as pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	/**
	 * Colours are given as Bitmap.getPixel returns them: ARGB with full alpha.
	 */
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

	private static int pixel(Image pImage, int x, int y) {
		return pImage.getBitmap().getPixel(x, y);
	}

	@Test
	public void coloursAreOpaqueRGBAndShapesFillTheirArea() {
		Image pImage = new Image(20, 20);
		Graphics g = pImage.getGraphics();
		// setColor takes 0xRRGGBB with no alpha, yet the pixel reads back with alpha FF.
		g.setColor(0x8D5923);
		g.fillRect(0, 0, 20, 20);
		assertEquals(0xFF8D5923, pixel(pImage, 10, 10));
		// The values (0, 120, 156) come back as 0x00789C.
		g.setColor(0, 120, 156);
		// The triangle covers the top-left half: (2,2) is inside it, and (18,18) lies past the
		// diagonal and keeps the old colour.
		g.fillTriangle(0, 0, 19, 0, 0, 19);
		assertEquals(0xFF00789C, pixel(pImage, 2, 2));
		assertEquals(0xFF8D5923, pixel(pImage, 18, 18));
		g.setColor(0xFFFFFF);
		// The outline covers x from 5 to 15 inclusive, one past the width: x=15 is white and x=16
		// is not.
		g.drawRect(5, 5, 10, 10);
		assertEquals(WHITE, pixel(pImage, 5, 10));
		assertEquals(WHITE, pixel(pImage, 15, 10));
		assertEquals(0xFF8D5923, pixel(pImage, 16, 10));
	}

	@Test
	public void arcsRunCounterClockwiseFromThreeOclock() {
		Image pImage = new Image(40, 40);
		Graphics g = pImage.getGraphics();
		g.setColor(0xFF0000);
		// Angle 0 is three o'clock and 90 degrees turns upward, so the quarter is top-right:
		// (30,10) is red and (30,30) stays 0.
		g.fillArc(0, 0, 40, 40, 0, 90);
		assertEquals(RED, pixel(pImage, 30, 10));
		assertEquals(0, pixel(pImage, 30, 30));
		g.fillArc(0, 0, 40, 40, 0, 360);
		assertEquals(RED, pixel(pImage, 10, 30));
		// A full circle still leaves the corner (1,1) outside it.
		assertEquals(0, pixel(pImage, 1, 1));
	}

	@Test
	public void aClipRegionReplacesTheOneBefore() {
		Image pImage = new Image(20, 20);
		Graphics g = pImage.getGraphics();
		g.setColor(0x00FF00);
		g.setClipRegion(0, 0, 5, 5);
		// The two regions do not overlap, so drawing at (15,15) proves that the second region
		// replaced the first instead of intersecting it.
		g.setClipRegion(10, 10, 10, 10);
		g.fillRect(0, 0, 20, 20);
		assertEquals(0, pixel(pImage, 2, 2));
		assertEquals(GREEN, pixel(pImage, 15, 15));
		// Widening the clip works only because it replaces the old one; an intersection could only
		// shrink it.
		g.setClipRegion(0, 0, 20, 20);
		g.fillRect(0, 0, 20, 20);
		assertEquals(GREEN, pixel(pImage, 2, 2));
	}

	@Test
	public void spriteFramesGoRowByRowWrapAndKeepTheirFlips() {
		// a 3 x 2 sheet of 4 x 4 frames: frame n is coloured n + 1 in red, a blue pixel at its top-left
		Image pSheet = new Image(12, 8);
		Graphics gSheet = pSheet.getGraphics();
		for (int i = 0; i < 6; i++) {
			gSheet.setColor(i + 1, 0, 0);
			// Frame i sits at column i % 3 and row i / 3, so i = 4 starts at (4,4).
			gSheet.fillRect(i % 3 * 4, i / 3 * 4, 4, 4);
			gSheet.setColor(0x0000FF);
			gSheet.fillRect(i % 3 * 4, i / 3 * 4, 1, 1);
		}
		// Three columns by two rows of a 12 x 8 sheet give 4-pixel frames, six in all.
		Sprite pSprite = new Sprite(pSheet, 3, 2);
		assertEquals(4, pSprite.getWidth());
		assertEquals(6, pSprite.getFramesCount());
		Image pTarget = new Image(4, 4);
		Graphics g = pTarget.getGraphics();
		// Each pair is the frame to set and its expected red (frame + 1): 3 gives 4, 5 gives 6, 7
		// wraps to 1 giving 2, and -1 wraps to 5 giving 6.
		int[][] aiFrameAndColour = {{3, 4}, {5, 6}, {7, 2}, {-1, 6}};
		for (int[] ai : aiFrameAndColour) {
			pSprite.setFrame(ai[0]);
			pSprite.paint(g);
			// (2,2) is clear of the blue corner pixel, so it shows the frame's red.
			assertEquals(0xFF000000 | ai[1] << 16, pixel(pTarget, 2, 2));
		}
		pSprite.setHorizontalFlip(true);
		pSprite.setVerticalFlip(true);
		pSprite.setFrame(0);
		pSprite.paint(g);
		pSprite.paint(g);
		// With both flips, the blue top-left pixel moves to the bottom-right at (3,3).
		assertEquals(BLUE, pixel(pTarget, 3, 3));
		pSprite.setVerticalFlip(false);
		pSprite.setPosition(0, 0);
		pSprite.paint(g);
		// With only the horizontal flip left, the pixel moves to the top-right at (3,0).
		assertEquals(BLUE, pixel(pTarget, 3, 0));
	}

	@Test
	public void fontsMeasureAndDrawTheirGlyphs() {
		// glyphs A (3 wide, red), B (5 wide, green), space (2 wide, blank); gap 1
		Image pGlyphs = new Image(10, 6);
		Graphics gGlyphs = pGlyphs.getGraphics();
		gGlyphs.setColor(0xFF0000);
		gGlyphs.fillRect(0, 0, 3, 6);
		gGlyphs.setColor(0x00FF00);
		gGlyphs.fillRect(3, 0, 5, 6);
		// A is 3 wide, B is 5 wide and space is 2 wide, with 1 pixel between glyphs.
		BitmapFont pFont = new BitmapFont(pGlyphs, new char[]{'A', 'B', ' '}, new int[]{3, 5, 2}, 1);
		assertEquals(6, pFont.getHeight());
		// 3 + 1 + 5 = 9: the gap counts only between glyphs, not after the last.
		assertEquals(9, pFont.getTextWidth("AB"));
		assertEquals(0, pFont.getTextWidth(""));
		// Three characters from index 1 of "B AB" are " AB": 2 + 1 + 3 + 1 + 5 = 12.
		assertEquals(12, pFont.getCharsWidth("B AB".toCharArray(), 1, 3));
		Image pTarget = new Image(20, 6);
		// Drawing from x=1, B covers 1 to 5, the gap is at 6, A covers 7 to 9, and 10 is empty.
		pFont.drawTextAtPos(pTarget.getGraphics(), 1, 0, "BA");
		assertEquals(0, pixel(pTarget, 0, 3));
		assertEquals(GREEN, pixel(pTarget, 5, 3));
		assertEquals(0, pixel(pTarget, 6, 3));
		assertEquals(RED, pixel(pTarget, 7, 3));
		assertEquals(RED, pixel(pTarget, 9, 3));
		assertEquals(0, pixel(pTarget, 10, 3));
	}
}
