package inlogic.android.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes the ad's image; null when it can't be had.
 */
public class Com_Shephertz_LoadImage extends AsyncTask<String, Void, Bitmap>
{
	public Com_Shephertz_LoadImage(Context context)
	{
		// the image comes from its URL alone; the context is not needed
	}

	@Override
	protected Bitmap doInBackground(String... urls)
	{
		try
		{
			InputStream input = new URL(urls[0]).openStream();
			try
			{
				// decodeStream gives null for data that is no image, and the caller gets that null
				// as well.
				return BitmapFactory.decodeStream(input);
			}
			finally
			{
				// Closed after decoding, also when decoding throws.
				input.close();
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a bad URL or a network error, ends as a log line and null.
			Com_Shephertz_Utility.printLogs("Image", urls[0] + " " + e);
			return null;
		}
	}
}
