/*
 * Launches the program on a 480 x 800 phone with the network off and runs it until the profile
 * marks the tracker information as sent. The log tag C2M must then hold just a start and an end
 * message. Clearing the flag and reloading the tracker state shows the flag was saved.
 */
package sk.minotra.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sk.minotra.pizzaninja2.Phone;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackerTest
{
	private static List<String> messages()
	{
		List<String> listMessages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("C2M"))
			listMessages.add(item.msg.split(" ")[0]);
		return listMessages;
	}

	@Test
	public void theFirstStartSendsTheTrackerMessagesOnceAndRemembersIt() throws Exception
	{
		Phone phone = new Phone(480, 800).network(false);
		phone.launch();
		long lEnd = System.currentTimeMillis() + 120000;
		while (!Profile.bInformationSended)
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			phone.run(50);
		}
		// Runs on after the flag is set so that a second sending would show in the log.
		phone.run(500);
		assertEquals(List.of("start", "end"), messages());

		// a later start: a fresh process reads what the first one remembered
		Profile.bInformationSended = false;
		Profile.loadTracker();
		assertTrue(Profile.bInformationSended);
	}
}
