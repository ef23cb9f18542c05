package inlogic.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the activity's bScreenLocked: set when the screen goes off, cleared when the user is
 * present again, and then the application resumes (the activity's onResume skipped it while
 * locked).
 */
public class InlogicScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		InlogicSimpleActivity pActivity = InlogicSimpleActivity.DEFAULT_ACTIVITY;
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			pActivity.bScreenLocked = true;
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && pActivity.bScreenLocked) {
			pActivity.bScreenLocked = false;
			// With no application yet, only the flag is cleared.
			if (pActivity.getSimpleApplication() != null) {
				pActivity.getSimpleApplication().resume();
			}
		}
	}
}
