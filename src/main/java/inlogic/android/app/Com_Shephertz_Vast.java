/*
 * Parses a VAST XML stream once, in the constructor, with the DOM parser. Tags are looked up by
 * name across the whole document, whatever their nesting. The first MediaFile becomes the video
 * URL (null if none) and the first ClickThrough becomes the click URL ("" if none). Every
 * Impression and ClickTracking text goes into a list. Tracking elements are sorted into five lists
 * by their event attribute, and other events are dropped. The getters return the object's own
 * lists, so a caller's changes show up here.
 */
package inlogic.android.app;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A video ad read from a VAST document: the media file, the click-through and the tracker URLs
 * of each event (Impression, ClickTracking, Tracking event="start", "firstQuartile", ...).
 */
public class Com_Shephertz_Vast
{
	private String strVideoURL;
	private String strClickThrough;
	private ArrayList<String> alImpTrackingURL;
	private ArrayList<String> alClickTrackingURL;
	/**
	 * These five lists start empty, and the other two come from getTexts, so no list getter
	 * returns null.
	 */
	private ArrayList<String> alStartTrackingURL = new ArrayList<String>();
	private ArrayList<String> alFirstQuartileTrackingURL = new ArrayList<String>();
	private ArrayList<String> alMidpointTrackingURL = new ArrayList<String>();
	private ArrayList<String> alThirdQuartileTrackingURL = new ArrayList<String>();
	private ArrayList<String> alCompleteTrackingURL = new ArrayList<String>();

	/** Reads the document; throws when it is no XML. */
	public Com_Shephertz_Vast(InputStream pInput) throws Exception
	{
		// A malformed document makes parse throw, and the exception leaves the constructor, so no
		// half-read object exists.
		Document pDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pInput);
		ArrayList<String> alMedia = getTexts(pDoc.getElementsByTagName("MediaFile"));
		ArrayList<String> alClickThrough = getTexts(pDoc.getElementsByTagName("ClickThrough"));
		// Callers must check for null before playing.
		strVideoURL = alMedia.isEmpty() ? null : alMedia.get(0);
		// The literal "" matches the ad context's convention of comparing strings with != "".
		strClickThrough = alClickThrough.isEmpty() ? "" : alClickThrough.get(0);
		alImpTrackingURL = getTexts(pDoc.getElementsByTagName("Impression"));
		alClickTrackingURL = getTexts(pDoc.getElementsByTagName("ClickTracking"));

		NodeList pTracking = pDoc.getElementsByTagName("Tracking");
		for (int i = 0; i < pTracking.getLength(); i++)
		{
			Element pElement = (Element)pTracking.item(i);
			// getAttribute gives "" when the attribute is missing, so such a Tracking element
			// matches no branch and is ignored.
			String strEvent = pElement.getAttribute("event");
			// trim strips the whitespace and line breaks that usually surround a URL inside the
			// tag.
			String strUrl = pElement.getTextContent().trim();
			if (strEvent.equals("start"))
				alStartTrackingURL.add(strUrl);
			else if (strEvent.equals("firstQuartile"))
				alFirstQuartileTrackingURL.add(strUrl);
			else if (strEvent.equals("midpoint"))
				alMidpointTrackingURL.add(strUrl);
			else if (strEvent.equals("thirdQuartile"))
				alThirdQuartileTrackingURL.add(strUrl);
			else if (strEvent.equals("complete"))
				alCompleteTrackingURL.add(strUrl);
		}
	}

	/**
	 * Returns the trimmed text of each node in document order, or an empty list when there are
	 * none.
	 */
	private static ArrayList<String> getTexts(NodeList pNodes)
	{
		ArrayList<String> alTexts = new ArrayList<String>();
		for (int i = 0; i < pNodes.getLength(); i++)
		{
			alTexts.add(pNodes.item(i).getTextContent().trim());
		}
		return alTexts;
	}

	public String getVideoURL()
	{
		return strVideoURL;
	}

	public String getClickThrough()
	{
		return strClickThrough;
	}

	public ArrayList<String> getImpTrackingURL()
	{
		return alImpTrackingURL;
	}

	public ArrayList<String> getClickTrackingURL()
	{
		return alClickTrackingURL;
	}

	public ArrayList<String> getStartTrackingURL()
	{
		return alStartTrackingURL;
	}

	public ArrayList<String> getFirstQuartileTrackingURL()
	{
		return alFirstQuartileTrackingURL;
	}

	public ArrayList<String> getMidpointTrackingURL()
	{
		return alMidpointTrackingURL;
	}

	public ArrayList<String> getThirdQuartileTrackingURL()
	{
		return alThirdQuartileTrackingURL;
	}

	public ArrayList<String> getCompleteTrackingURL()
	{
		return alCompleteTrackingURL;
	}
}
