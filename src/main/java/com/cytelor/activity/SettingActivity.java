/*
 * Settings screen that shows the app version and opens four entries: two text pages in
 * RiskExplanationActivity, a feedback screen, and the app-market page for this package.
 */
package com.cytelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valsalor.Model.VersionBaseInfo;
import cn.valsalor.SystemUtil;

import com.cytelor.R;

//设置
public class SettingActivity extends BaseActivity {
	private RelativeLayout vAboutLayout      = null;
	private RelativeLayout vDeclareLayout    = null;
	private RelativeLayout vFeedbackLayout   = null;
	private RelativeLayout vAssessLayout     = null;
	
	private TextView       vVerInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vAboutLayout = (RelativeLayout)findViewById(R.id.setting_about);
		vDeclareLayout = (RelativeLayout)findViewById(R.id.setting_declare);
		vFeedbackLayout = (RelativeLayout)findViewById(R.id.setting_feedback);
		vAssessLayout = (RelativeLayout)findViewById(R.id.setting_assess);
		
		vVerInfo = (TextView)findViewById(R.id.verinfo);
	}

	@Override
	protected void init() {
		
		VersionBaseInfo verInfo = SystemUtil.getAppVerInfo(getApplicationContext());
		// When version info is missing, the text view keeps what the layout defines. A version
		// name N and code C give " VN 更新序列号: Build C".
		if(verInfo != null){
			String ver = " V" + verInfo.mVerName;
			String code = " 更新序列号: Build " + verInfo.mVerCode;
			vVerInfo.setText(ver + code);
		}
	}

	@Override
	protected void setListeners() {
		vAboutLayout.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// About and disclaimer both open RiskExplanationActivity and differ only in their
				// extras: body text from resources, plus DEFAULTCONTENT, TITLE and EXPLANTITLE.
				Intent intent = new Intent(getApplicationContext(), RiskExplanationActivity.class);
				intent.putExtra("CONTENT",getResources().getString(R.string.about_explan));
				intent.putExtra("DEFAULTCONTENT","关于");
				intent.putExtra("TITLE", getResources().getString(R.string.about));
				intent.putExtra("EXPLANTITLE", "关于本应用:");
				startActivity(intent);
			}
		});
		
		vDeclareLayout.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), RiskExplanationActivity.class);
				intent.putExtra("CONTENT",getResources().getString(R.string.declare_explan));
				intent.putExtra("DEFAULTCONTENT","免责声明");
				intent.putExtra("TITLE", getResources().getString(R.string.declare));
				intent.putExtra("EXPLANTITLE", "免责声明:");
				startActivity(intent);
			}
		});
		
		vFeedbackLayout.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
				startActivity(intent);
				
			}
		});
		
		vAssessLayout.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// The market: URI asks an installed app store to open this app's own listing,
				// built from getPackageName().
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
