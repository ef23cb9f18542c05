package trck.connect2media;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the connect2media tracking SDK and its server, which can't be had: initId reads the
 * app's strings property_C2M_Game, property_C2M_Channel and property_C2M_Tracker, and the messages
 * are logged (tag "C2M") instead of sent.
 */
public class Tracker
{
	private static String strGame;
	private static String strChannel;
	private static String strTracker;

	/** True when the app's three C2M strings are set; bDebug is the SDK's debug switch, unused here. */
	public static boolean initId(Context context, boolean bDebug)
	{
		strGame = getString(context, "property_C2M_Game");
		strChannel = getString(context, "property_C2M_Channel");
		strTracker = getString(context, "property_C2M_Tracker");
		return strGame.length() > 0 && strChannel.length() > 0 && strTracker.length() > 0;
	}

	private static String getString(Context context, String strName)
	{
		int iId = context.getResources().getIdentifier(strName, "string", context.getPackageName());
		return iId == 0 ? "" : context.getString(iId);
	}

	public void sendMessageStart()
	{
		send("start");
	}

	public void sendMessageEnd()
	{
		send("end");
	}

	private void send(String strMessage)
	{
		Log.i("C2M", strMessage + " tag=" + strTracker + " game=" + strGame + " channel=" + strChannel);
	}
}
