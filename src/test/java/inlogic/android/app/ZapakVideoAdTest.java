/*
 * Plays a video ad under Robolectric, where Phone stands in for playback: once the VideoView has a
 * source it is prepared, its position follows the clock, and it completes after Phone.MEDIA_MS.
 * The first test follows a VAST ad from start to the game and checks that each playback event is
 * tracked once and in order. The second shows the alternate image ad while the video is not yet in
 * the app's files, then waits for the file and shows the same reply again, which now plays the
 * local file.
 */
package inlogic.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.minotra.pizzaninja2.Phone;

@RunWith(RobolectricTestRunner.class)
public class ZapakVideoAdTest
{
	private final AdServer server;
	private final Phone phone = new Phone(480, 800);

	public ZapakVideoAdTest() throws Exception
	{
		server = new AdServer();
	}

	@Test
	public void aVideoAdTracksEachQuartileOnceInOrderThenTheEndOpensTheGame() throws Exception
	{
		Com_Shephertz_ZapakAdActivity activity = server.showAd(phone, server.resource("video.xml"));
		MyVideoView videoView = AdServer.views(activity.getWindow().getDecorView(), MyVideoView.class).get(0);
		// The stream URL comes from the VAST document that the reply points to.
		assertEquals(server.strHost + "/ad.mp4", shadowOf(videoView).getVideoURIString());
		// the phone plays it for Phone.MEDIA_MS; Skip shows after skip_Time_Out (3 s)
		AdServer.until(phone, () -> videoView.isVideoRunning());
		// Skip is absent right after playback starts, so it is not offered from the beginning.
		assertNull(AdServer.skip(activity));
		AdServer.until(phone, () -> AdServer.skip(activity) != null);
		// A tap on the video opens the click-through outside the app.
		AdServer.tap(phone, videoView);
		assertEquals(server.strHost + "/landing?from=video", phone.outside().get(0).getDataString());
		AdServer.until(phone, () -> AdServer.inGame(phone));

		// 5 events, 2 impressions, the click, the pixel, shown and clicked
		AdServer.until(phone, () -> server.hits("/").size() >= 11);
		List<String> listEvents = server.hits("/v/");
		// Impressions and the click are dropped so the remaining five events can be compared in
		// order.
		listEvents.removeIf(strHit -> strHit.startsWith("/v/impression") || strHit.equals("/v/click"));
		assertEquals(List.of("/v/start", "/v/firstQuartile", "/v/midpoint", "/v/thirdQuartile", "/v/complete"), listEvents);
		assertEquals(1, server.hits("/v/impression2").size());
		// hits matches by prefix, so /v/impression also counts /v/impression2: one of each gives
		// 2.
		assertEquals(2, server.hits("/v/impression").size());
		assertEquals(1, server.hits("/v/click").size());
		assertEquals(1, server.hits("/pixel").size());
		assertEquals(1, server.hits("/activity?st=3p").size());
		assertEquals(1, server.hits("/activity?st=4c").size());
	}

	@Test
	public void theAlternateFormatShowsUntilTheVideoIsCachedThenTheCachedVideoPlays() throws Exception
	{
		// An alternate image URL and format 1 are added inside the ad element.
		String strReply = server.resource("video.xml").replace("</ad>", "<alternate_url>" + server.strHost + "/ad.png</alternate_url><alternate_Format>1</alternate_Format></ad>");
		Com_Shephertz_ZapakAdActivity activity = server.showAd(phone, strReply);
		// On the first showing there is no VideoView; the alternate image takes its place.
		assertEquals(0, AdServer.views(activity.getWindow().getDecorView(), MyVideoView.class).size());
		ImageView imageView = AdServer.views(activity.getWindow().getDecorView(), ImageView.class).get(0);
		AdServer.until(phone, () -> imageView.getDrawable() != null);
		assertEquals(40, imageView.getDrawable().getIntrinsicWidth());
		AdServer.tap(phone, AdServer.skip(activity));
		AdServer.until(phone, () -> AdServer.inGame(phone));

		File fileCached = activity.getFileStreamPath("ad.mp4");
		// A length of 4096 bytes marks the video file as fully written before the ad is shown
		// again.
		AdServer.until(phone, () -> fileCached.length() == 4096);
		activity = server.showAd(phone, strReply);
		MyVideoView videoView = AdServer.views(activity.getWindow().getDecorView(), MyVideoView.class).get(0);
		// The second showing plays the local file by path instead of the stream URL.
		assertEquals(fileCached.getPath(), shadowOf(videoView).getVideoPath());
	}
}
