package inlogic.android.app;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the Zapak ad server, which can't be had. It contacts nothing: it answers the ad
 * request from a local ad reply, the XML file named by the system property zapak.ad, reads it into
 * Com_Shephertz_ZapakAdXmlResponse and copies it into Com_Shephertz_App_Context. Without the
 * property, or with a reply it can't read, there is no ad (bol_Error_Msg stays true).
 *
 * The reply: a root element (any name) with one element per field, each optional but add_Format:
 *   add_Format          1 image, 2 text, 3 video, 4 html video, 5 html
 *   creative_Url        the image's URL, the text, the html; for 3 the URL of the VAST document
 *   alternate_url       3 only: the creative shown while the video is not cached (none: it streams)
 *   alternate_Format    3 only: the format of alternate_url
 *   supportive_Url      the line under a text ad
 *   landinPage_Url      the page a tap opens
 *   impression_Url, pixel_Url, add_Click, activity_Tracker_Url (holds st=1r): tracker URLs
 *   service_Time_Out    ms the ad shows before the game; skip_Time_Out: ms before a video's Skip
 *   server, default_Tag, ad_Info: read, not used
 * URLs may be http: or file:; in runs and tests they point at this machine (127.0.0.1).
 */
public class Com_Shephertz_ZapakRestService
{
	public Com_Shephertz_ZapakRestService(Context context, String url, StringBuffer device_Params, String str_Extra, String manufacturer, String device_Id)
	{
		Com_Shephertz_App_Context.bol_Error_Msg = true;
		String str_Reply = System.getProperty("zapak.ad");
		Com_Shephertz_Utility.printLogs("Ad", "request " + url + "?" + device_Params + "&manufacturer=" + manufacturer + ", answered from " + str_Reply);
		if (str_Reply == null)
			return;
		try
		{
			HashMap<String, String> hmReply = new HashMap<String, String>();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(str_Reply)).getDocumentElement();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
			{
				if (node.getNodeType() == Node.ELEMENT_NODE)
					hmReply.put(node.getNodeName(), node.getTextContent().trim());
			}

			Com_Shephertz_ZapakAdXmlResponse response = new Com_Shephertz_ZapakAdXmlResponse();
			response.setAd_Format(hmReply.get("add_Format"));
			response.setAd_CreativeUrl(hmReply.get("creative_Url"));
			response.setAlternate_url(hmReply.get("alternate_url"));
			response.setAd_SupportiveUrl(hmReply.get("supportive_Url"));
			response.setAd_LandingPageUrl(hmReply.get("landinPage_Url"));
			response.setAd_ImpressionUrl(hmReply.get("impression_Url"));
			response.setAd_PixelUrl(hmReply.get("pixel_Url"));
			response.setAd_ClickUrl(hmReply.get("add_Click"));
			response.setAd_Server(hmReply.get("server"));
			response.setAd_DefaultTag(hmReply.get("default_Tag"));
			response.setAd_Info(hmReply.get("ad_Info"));

			byte bit_Format = Byte.parseByte(response.getAd_Format());
			Com_Shephertz_App_Context.vast = null;
			Com_Shephertz_App_Context.str_Ad_creative_Url = Com_Shephertz_Utility.emptyIfNull(response.getAd_CreativeUrl());
			if (bit_Format == 3)
			{
				InputStream input = new URL(response.getAd_CreativeUrl()).openStream();
				try
				{
					Com_Shephertz_App_Context.vast = new Com_Shephertz_Vast(input);
				}
				finally
				{
					input.close();
				}
				Com_Shephertz_App_Context.str_Ad_creative_Url = Com_Shephertz_Utility.emptyIfNull(response.getAlternate_url());
				if (hmReply.containsKey("alternate_Format"))
					Com_Shephertz_App_Context.str_Alternate_AdFormat = Byte.parseByte(hmReply.get("alternate_Format"));
			}
			Com_Shephertz_App_Context.bit_Add_Type = bit_Format;
			Com_Shephertz_App_Context.str_Ad_Supportive_Url = Com_Shephertz_Utility.emptyIfNull(response.getAd_SupportiveUrl());
			Com_Shephertz_App_Context.str_Go_ToAdd_Url = Com_Shephertz_Utility.emptyIfNull(response.getAd_LandingPageUrl());
			Com_Shephertz_App_Context.str_Zapak_Impression_Url = Com_Shephertz_Utility.emptyIfNull(response.getAd_ImpressionUrl());
			Com_Shephertz_App_Context.str_Zapak_Pixel_Url = Com_Shephertz_Utility.emptyIfNull(response.getAd_PixelUrl());
			Com_Shephertz_App_Context.str_Zapak_AdClick_Url = Com_Shephertz_Utility.emptyIfNull(response.getAd_ClickUrl());
			Com_Shephertz_App_Context.zapakActivityTrackerURL = Com_Shephertz_Utility.emptyIfNull(hmReply.get("activity_Tracker_Url"));
			if (hmReply.containsKey("service_Time_Out"))
				Com_Shephertz_App_Context.service_Time_Out = Long.parseLong(hmReply.get("service_Time_Out"));
			if (hmReply.containsKey("skip_Time_Out"))
				Com_Shephertz_App_Context.skip_Time_Out = Long.parseLong(hmReply.get("skip_Time_Out"));
			Com_Shephertz_App_Context.bol_Error_Msg = false;
			Com_Shephertz_Utility.printLogs("Ad", "ad format " + bit_Format + ": " + response.getAd_CreativeUrl());
		}
		catch (Exception e)
		{
			Com_Shephertz_Utility.printLogs("Ad", "no ad: " + e);
		}
	}
}
