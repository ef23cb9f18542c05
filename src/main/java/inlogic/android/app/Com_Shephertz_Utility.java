package inlogic.android.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Helpers of the ad launcher: network state, cache, request parameters, logs and tracker hits.
 */
public class Com_Shephertz_Utility
{
	// the app's package, sent with the request and with each tracker hit
	private static String str_App_Id = "";

	public static boolean haveNetworkConnection(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one still connecting, counts as none.
		return info != null && info.isConnected();
	}

	/** Empties the app's cache folder. */
	public static void trimCache(Context context)
	{
		deleteFiles(context.getCacheDir());
	}

	private static void deleteFiles(File dir)
	{
		File[] files = dir.listFiles();
		// listFiles gives null for a missing folder or on an I/O error.
		if (files == null)
			return;
		for (File file : files)
		{
			if (file.isDirectory())
				deleteFiles(file);
			// A folder's contents go first, because delete() fails on a folder that isn't empty.
			file.delete();
		}
	}

	/** The device's parameters for the ad request, as URL query pairs. */
	public static StringBuffer getDevice_Param(Context context, int width, int height)
	{
		// Stored for get_Url_With_App_Id, so this must run before tracker URLs are built.
		str_App_Id = context.getPackageName();
		StringBuffer params = new StringBuffer();
		params.append("app_id=").append(str_App_Id);
		params.append("&width=").append(width);
		params.append("&height=").append(height);
		params.append("&model=").append(Build.MODEL);
		params.append("&os_version=").append(Build.VERSION.RELEASE);
		return params;
	}

	/** The literal "" for null or empty, so callers may compare with != "". */
	public static String emptyIfNull(String str)
	{
		// Empty input also maps to the literal, since an equal but distinct string would fail a !=
		// "" test.
		return str == null || str.length() == 0 ? "" : str;
	}

	public static void printLogs(String tag, String msg)
	{
		// valueOf turns a null message into "null" instead of passing null on.
		Log.i(tag, String.valueOf(msg));
	}

	/** Requests the URL on a thread of its own and forgets it. */
	public static void trackerRequest(final String url)
	{
		// Each hit gets its own thread; failures are only logged and never retried.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
					// getResponseCode sends the request; the body is never read.
					printLogs("Tracker", url + " " + con.getResponseCode());
					con.disconnect();
				}
				catch (Exception e)
				{
					printLogs("Tracker", url + " " + e);
				}
			}
		}).start();
	}

	public static String get_Url_With_App_Id(String url)
	{
		// Example: "a?b=1" gets "&app_id=" plus the package, and "a" gets "?app_id=" plus it.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "app_id=" + str_App_Id;
	}

	/** Adds a parameter of its own to each hit, so no cache answers it. */
	public static String getUnique_Tracker(String url)
	{
		// Example: "t?x=1" becomes "t?x=1&r=" followed by a new random UUID.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "r=" + UUID.randomUUID();
	}
}
