/*
 * Parses the VAST document that AdServer holds for /vast.xml, and checks the video URL, the
 * click-through and each list of tracking URLs read from it.
 */
package inlogic.android.app;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Runs without Robolectric, because reading VAST needs only an input stream.
 */
public class ZapakVastTest
{
	@Test
	public void theVastDocumentIsReadIntoItsEvents() throws Exception
	{
		AdServer server = new AdServer();
		Com_Shephertz_Vast vast = new Com_Shephertz_Vast(new ByteArrayInputStream(server.mapFiles.get("/vast.xml")));
		// Every tracking URL in the document sits under the server's /v/ path.
		String strV = server.strHost + "/v/";
		assertEquals(server.strHost + "/ad.mp4", vast.getVideoURL());
		assertEquals(server.strHost + "/landing?from=video", vast.getClickThrough());
		// Both impression URLs come back in one list, in document order.
		assertEquals(Arrays.asList(strV + "impression", strV + "impression2"), vast.getImpTrackingURL());
		assertEquals(Arrays.asList(strV + "click"), vast.getClickTrackingURL());
		assertEquals(Arrays.asList(strV + "start"), vast.getStartTrackingURL());
		assertEquals(Arrays.asList(strV + "firstQuartile"), vast.getFirstQuartileTrackingURL());
		assertEquals(Arrays.asList(strV + "midpoint"), vast.getMidpointTrackingURL());
		assertEquals(Arrays.asList(strV + "thirdQuartile"), vast.getThirdQuartileTrackingURL());
		assertEquals(Arrays.asList(strV + "complete"), vast.getCompleteTrackingURL());
	}
}
