package inlogic.android.app;

import android.app.Activity;

/**
 * An activity that knows whether it is showing: the ad activity sets active, the video download
 * reads it to close the activity once it is gone.
 */
public abstract class AbstractActivity extends Activity
{
	/**
	 * Starts false; only subclasses change it.
	 */
	protected boolean active;

	public boolean isActive()
	{
		return active;
	}
}
