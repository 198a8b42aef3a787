/*
 * Feedback form. init sizes the ad banner to the screen width and loads the stored small ad's
 * image into it. Submit checks the network, then sends the mail and feedback text on a background
 * FeedbackTask. The task's result picks the toast: null means a network error, success closes the
 * screen, and any other result shows the failure text.
 */
package com.cytelor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytelor.ElcApplication;
import com.cytelor.R;
import com.cytelor.controller.AdManager;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.AdInfo;
import com.cytelor.model.ResultInfo;
import com.cytelor.utils.AsyncImageView;
import com.cytelor.utils.ElcUtils;

//意见反馈
public class FeedbackActivity extends BaseActivity {
	private ImageButton vBack = null;
	private EditText vMail = null;
	private EditText vFeedback = null;
	private Button vCommit = null;
	private AsyncImageView vAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.back);
		vMail = (EditText) findViewById(R.id.mail);
		vFeedback = (EditText) findViewById(R.id.feedback);
		vCommit = (Button) findViewById(R.id.feedback_commit);
		vAd = (AsyncImageView) findViewById(R.id.feedback_ad);
	}

	@Override
	protected void init() {
		// 广告条与说明页相同：按屏宽640:98显示已存的小广告
		ElcUtils.getScreenSize(this);
		if (ElcApplication.SCREEN_W > 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vAd.getLayoutParams();
			lp.width = ElcApplication.SCREEN_W;
			// Example: a 1080 px wide screen gives a 1080 x 165 banner, since 1080*98/640 =
			// 165.375 is truncated in integer math.
			lp.height = ElcApplication.SCREEN_W * 98 / 640;
			vAd.setLayoutParams(lp);
		}
		AdInfo adInfo = AdManager.getSamllAdInfo();
		// A missing or empty image URL skips loading and keeps the layout's own image.
		if (adInfo != null && adInfo.getImageUrl() != null && adInfo.getImageUrl().length() > 0) {
			vAd.setSource(adInfo.getImageUrl(), R.drawable.default_banner, false);
		}
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		vCommit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				} else {
					// Both texts are passed as typed, so empty fields are sent as empty strings.
					new FeedbackTask().execute(vMail.getText().toString(), vFeedback.getText().toString());
				}
			}
		});
	}

	private class FeedbackTask extends AsyncTask<String, Void, ResultInfo<String>> {
		@Override
		protected ResultInfo<String> doInBackground(String... params) {
			// params[0] is the mail and params[1] the feedback text, in the order execute received
			// them.
			return RequestManager.getInstance().feedback(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(ResultInfo<String> result) {
			// A null result is reported with the same string as the no-network dialog.
			if (result == null) {
				Toast.makeText(getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
			} else if (result.isSuccess()) {
				Toast.makeText(getApplicationContext(), "反馈成功，谢谢您的意见", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), result.getFailInfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
