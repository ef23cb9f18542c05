package inlogic.android.app;

/**
 * The ad's state, filled by the ad request and read by the launcher and the ad activity.
 * The strings start as the literal "" because the callers compare them with != "".
 */
public class Com_Shephertz_App_Context
{
	// true: no ad (the game opens); only a received ad clears it
	public static boolean bol_Error_Msg = true;
	public static boolean bol_Ad_Clicked = false;
	// 1 image, 2 text, 3 video, 4 html video, 5 html
	public static byte bit_Add_Type = 0;
	// the format shown instead of a video that is not in the cache yet
	public static byte str_Alternate_AdFormat = 0;
	/**
	 * For the html video ad this holds the page's html itself, which is loaded as data rather than
	 * fetched.
	 */
	public static String str_Ad_creative_Url = "";
	public static String str_Ad_Supportive_Url = "";
	// the landing page; never null
	public static String str_Go_ToAdd_Url = "";
	public static String str_Zapak_Impression_Url = "";
	public static String str_Zapak_Pixel_Url = "";
	public static String str_Zapak_AdClick_Url = "";
	// holds "st=1r", replaced by the event's own state (st=3p shown, st=4c clicked)
	public static String zapakActivityTrackerURL = "";
	// ms the ad shows before the game opens
	public static long service_Time_Out = 10000;
	// ms the video plays before Skip appears
	public static long skip_Time_Out = 5000;
	// the video ad, null when none
	public static Com_Shephertz_Vast vast = null;
}
