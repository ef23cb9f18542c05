package inlogic.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.minotra.pizzaninja2.Phone;

/** The ad's timeout, while the html video ad's video plays full screen, ends the video and opens the game. */
@RunWith(RobolectricTestRunner.class)
public class ZapakHtmlVideoAdTest
{
	@Test
	public void anHtmlVideoAdPlayingFullScreenOpensTheGameAfterItsTimeout() throws Exception
	{
		AdServer server = new AdServer();
		Phone phone = new Phone(480, 800);
		// Format 4 is the HTML ad. The video sits in the creative's markup, with a timeout of
		// 2000.
		Com_Shephertz_ZapakAdActivity activity = server.showAd(phone, "<ad><add_Format>4</add_Format><creative_Url><![CDATA[<video src='" + server.strHost
				+ "/ad.mp4' controls></video>]]></creative_Url><service_Time_Out>2000</service_Time_Out></ad>");
		WebView webView = AdServer.views(activity.getWindow().getDecorView(), WebView.class).get(0);
		shadowOf(webView).getWebChromeClient().onShowCustomView(new View(activity), () -> {}); // the page's video full screen
		// The test passes only if the game comes to the foreground; until fails it after 120 s.
		AdServer.until(phone, () -> AdServer.inGame(phone));
	}
}
