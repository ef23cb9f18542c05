/*
 * Checks the launcher's paths that reach the game without showing an ad: offline, online with no
 * ad set, and online with an ad reply that cannot be read. Each test builds its own Phone,
 * launches through the manifest's launcher and waits until the game is in the foreground.
 */
package inlogic.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sk.minotra.pizzaninja2.Phone;

@RunWith(RobolectricTestRunner.class)
public class ZapakLauncherTest
{
	@Test
	public void offlineTheCacheIsEmptiedAndTheGameOpens() throws Exception
	{
		Phone phone = new Phone(480, 800).network(false);
		// The file is placed in the app's cache before launch, and the offline path must delete
		// it.
		File fileCached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
		fileCached.createNewFile();
		phone.launch();
		AdServer.until(phone, () -> AdServer.inGame(phone));
		assertFalse(fileCached.exists());
	}

	@Test
	public void onlineWithoutAnAdConnectingShowsThenTheGame() throws Exception
	{
		// Clearing zapak.ad, which Play's -Dzapak.ad option sets, leaves no ad reply while online.
		System.clearProperty("zapak.ad");
		Phone phone = new Phone(480, 800).network(true);
		phone.launch();
		// The dialog is already showing right after launch, before any clock time passes.
		assertEquals("Connecting...", shadowOf((ProgressDialog)ShadowDialog.getLatestDialog()).getTitle());
		AdServer.until(phone, () -> AdServer.inGame(phone));
	}

	@Test
	public void aReplyThatCantBeReadMeansNoAd() throws Exception
	{
		AdServer server = new AdServer();
		// There are three broken replies: image XML with its closing tag cut, image XML with the
		// value 1 replaced by a word, and a video reply whose VAST link points elsewhere than
		// /vast.xml.
		String[] astrReplies = {
			server.resource("image.xml").replace("</ad>", ""),
			server.resource("image.xml").replace(">1<", ">image<"),
			server.resource("video.xml").replace("/vast.xml", "/missing.xml"),
		};
		for (String strReply : astrReplies)
		{
			// A new Phone for each reply starts each launch from a fresh list of activities.
			Phone phone = new Phone(480, 800).network(true);
			server.reply(strReply);
			phone.launch();
			AdServer.until(phone, () -> AdServer.inGame(phone));
		}
	}
}
