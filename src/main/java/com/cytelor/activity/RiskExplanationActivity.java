/*
 * Shows a titled block of text taken from intent extras, with an ad banner below it.
 * DEFAULTCONTENT replaces CONTENT when CONTENT is null or blank. The banner is sized to the screen
 * width, shows the cached small ad at once, and updates after GetAdInfoTask requests a new one.
 */
package com.cytelor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytelor.ElcApplication;
import com.cytelor.R;
import com.cytelor.controller.AdManager;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.AdInfo;
import com.cytelor.utils.AsyncImageView;
import com.cytelor.utils.ElcUtils;

public class RiskExplanationActivity extends BaseActivity {
	
	private ImageButton vBack = null;
	private TextView vRiskExplanation = null;
	private TextView vTitle = null;
	private TextView vExplanTitle = null;
	private AsyncImageView vAd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_risk);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton)findViewById(R.id.back);
		vRiskExplanation = (TextView)findViewById(R.id.txtRisk);
		vTitle = (TextView)findViewById(R.id.tvTitle);
		vExplanTitle = (TextView)findViewById(R.id.explanTitle);
		vAd = (AsyncImageView) findViewById(R.id.feedback_ad);
	}

	@Override
	protected void init() {
		String content = getIntent().getStringExtra("CONTENT");
		String titles = getIntent().getStringExtra("TITLE");
		String explanTitle = getIntent().getStringExtra("EXPLANTITLE");
		String defaultContent = getIntent().getStringExtra("DEFAULTCONTENT");
		
		vTitle.setText(titles);
		vExplanTitle.setText(explanTitle);
		
		// Whitespace-only content counts as empty: "  " trims to length 0 and is replaced by the
		// default.
		if(content == null || content.trim().length() <= 0){
			content = defaultContent;
		}		
		vRiskExplanation.setText(content);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vAd.getLayoutParams();
		ElcUtils.getScreenSize(this);
		if(ElcApplication.SCREEN_W > 0){
			// Keeps a 640:98 aspect ratio, multiplying before dividing. Example: a width of 720
			// gives 70560 / 640 = 110, with 110.25 truncated. When SCREEN_W is not positive, the
			// layout's own size is kept.
			int adHeight = ElcApplication.SCREEN_W * 98/640;
			lp.width = ElcApplication.SCREEN_W;
			lp.height = adHeight;
			vAd.setLayoutParams(lp);
		}
		// Shows the small ad already held so the banner has an image while the request runs; a
		// null ad or empty URL leaves the layout's default.
		AdInfo adInfo = AdManager.getSamllAdInfo();
		if(adInfo != null && adInfo.getImageUrl() != null && adInfo.getImageUrl().length() > 0){
			vAd.setSource(adInfo.getImageUrl(), R.drawable.default_banner, false);
		}
		new GetAdInfoTask().execute();
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RiskExplanationActivity.this.finish();
			}
		});
	}
	
	class GetAdInfoTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			RequestManager reqManager = RequestManager.getInstance();
			reqManager.getSmallAdInfo();
			return null;
		}

		/**
		 * Runs on the main thread after the request and repeats the cached-ad check, so a newly
		 * fetched image replaces the first one.
		 */
		@Override
		protected void onPostExecute(Void result) {
			AdInfo adInfo = AdManager.getSamllAdInfo();
			if(adInfo != null && adInfo.getImageUrl() != null && adInfo.getImageUrl().length() > 0){
				vAd.setSource(adInfo.getImageUrl(), R.drawable.default_banner, false);
			}
		}
		
	}

}
