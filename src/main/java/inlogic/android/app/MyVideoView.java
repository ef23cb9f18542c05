/*
 * Plays an ad video and reports its progress to the ad's tracking URLs. Once the player is
 * prepared it sends impression and activity tracker requests, tells the host activity, starts
 * playback and, when ad data is present, starts a polling thread. The thread turns the position
 * into a percentage every 50 ms and passes it to sendVideoStatus, which sends each quartile's
 * URLs. Completion stops the poller, forces the complete URLs and notifies the activity, while
 * touches record the click-through URL and send click tracking.
 */
package inlogic.android.app;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import java.util.ArrayList;

public class MyVideoView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener , View.OnTouchListener{


	/**
	 * Volatile because UI callbacks write it and the polling thread reads it; clearing it ends the
	 * polling loop.
	 */
	private volatile boolean videoRunning;
	private int videoPlayedPercent;
	/**
	 * Runs from 0 to 5, where 5 means the complete URLs have been sent and later calls send
	 * nothing.
	 */
	private int levelTrackingCalled = 0;
	private Com_Shephertz_ZapakAdActivity activity;

	public boolean isVideoRunning() {
		return videoRunning;
	}
	
	public MyVideoView(Context context) {
		super(context);
		// The context must be this activity type, or the cast throws ClassCastException.
		activity = (Com_Shephertz_ZapakAdActivity)context;
		setOnCompletionListener(this);
		setOnPreparedListener(this);
		setOnTouchListener(this);
	}

	
	public void onCompletion(MediaPlayer mp) {
		videoRunning = false;
		System.out.println("videoPlayedPercent: " + videoPlayedPercent);
		sendVideoStatus(true);
		activity.onComplete();
		
		
	}

	public void onPrepared(MediaPlayer mp) {
		if(Com_Shephertz_App_Context.vast != null){
			for(String impURL : Com_Shephertz_App_Context.vast.getImpTrackingURL()){
				Com_Shephertz_Utility.trackerRequest(impURL);
			}
			String tracker_Url =Com_Shephertz_App_Context.zapakActivityTrackerURL.replaceAll("st=1r", "st=3p");
			Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(tracker_Url)));
			

		}
		activity.onPrepare();
		// Must be set before startVideoDuration, because the poller's loop exits at once while
		// this is false.
		videoRunning = true;
		start();

		if(Com_Shephertz_App_Context.vast != null){
			startVideoDuration();
		}
		activity.startTimer_To_ShowSkipButton();
	}

	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	



	/**
	 * Synchronized because both the polling thread and the completion callback call it, and the
	 * level counter must not advance twice.
	 */
	synchronized void sendVideoStatus(boolean force) {
		// without an ad description there is nothing to track
		if (Com_Shephertz_App_Context.vast == null) {
			return;
		}
		ArrayList<String> trackingURLLst = null;
		// Each branch advances levelTrackingCalled by one, so every quartile's URLs go out at most
		// once and in order; a single call fires at most one level, even if progress has passed
		// several. The end (force) skips the quartiles not reached to the complete URLs.
		if (force && levelTrackingCalled < 4) {
			levelTrackingCalled = 4;
		}
		if (videoPlayedPercent >=0 && levelTrackingCalled == 0){
			levelTrackingCalled++;
			trackingURLLst = Com_Shephertz_App_Context.vast.getStartTrackingURL();
		}else if (videoPlayedPercent >=25 && levelTrackingCalled == 1){
			levelTrackingCalled++;
			trackingURLLst = Com_Shephertz_App_Context.vast.getFirstQuartileTrackingURL();			
		}else if (videoPlayedPercent >=50 && levelTrackingCalled == 2){
			levelTrackingCalled++;
			trackingURLLst = Com_Shephertz_App_Context.vast.getMidpointTrackingURL();			
		}else if (videoPlayedPercent >=75 && levelTrackingCalled == 3){
			levelTrackingCalled++;
			trackingURLLst = Com_Shephertz_App_Context.vast.getThirdQuartileTrackingURL();			
		}else if ((force || videoPlayedPercent >=100) && levelTrackingCalled == 4){
			levelTrackingCalled++;
			trackingURLLst = Com_Shephertz_App_Context.vast.getCompleteTrackingURL();
		}
		
		if(trackingURLLst != null){
			for(String trackingURL :trackingURLLst){
				Com_Shephertz_Utility.trackerRequest(trackingURL);
			}
		}

	}

	

	public void startVideoDuration (){
		new Thread(new Runnable() {
			
			public void run() {
				while(videoRunning) {
					try {
						Thread.sleep(50);
						if(videoRunning){
							int currentPosition = getCurrentPosition();
							int totalDuration = getDuration();
							// For example, 3000 ms of a 12000 ms video gives 25, and integer
							// division truncates. A zero duration throws ArithmeticException,
							// which the catch turns into the end of polling.
							videoPlayedPercent = (currentPosition * 100)/totalDuration;
							sendVideoStatus(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						videoRunning = false;
					}
				}
			}
		}).start();
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if(Com_Shephertz_App_Context.vast != null){
			Com_Shephertz_App_Context.str_Go_ToAdd_Url = Com_Shephertz_App_Context.vast.getClickThrough();
		}
		activity.onTouch();
		if(Com_Shephertz_App_Context.vast != null){
			for(String clickURL : Com_Shephertz_App_Context.vast.getClickTrackingURL())
				Com_Shephertz_Utility.trackerRequest(clickURL);
		}
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}

}
