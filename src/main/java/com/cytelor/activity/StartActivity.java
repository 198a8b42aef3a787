/*
 * Splash screen that shows a home advertisement and then moves on to MainFrameActivity. On
 * creation it records the screen size and loads stored alarm info through ElcAlarmManager. init
 * sizes the ad area, shows any cached home ad and starts two tasks. GetAdInfoTask requests home
 * and small ad info and then redraws the image. IntentTask waits three seconds, opens
 * MainFrameActivity and finishes this activity.
 */
package com.cytelor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytelor.ElcApplication;
import com.cytelor.R;
import com.cytelor.controller.AdManager;
import com.cytelor.controller.ElcAlarmManager;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.AdInfo;
import com.cytelor.utils.AsyncImageView;
import com.cytelor.utils.ElcUtils;

public class StartActivity extends BaseActivity {
	private AsyncImageView vAdIamge = null;
	private LinearLayout   vAdLayout = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		super.onCreate(savedInstanceState);
		ElcUtils.getScreenSize(StartActivity.this);
		ElcAlarmManager.getStorageAlarmInfo(getApplicationContext());
	}

	@Override
	protected void findViews() {
		vAdIamge = (AsyncImageView)findViewById(R.id.homeAd);
		vAdLayout = (LinearLayout)findViewById(R.id.adLayout);
	}

	@Override
	protected void init() {
		// The screen size is read again here in case the call in onCreate left either dimension at
		// zero.
		if(ElcApplication.SCREEN_W == 0 || ElcApplication.SCREEN_H == 0){
			ElcUtils.getScreenSize(StartActivity.this);
		}
		
		if(ElcApplication.SCREEN_W > 0){
			// Keeps a 640:960 aspect ratio and multiplies before dividing so integer division does
			// not truncate early; for example, width 720 gives 720*960/640 = 1080.
			int  bannerHeight = ElcApplication.SCREEN_W * 960 / 640;
			RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(ElcApplication.SCREEN_W, bannerHeight);
			vAdLayout.setLayoutParams(lp);  
		}
		
		AdInfo info = AdManager.getHomeAdInfo();
		// The cached ad is shown at once so the splash is not blank while the refresh runs. A
		// missing or empty URL leaves the layout's image as it is.
		if(info != null && info.getImageUrl() != null && info.getImageUrl().length() > 0){
			vAdIamge.setSource(info.getImageUrl(), R.drawable.default_home_ad, false);
		}
		new GetAdInfoTask().execute();
		new IntentTask().execute();
		
	}

	@Override
	protected void setListeners() {
		
	}
	
	class IntentTask extends AsyncTask<Void,Void,Void> {  
		@Override  
		protected Void doInBackground(Void... params) {  
			try {  
				// The three-second sleep sets the splash duration; if the thread is interrupted,
				// the wait ends early and navigation still happens.
				Thread.sleep(3000);  
			}catch (InterruptedException e) {  
				e.printStackTrace();  
			}  
			return null;
		}  
	      
	    @Override  
	    protected void onPostExecute(Void result) {  
	        super.onPostExecute(result);  
	        Intent _intent = new Intent();  
	        _intent.setClass(getApplicationContext(), 
	        		MainFrameActivity.class);  
	        startActivity(_intent);
	        // finish() removes the splash from the back stack, so pressing Back on the main screen
	        // does not return here.
	        finish();
	    }  
	}
	
	class GetAdInfoTask extends AsyncTask<Void,Void,Void>{  
		@Override  
		protected Void doInBackground(Void... params) {  
			 RequestManager rm = RequestManager.getInstance();
			 rm.getHomeAdInfo();	
			 rm.getSmallAdInfo();
			 return null;
		}  
	      
	    @Override  
	    protected void onPostExecute(Void result) {  
	        // Reads AdManager again after both requests return and shows its image only when the
	        // URL is non-empty.
	        AdInfo info = AdManager.getHomeAdInfo();
			if(info != null && info.getImageUrl() != null && info.getImageUrl().length() > 0){
				vAdIamge.setSource(info.getImageUrl(), R.drawable.default_home_ad, false);
			}
	    }  
	}
	
	
}
