/*
 * Confirmation screen for a phone call. init takes the number and the seller name from the
 * launching intent's "telNum" and "sellerName" extras and shows them on two lines. Call starts
 * ACTION_CALL on a tel: URI, and cancel closes the screen.
 */
package com.cytelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytelor.R;

//拨打电话
public class CallActivity extends BaseActivity {
	private TextView vCallView = null;
	private Button vCall = null;
	private Button vCancel = null;

	private String mTelNum = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_call);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vCallView = (TextView) findViewById(R.id.callview);
		vCall = (Button) findViewById(R.id.call);
		vCancel = (Button) findViewById(R.id.cancel);
	}

	@Override
	protected void init() {
		mTelNum = getIntent().getStringExtra("telNum");
		// A missing extra is joined in as the text "null".
		vCallView.setText(getIntent().getStringExtra("sellerName") + "\n" + mTelNum);
	}

	@Override
	protected void setListeners() {
		vCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL places the call at once and needs the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelNum)));
			}
		});
		vCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
