/*
 * Launch screen that shows a black full-screen placeholder and then decides whether an ad comes
 * before the app. On each onStart it checks for a network connection. Without one, it trims the
 * cache and opens InlogicSimpleActivity. With one, it runs FetchAdUrlAsyncTask, which shows a
 * blocking progress dialog and sends device details through Com_Shephertz_ZapakRestService on a
 * background thread. It then starts the ad activity or the app depending on
 * Com_Shephertz_App_Context.bol_Error_Msg. Both paths finish this activity, so Back does not
 * return to it.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class Com_Shephertz_ZapakLauncher extends Activity 
{
	private ProgressDialog loadingProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.BLACK);
        setContentView(linearLayout);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// Runs on every onStart, so coming back to this activity before it finishes starts another
		// fetch.
		if (Com_Shephertz_Utility.haveNetworkConnection(this)) 
		{
			new FetchAdUrlAsyncTask().execute();
		}
		else
		{
			Com_Shephertz_Utility.trimCache(this);
			startActivity(new Intent(this, InlogicSimpleActivity.class));
			this.finish();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		// Dismissing here also means onPostExecute, which acts only while the dialog is showing,
		// will not navigate after the activity has stopped.
		if(loadingProgressBar != null)
		{
			if(loadingProgressBar.isShowing())
			{
				loadingProgressBar.dismiss();
			}
		}
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public void onReStart()
	{
		super.onRestart();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	class FetchAdUrlAsyncTask extends AsyncTask<String, Long, Integer>
	{
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			loadingProgressBar = ProgressDialog.show(Com_Shephertz_ZapakLauncher.this, "Connecting...", "Please wait...", true, false);
		}
		
		@Override
		protected Integer doInBackground(String... params) 
		{
		
			try
			{
				// Width and height are the display size in pixels; a null device id becomes an
				// empty string through emptyIfNull.
				TelephonyManager tm = (TelephonyManager)Com_Shephertz_ZapakLauncher.this.getSystemService(Context.TELEPHONY_SERVICE);
	        	Display display = getWindowManager().getDefaultDisplay();               
	            int pWidth = display.getWidth();
	            int pHeight = display.getHeight();
	            StringBuffer device_properties =  Com_Shephertz_Utility.getDevice_Param(Com_Shephertz_ZapakLauncher.this, pWidth, pHeight);
	            
	            
	            // The request is made only by constructing the service object, which is then
	            // discarded.
	            new Com_Shephertz_ZapakRestService(
	        			Com_Shephertz_ZapakLauncher.this, 
	        			"http://zapakconnect.com/zcw/index.php/wrapper/glogAnd", 
	        			device_properties, 
	        			"0", 
	        			Build.MANUFACTURER,
	        			Com_Shephertz_Utility.emptyIfNull(tm.getDeviceId()));
			} 
			catch (Exception e) 
			{
				// A failure is only printed; onPostExecute still runs and chooses between ad and
				// app from bol_Error_Msg.
				e.printStackTrace();
			}
	        
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) 
		{
			super.onPostExecute(result);
			
			try 
			{
				// Navigation happens only if the dialog still exists and is showing, which ties it
				// to the activity not having stopped in the meantime.
				if(loadingProgressBar != null)
				{
					if(loadingProgressBar.isShowing())
					{
						loadingProgressBar.dismiss();
						if(!Com_Shephertz_App_Context.bol_Error_Msg)
						{
							Com_Shephertz_Utility.printLogs("Ad", "going to show ad");
							goToAd();
						}
						else
						{
							Com_Shephertz_Utility.printLogs("Ad", "going to show app");
							goToApp();
						}
					}
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}//onPostExecute(Integer result)
		
		/**
		 * Finishing the launcher after starting the next screen keeps it out of the back stack.
		 */
		private void goToAd()
		{
			startActivity(new Intent(Com_Shephertz_ZapakLauncher.this, Com_Shephertz_ZapakAdActivity.class));
			Com_Shephertz_ZapakLauncher.this.finish();
		}
		
		private void goToApp()
		{
			startActivity(new Intent(Com_Shephertz_ZapakLauncher.this, InlogicSimpleActivity.class));
			Com_Shephertz_ZapakLauncher.this.finish();
		}
		
	}

}
