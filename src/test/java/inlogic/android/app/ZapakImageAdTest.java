/*
 * Drives the ad activity under Robolectric with a local AdServer and a 480 x 800 Phone, and checks
 * image, text, HTML and HTML-video ads by what the screen shows and which requests reach the
 * server. Each test builds or picks an ad reply, shows it, and lets the phone's clock run through
 * AdServer.until until the expected state appears. It then taps through the phone and ends once
 * the game is in the foreground. Taps on the ad land in phone.outside() because their Intents name
 * no component of this app. Tracking requests are read back from server.hits by path prefix once
 * enough of them have arrived.
 */
package inlogic.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.minotra.pizzaninja2.Phone;

@RunWith(RobolectricTestRunner.class)
public class ZapakImageAdTest
{
	private final AdServer server;
	/**
	 * Constructing the phone sets the screen qualifiers and grants the manifest's permissions, and
	 * it makes every media source play for Phone.MEDIA_MS.
	 */
	private final Phone phone = new Phone(480, 800);

	public ZapakImageAdTest() throws Exception
	{
		server = new AdServer();
	}

	@Test
	public void anImageAdShowsTracksAndOpensItsPageThenSkipOpensTheGame() throws Exception
	{
		Com_Shephertz_ZapakAdActivity activity = server.showAd(phone, server.resource("image.xml"));
		View root = activity.getWindow().getDecorView();
		ImageView imageView = AdServer.views(root, ImageView.class).get(0);
		assertNull(imageView.getDrawable()); // the ad shows while its image comes
		// The image arrives later, so the clock must run before the drawable is set.
		AdServer.until(phone, () -> imageView.getDrawable() != null);
		// A width of 40 checks that the served image itself was decoded into the view.
		assertEquals(40, imageView.getDrawable().getIntrinsicWidth());
		List<String> listTexts = new ArrayList<>();
		for (TextView textView : AdServer.views(root, TextView.class))
			listTexts.add(textView.getText().toString());
		assertTrue(listTexts.contains("Ads by Zapak"));

		// The ad is tapped twice, so each tap must open the landing page and be tracked, not only
		// the first.
		AdServer.tap(phone, imageView);
		AdServer.tap(phone, imageView);
		// Both Intents target no component of this app, so Phone records them instead of starting
		// an activity.
		assertEquals(2, phone.outside().size());
		for (Intent intent : phone.outside())
			assertEquals(Intent.ACTION_VIEW + " " + server.strHost + "/landing?from=ad", intent.getAction() + " " + intent.getDataString());
		AdServer.tap(phone, AdServer.skip(activity));
		AdServer.until(phone, () -> AdServer.inGame(phone));

		// impression, pixel, shown, clicked and two clicks
		AdServer.until(phone, () -> server.hits("/").size() >= 6);
		// The impression and the pixel are each sent exactly once even though the ad was tapped
		// twice.
		assertEquals(List.of("/impression?app_id=sk.minotra.pizzaninja2"), server.hits("/impression"));
		assertEquals(List.of("/pixel?app_id=sk.minotra.pizzaninja2"), server.hits("/pixel"));
		// The shown hit carries a varying r parameter, so only its prefix and its app_id suffix
		// are checked.
		List<String> listShown = server.hits("/activity?st=3p&ad=7&r=");
		assertEquals(1, listShown.size());
		assertTrue(listShown.get(0).endsWith("&app_id=sk.minotra.pizzaninja2"));
		// The clicked activity counts once for both taps, while /click below counts each tap.
		assertEquals(1, server.hits("/activity?st=4c&ad=7&r=").size());
		assertEquals(List.of("/click?app_id=sk.minotra.pizzaninja2", "/click?app_id=sk.minotra.pizzaninja2"), server.hits("/click"));
	}

	@Test
	public void anImageAdOpensTheGameAfterItsTimeout() throws Exception
	{
		// Cutting service_Time_Out from 60000 to 1000 ms makes the ad close by itself, with no
		// Skip tap.
		server.reply(server.resource("image.xml").replace("60000", "1000"));
		// The reply is set before launching, so the launcher's ad request receives it.
		phone.network(true).launch();
		AdServer.until(phone, () -> AdServer.inGame(phone));
		// the ad showed before
		AdServer.until(phone, () -> server.hits("/impression").size() == 1);
	}

	@Test
	public void textHtmlAndHtmlVideoAdsShowTheirCreativeWithSkip() throws Exception
	{
		// Format codes are paired by index with the creatives below: 2 with text, 5 with HTML, and
		// 4 with HTML holding a video tag.
		int[] aiFormats = { 2, 5, 4 };
		String[] astrCreatives = { "Hot pizza, two for one", "<h1>Pizza night</h1>", "<video src='" + server.strHost + "/ad.mp4' controls></video>" };
		for (int i = 0; i < aiFormats.length; i++)
		{
			// CDATA keeps the HTML creatives' markup from being read as part of the reply's XML.
			Com_Shephertz_ZapakAdActivity activity = server.showAd(phone, "<ad><add_Format>" + aiFormats[i] + "</add_Format><creative_Url><![CDATA["
					+ astrCreatives[i] + "]]></creative_Url><supportive_Url>Tonight only</supportive_Url><landinPage_Url>" + server.strHost
					+ "/landing</landinPage_Url><service_Time_Out>60000</service_Time_Out></ad>");
			View root = activity.getWindow().getDecorView();
			if (aiFormats[i] == 2)
			{
				List<String> listTexts = new ArrayList<>();
				for (TextView textView : AdServer.views(root, TextView.class))
					listTexts.add(textView.getText().toString());
				assertTrue(listTexts.containsAll(List.of(astrCreatives[i], "Tonight only")));
			}
			else
				assertEquals(astrCreatives[i], shadowOf(AdServer.views(root, WebView.class).get(0)).getLastLoadDataWithBaseURL().data);
			if (aiFormats[i] == 5)
			{
				// The tap is sent at (1,1) on the WebView itself, and opening the landing page is
				// checked for format 5 only.
				for (int iAction : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) // a tap on the page
					AdServer.views(root, WebView.class).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, iAction, 1, 1, 0));
				// Half a second lets the tap's handling post its Intent, which Phone records as
				// outside.
				phone.run(500);
				// The phone is shared across loop rounds, and only this round adds to outside(),
				// so the count is 1.
				assertEquals(1, phone.outside().size());
			}
			AdServer.tap(phone, AdServer.skip(activity));
			AdServer.until(phone, () -> AdServer.inGame(phone));
		}
	}
}
