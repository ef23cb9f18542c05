/*
 * Builds one FrameLayout holding the WebView and, above it, a hidden black container. The page is
 * loaded from the ad context's creative string as html markup, not fetched from a URL. When the
 * page asks for full screen, the chrome client moves the page's view into the container and hides
 * the WebView. hideCustomView reverses this and notifies the page through the saved callback.
 */
package inlogic.android.app;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The html video ad: a WebView showing the html creative, and a frame over it where the page's
 * video plays full screen.
 */
public class Com_Shephertz_HtmlVideo
{
	private FrameLayout layout;
	private FrameLayout customViewContainer;
	private WebView webView;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public Com_Shephertz_HtmlVideo(Activity activity)
	{
		layout = new FrameLayout(activity);
		webView = new WebView(activity);
		webView.setBackgroundColor(Color.BLACK);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback)
			{
				// Kept so hideCustomView can later remove this view and notify the page through
				// the callback.
				customView = view;
				customViewCallback = callback;
				customViewContainer.addView(view);
				customViewContainer.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView()
			{
				hideCustomView();
			}
		});
		// The creative string is passed as the page's content with no base URL, so it must hold
		// html itself.
		webView.loadDataWithBaseURL(null, Com_Shephertz_App_Context.str_Ad_creative_Url, "text/html", "UTF-8", null);
		customViewContainer = new FrameLayout(activity);
		customViewContainer.setBackgroundColor(Color.BLACK);
		customViewContainer.setVisibility(View.GONE);
		layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the WebView so it is drawn on top of it; it stays GONE until a video goes
		// full screen.
		layout.addView(customViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getLayout()
	{
		return layout;
	}

	public boolean inCustomView()
	{
		return customView != null;
	}

	/** Ends the full-screen video and shows the page again. */
	public void hideCustomView()
	{
		// Makes repeat calls no-ops, for example when the page's own onHideCustomView follows a
		// call made by the host.
		if (customView == null)
			return;
		customViewContainer.removeView(customView);
		customViewContainer.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// The callback is told before the view is dropped, and customView is cleared last so
		// inCustomView stays true until then.
		customViewCallback.onCustomViewHidden();
		customView = null;
	}
}
