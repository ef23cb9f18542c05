package inlogic.android.lcdui;

import android.view.View;

/**
 * The host activity as the engine (simple.*) sees it: the methods it calls on it.
 */
public interface Toolkit {

	/**
	 * Application.start relies on the runnable having run when this returns.
	 */
	void invokeAndWait(Runnable runnable);

	void setContentView(View view);

	/**
	 * The logical size at which Device makes its screen.
	 */
	int getScreenWidth();

	int getScreenHeight();

	void terminate();
}
