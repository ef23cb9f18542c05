/*
 * Shows one full-screen ad, choosing its kind from the static ad type in
 * Com_Shephertz_App_Context, then hands control to InlogicSimpleActivity. onCreate builds a black
 * FrameLayout that holds the creative (a video, an image, the HTML-video layout or a WebView) and
 * a caption. While the type is not 3 it also adds a bottom Skip button and a timer that leaves the
 * ad after service_Time_Out. Lifecycle callbacks send the impression trackers once per instance,
 * pause and resume the video, and clear the dialog and timer. Taps and clicks send click trackers
 * and open the landing URL. The skip button, the timer, onComplete and any setup exception all
 * leave through go_To_Application.
 */
package inlogic.android.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class Com_Shephertz_ZapakAdActivity extends AbstractActivity implements View.OnClickListener,View.OnTouchListener
{
	/**
	 * One timer shared by the auto-exit and show-skip-button schedules; each start method cancels
	 * the previous one first, so starting one drops whatever the other had pending.
	 */
	private Timer timer;
	/**
	 * Set at the end of the first onStart, so impression trackers go out once per activity
	 * instance even when onStart runs again after returning to the foreground.
	 */
	private boolean bol_Tracker_hit = false;
	private WebView webView;
	/**
	 * Stays null unless a video view is built in onCreate; onPause and onResume check for null
	 * before using it.
	 */
	private MyVideoView videoView;
	/**
	 * Shown when a video view is built and dismissed by onPrepare, onStop or go_To_Application,
	 * whichever comes first.
	 */
	private ProgressDialog progressVideo;
	private FrameLayout frame_Layout;
	private ImageView imgView;
	private TextView txtAd;
	/**
	 * Replaced each time buildBottomButtonsView runs; onClick matches by identity against the
	 * newest button only.
	 */
	private Button skipBtn;
	
	private Com_Shephertz_HtmlVideo htmlVideo;
	
	private String html_Img_Tag = "<center><img align='middle' src='@imgUrl@'/></center>";
	private String htmlPre = "<!DOCTYPE html><html lang='en'><head><meta charset='utf-8'><body style='margin:0; pading:0; background-color: black;'>";
	private String htmlPost = "</body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Any exception while building the views lands in the catch, which goes straight to the
		// app instead of leaving an empty screen.
		try 
		{
			// Window features must be requested before setContentView, which only happens near the
			// end of this block.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			frame_Layout = new FrameLayout(this);
			// ad type 3: video
			if(Com_Shephertz_App_Context.bit_Add_Type == 3)
			{
				// A non-null file means StorageService has a local copy for the video URL, so
				// playback reads from disk instead of the network.
				File file = StorageService.getInstance().getFile(Com_Shephertz_App_Context.vast.getVideoURL(), this);
				
				if(file != null)
				{
					videoView = buildVideoView(file);
					frame_Layout.addView(buildCenterView(videoView));
				}
				else 
				{
					// Without a local file, the video is streamed only when no creative URL is
					// set; otherwise the ad switches to its alternate format.
					if(TextUtils.isEmpty(Com_Shephertz_App_Context.str_Ad_creative_Url))
					{
						videoView = buildVideoView();
						frame_Layout.addView(buildCenterView(videoView));
					}
					else
					{
						// The image check below is a separate if, not an else, so a type rewritten
						// here is handled in this same pass. For example, an alternate format of 1
						// turns this into an image ad.
						Com_Shephertz_App_Context.bit_Add_Type = Com_Shephertz_App_Context.str_Alternate_AdFormat;
					}
				}
			}
				
			// ad type 1: image
			if(Com_Shephertz_App_Context.bit_Add_Type == 1)
			{
				Com_Shephertz_Utility.printLogs("Image", "going to show image");
				System.out.println("going to show image");
				imgView = getImageView();
				frame_Layout.addView(imgView);
				Com_Shephertz_Utility.printLogs("Image", "Image view added");				
			}
			
			// ad type 4: html video
			else if(Com_Shephertz_App_Context.bit_Add_Type == 4)
			{

				htmlVideo = new Com_Shephertz_HtmlVideo(this);
				frame_Layout.addView( htmlVideo.getLayout() );
			}
			else if(Com_Shephertz_App_Context.bit_Add_Type != 3)
			{
				webView = buildWeView(Com_Shephertz_App_Context.bit_Add_Type);
				frame_Layout.addView(buildCenterView(webView));
			}
			
			frame_Layout.setBackgroundColor(Color.BLACK);
			// The skip bar and the auto-exit timer are added only while the type is not 3, so a
			// video ad has neither unless startTimer_To_ShowSkipButton is called later.
			if(Com_Shephertz_App_Context.bit_Add_Type != 3)
			{
				frame_Layout.addView(buildBottomButtonsView());
				startTimer_To_SkipAdd();
			}
			
			TextView tvAdText = new TextView(this);
			tvAdText.setText( "Ads by Zapak" );
			tvAdText.setBackgroundColor( Color.TRANSPARENT );
			RelativeLayout.LayoutParams lpAdText = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			lpAdText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpAdText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tvAdText.setLayoutParams(lpAdText);
			frame_Layout.addView(tvAdText);
			tvAdText.setVisibility(View.VISIBLE);
			
			setContentView(frame_Layout);
			
			
		}
		catch (Exception e) 
		{
			Com_Shephertz_Utility.printLogs("Error", e.getMessage());
			go_To_Application();
		}
	}

	private void setScreenWidhHeight()
	{
	}

	/**
	 * Also stores the view in the videoView field. The progress dialog is indeterminate and not
	 * cancelable, so it blocks the screen until something dismisses it.
	 */
	private MyVideoView buildVideoView(File file)
	{
		videoView = new MyVideoView(this);
		videoView.setVideoPath(file.getPath());
		progressVideo = ProgressDialog.show(this, "Loading...", "Video...", true, false);
		videoView.requestFocus();
		return videoView;
	}
	
	/**
	 * Streams the VAST video URL directly because no local file exists.
	 */
	private MyVideoView buildVideoView() 
	{
		videoView = new MyVideoView(this);
		videoView.setVideoURI(Uri.parse(Com_Shephertz_App_Context.vast.getVideoURL()));
		progressVideo = ProgressDialog.show(this, "Loading...", "Video...", true, false);
		videoView.requestFocus();
		return videoView;
	}

	/**
	 * The video fills the width, keeps its wrapped height and sits centred in a full-screen
	 * RelativeLayout.
	 */
	private RelativeLayout buildCenterView(VideoView videoView)
	{
		RelativeLayout my_Rel_Layout = buildRelativeLayout();
		RelativeLayout.LayoutParams rel_Rule_Params = buildLayoutParams(RelativeLayout.CENTER_IN_PARENT);
		my_Rel_Layout.setGravity(Gravity.CENTER);
		rel_Rule_Params.width = RelativeLayout.LayoutParams.FILL_PARENT;
		my_Rel_Layout.addView(videoView,rel_Rule_Params);
		return my_Rel_Layout;
	}
	
	private RelativeLayout buildCenterView(WebView webView)
	{
		RelativeLayout my_Rel_Layout = buildRelativeLayout();
		RelativeLayout.LayoutParams rel_Rule_Params = buildLayoutParams(RelativeLayout.CENTER_VERTICAL);
		my_Rel_Layout.addView(webView,rel_Rule_Params);
		// The touch listener is attached only when a landing URL is set, so without one, taps on
		// the WebView open nothing.
		if(Com_Shephertz_App_Context.str_Go_ToAdd_Url != null && Com_Shephertz_App_Context.str_Go_ToAdd_Url.length() > 0)
		webView.setOnTouchListener(this);
		return my_Rel_Layout;
	}
	
	/**
	 * For format 2 the WebView only serves as a container for the text views and loads no page.
	 * For format 5 the creative string is treated as HTML markup and loaded with no base URL. Any
	 * other format returns an empty black WebView.
	 */
	private WebView buildWeView(byte byte_Ad_Format)
	{
		WebView my_WebView = getWebView();
		my_WebView.setBackgroundColor(Color.BLACK);
		// format 2: text ad
		if(byte_Ad_Format == 2)
		{
			// Clicks on this text reach onClick, which opens the landing page.
			txtAd = buildTextView(Com_Shephertz_App_Context.str_Ad_creative_Url, Gravity.CENTER, Color.WHITE);
			txtAd.setOnClickListener(this);
			my_WebView.addView(txtAd);
			if(Com_Shephertz_App_Context.str_Ad_Supportive_Url != "")
			{
				TextView txtSupportive = buildTextView(Com_Shephertz_App_Context.str_Ad_Supportive_Url, Gravity.CENTER, Color.WHITE);
				my_WebView.addView(txtSupportive);
			}
		}
		// format 5: html ad
		else if(byte_Ad_Format == 5)
		{
			my_WebView.loadDataWithBaseURL(null, Com_Shephertz_App_Context.str_Ad_creative_Url,"text/html", "UTF-8",null);
		}
		return my_WebView;
	}
	
	/**
	 * Enables JavaScript and plugins. Wide viewport plus overview mode make the page start zoomed
	 * out to fit the screen width.
	 */
	private WebView getWebView()
	{
		WebView my_WebView = new WebView(this);
		my_WebView.bringToFront();
		WebSettings webSettings = my_WebView.getSettings();
		webSettings.setAllowFileAccess( true );
		webSettings.setPluginsEnabled( true );
		webSettings.setRenderPriority( WebSettings.RenderPriority.HIGH );
		webSettings.setJavaScriptEnabled( true );
		webSettings.setBuiltInZoomControls( false );
		webSettings.setPluginState( WebSettings.PluginState.ON );
		my_WebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webSettings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS );
		webSettings.setUseWideViewPort( true ); 
		webSettings.setLoadWithOverviewMode( true );
		return my_WebView;
	}
	
	/**
	 * Returns at once with an empty view; the bitmap appears only when the background download
	 * completes. CENTER scale type shows the image at its own size without scaling.
	 */
	private ImageView getImageView() throws IOException, InterruptedException, ExecutionException
	{
		ImageView myImageView = new ImageView(this);
		myImageView.bringToFront();
	
		Com_Shephertz_Utility.printLogs("Image", Com_Shephertz_App_Context.str_Ad_creative_Url);
		System.out.println("Image: " + Com_Shephertz_App_Context.str_Ad_creative_Url);
		// the image shows when its download ends
		Com_Shephertz_LoadImage loadImageTask = new Com_Shephertz_LoadImage(this)
		{
			// onPostExecute runs on the UI thread, so setting the bitmap here is allowed.
			@Override
			protected void onPostExecute(Bitmap map)
			{
				myImageView.setImageBitmap(map);
			}
		};
		loadImageTask.execute(Com_Shephertz_App_Context.str_Ad_creative_Url);
		
		myImageView.setScaleType(ImageView.ScaleType.CENTER);
		myImageView.setOnTouchListener(this);
		
		return myImageView;
	}
	
	/**
	 * Each call restarts the countdown. TimerTask runs on the Timer's own thread, so the work is
	 * posted to the UI thread before it touches views or starts an activity.
	 */
	private void startTimer_To_SkipAdd()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		
		timer = new Timer();
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						checkClickEvent();
					}
				});
			}
		}, Com_Shephertz_App_Context.service_Time_Out);
	}
	
	/**
	 * Shares the timer field with the auto-exit schedule, so calling this cancels a pending
	 * auto-exit. After skip_Time_Out the handler adds the skip bar on the UI thread.
	 */
	public void startTimer_To_ShowSkipButton()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		
		timer = new Timer();
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				handler.sendEmptyMessage(0);
			}
		}, Com_Shephertz_App_Context.skip_Time_Out);
	}
	
	/**
	 * Reached on the UI thread when the auto-exit timer fires; clears the timer before leaving for
	 * the app.
	 */
	private void checkClickEvent() 
	{
		timer.cancel();
		timer = null;
		go_To_Application();
	}
	
	private String get_Image_Html()
	{
		String html_Ad_Tag = html_Img_Tag.replaceAll("@imgUrl@", Com_Shephertz_App_Context.str_Ad_creative_Url);
		if(Com_Shephertz_App_Context.str_Ad_Supportive_Url != "")
		{
			html_Ad_Tag = html_Ad_Tag + "<p><center><font color='white' size='6'>"+Com_Shephertz_App_Context.str_Ad_Supportive_Url+"</font><center></p>";
		}
		return htmlPre + html_Ad_Tag + htmlPost;
	}
	
	/**
	 * Bold, 22 sp text in the given colour and gravity.
	 */
	private TextView buildTextView(String str_Text, int iGravity, int iColor)
	{
		TextView myTextView = new TextView(this);
		myTextView.setText(str_Text);
		myTextView.setGravity(iGravity);
		myTextView.setTextColor(iColor);
		myTextView.bringToFront();
		myTextView.setTypeface(null, Typeface.BOLD);
		myTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		return myTextView;
	}
	
	private Button buildButtonView(String str_Text, int iGravity)
	{
		Button myButton = new Button(this);
		myButton.setTextColor(Color.BLACK);
		myButton.setText(str_Text);
		myButton.setGravity(iGravity);
		myButton.bringToFront();
		myButton.setTypeface(null, Typeface.BOLD);
		myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		return myButton;
	}
	
	/**
	 * A RelativeLayout sized to fill its parent, used as the base of the centre and bottom
	 * containers.
	 */
	private RelativeLayout buildRelativeLayout()
	{
		RelativeLayout my_Rel_Layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lay_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		my_Rel_Layout.setLayoutParams(lay_Params);
		return my_Rel_Layout;
	}
	
	/**
	 * Wrap-content parameters carrying a single relative rule, such as CENTER_IN_PARENT.
	 */
	private RelativeLayout.LayoutParams buildLayoutParams(int iRelative_rule)
	{
		RelativeLayout.LayoutParams rel_Rule_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rel_Rule_Params.addRule(iRelative_rule);
		return rel_Rule_Params;
	}
	
	/**
	 * The skip button is centred in a full-screen layout with bottom gravity. Each call builds a
	 * fresh button and replaces skipBtn.
	 */
	private ViewGroup buildBottomButtonsView()
	{
		RelativeLayout rel_Layout = buildRelativeLayout();
		rel_Layout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams rel_Rule_Skip = buildLayoutParams(RelativeLayout.CENTER_IN_PARENT);
		skipBtn = buildButtonView("  Skip  ", Gravity.LEFT);
		rel_Layout.addView(skipBtn, rel_Rule_Skip);
		skipBtn.setOnClickListener(this);
		return rel_Layout;
	}
	
	@Override
	public void onDestroy() 
	{
		// Stops the StorageService worker thread if it is still running when the activity is
		// destroyed.
		if (StorageService.getInstance().isThreadRunning()) 
		{
			StorageService.getInstance().terminateThread();
		}
		super.onDestroy();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		// active is inherited from AbstractActivity; go_To_Application sets it back to false.
		active = true;
		// Resetting this flag lets the first click of each showing send the click tracker again.
		Com_Shephertz_App_Context.bol_Ad_Clicked = false;
		if(!bol_Tracker_hit)
		{
			// The impression URL is skipped for video ads (type 3), while the pixel and creative
			// trackers do not depend on the type.
			if(Com_Shephertz_App_Context.str_Zapak_Impression_Url != "" && Com_Shephertz_App_Context.bit_Add_Type != 3)
			{
				Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_App_Context.str_Zapak_Impression_Url));
			}
			if(Com_Shephertz_App_Context.str_Zapak_Pixel_Url != "")
			{
				Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_App_Context.str_Zapak_Pixel_Url));
			}
			if(Com_Shephertz_App_Context.str_Ad_creative_Url != "")
			{
				// The activity tracker URL has its st=1r marker replaced with st=3p, then is made
				// unique and given the app id before it is sent.
				String tracker_Url = Com_Shephertz_App_Context.zapakActivityTrackerURL.replaceAll("st=1r", "st=3p");
				Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(tracker_Url)));
			}
		}
		bol_Tracker_hit = true;
	}

	public void onReStart()
	{
		super.onRestart();
		
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Pauses only a playing video; onResume restarts it only if MyVideoView reports
		// isVideoRunning.
		if(videoView != null)
		if(videoView.isPlaying())
		{
			videoView.pause();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		if(videoView != null)
		if(videoView.isVideoRunning())
		{
			videoView.start();
		}
	}
	
	/**
	 * Public hook that leaves the ad the same way the skip button does.
	 */
	public void onComplete()
	{
		go_To_Application();
	}
	
	/**
	 * Order: stop the timer, close the dialog and any full-screen HTML video, then open the app.
	 * The activity is finished only when StorageService has no running thread; otherwise it stays
	 * behind the app.
	 */
	private void go_To_Application()
	{
		if(timer != null)
		{
			timer.cancel();
		}
		
		if(progressVideo != null)
			if(progressVideo.isShowing())
			{
				progressVideo.dismiss();
			}
		HideVideoIfPlaying();
		
		Intent intent = new Intent(this, InlogicSimpleActivity.class);
		if(!StorageService.getInstance().isThreadRunning())
		{
			this.finish();
		}
		active = false;
		startActivity(intent);
		
	}

	private void HideVideoIfPlaying() 
	{

		if(htmlVideo!=null && htmlVideo.inCustomView() )
			htmlVideo.hideCustomView();
		
	}

	@Override
	public void onClick(View v)
	{
		if(v == skipBtn)
		{
			// The button turns orange, rgb(255, 102, 0), just before the app opens.
			skipBtn.setBackgroundColor(Color.rgb(255, 102, 0));
			go_To_Application();
		}
		else if(v == txtAd)
		{
			open_Add_Browser();
		}
	}

	public void onTouch()
	{
		open_Add_Browser();
	}

	private void open_Add_Browser()
	{
		// The activity click tracker (st=1r replaced with st=4c) is sent once per showing, while
		// the ad-click URL below is sent on every open.
		if(!Com_Shephertz_App_Context.bol_Ad_Clicked)
		{
			String tracker_Url = Com_Shephertz_App_Context.zapakActivityTrackerURL.replaceAll("st=1r", "st=4c");
			Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(tracker_Url)));
			Com_Shephertz_App_Context.bol_Ad_Clicked = true;
		}
		
		if(Com_Shephertz_App_Context.str_Zapak_AdClick_Url != "")
		{
			Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_App_Context.str_Zapak_AdClick_Url));
		}
		System.out.println("Starting Intent: "+Com_Shephertz_App_Context.str_Go_ToAdd_Url);
		// The landing page opens only when the URL is non-empty; ACTION_VIEW lets the system
		// choose the app that handles it.
		if(Com_Shephertz_App_Context.str_Go_ToAdd_Url.compareTo("") != 0)
		{
			startActivity(new Intent("android.intent.action.VIEW",Uri.parse(Com_Shephertz_App_Context.str_Go_ToAdd_Url)));
		}
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		// Stopping drops the pending timer and clears it; nothing restarts it when the activity
		// returns.
		if(progressVideo != null)
		if(progressVideo.isShowing())
		{
			progressVideo.dismiss();
		}
		
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		
		if(htmlVideo!=null && htmlVideo.inCustomView() )
			htmlVideo.hideCustomView();
	}
	
	//progress dialogue dismiss on video prepare.
	public void onPrepare()
	{
		if(progressVideo != null)
		if(progressVideo.isShowing())
		{
			progressVideo.dismiss();
		}
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there. It
	 * ignores the message content and adds another skip bar for any message.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			frame_Layout.addView(buildBottomButtonsView());
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// a tap's first event alone opens the page
		if(event.getAction() != MotionEvent.ACTION_DOWN)
		{
			return false;
		}
		if(v == webView)
		{
			open_Add_Browser();
		}
		else if(v == imgView)
		{
			open_Add_Browser();
		}
		// Returning false lets the touched view keep handling the event, such as scrolling in the
		// WebView.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		if(Com_Shephertz_App_Context.bit_Add_Type == 3)
		{
			setScreenWidhHeight();
		}
	}

	/**
	 * Null until a video view has been built.
	 */
	public ProgressDialog getProgressVideo() 
	{
		return progressVideo;
	}
	
}
