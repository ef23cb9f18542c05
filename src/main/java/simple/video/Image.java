package simple.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import inlogic.android.app.InlogicSimpleActivity;

import java.io.InputStream;

/**
 * A picture: loaded from the app's assets ("/480x800/board.png" is the asset
 * "480x800/board.png") with the config set by setImageConfig, or blank and mutable.
 */
public class Image {
	private static Bitmap.Config pConfig = Bitmap.Config.ARGB_8888;
	private final Bitmap pBitmap;

	public Image(String strPath) {
		BitmapFactory.Options pOptions = new BitmapFactory.Options();
		// Read at construction, so setImageConfig only affects images made afterwards.
		pOptions.inPreferredConfig = pConfig;
		// The leading '/' is cut off, so a path without one loses its first character. The stream
		// is closed either way.
		try (InputStream pStream = InlogicSimpleActivity.DEFAULT_ACTIVITY.getAssets().open(strPath.substring(1))) {
			pBitmap = BitmapFactory.decodeStream(pStream, null, pOptions);
		} catch (Exception ex) {
			throw new RuntimeException("unable to load image " + strPath, ex);
		}
		// decodeStream returns null for data it can't decode rather than throwing.
		if (pBitmap == null) {
			throw new RuntimeException("unable to decode image " + strPath);
		}
	}

	public Image(int w, int h) {
		// Always ARGB_8888, whatever setImageConfig set.
		pBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	public static void setImageConfig(Bitmap.Config pNewConfig) {
		pConfig = pNewConfig;
	}

	/** The bitmap under this Image, for the engine's sprites. */
	public Bitmap getBitmap() {
		return pBitmap;
	}

	public int getWidth() {
		return pBitmap.getWidth();
	}

	public int getHeight() {
		return pBitmap.getHeight();
	}

	/** A Graphics that draws into this (mutable) image. */
	public Graphics getGraphics() {
		// Each call gives a new Graphics with its own colour and clip.
		return new Graphics(pBitmap);
	}

	public void drawAtPoint(Graphics g, int x, int y) {
		g.drawRegion(pBitmap, 0, 0, pBitmap.getWidth(), pBitmap.getHeight(), x, y);
	}
}
