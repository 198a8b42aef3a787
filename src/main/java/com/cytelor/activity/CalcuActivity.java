/*
 * Income calculator screen. Each click of the calculate button reads the amount, annual rate and
 * days from three fields and shows the expected income with two decimals. The back button closes
 * the screen.
 */
package com.cytelor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.valsalor.StringUtil;

import com.cytelor.R;

//收益计算器
public class CalcuActivity extends BaseActivity {
	private ImageButton vBack = null;
	private EditText vMoney = null;
	private EditText vIncomeRatio = null;
	private EditText vProductTime = null;
	private Button vCalcu = null;
	private TextView vIncome = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calcu);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.back);
		vMoney = (EditText) findViewById(R.id.money);
		vIncomeRatio = (EditText) findViewById(R.id.income_ratio);
		vProductTime = (EditText) findViewById(R.id.product_time);
		vCalcu = (Button) findViewById(R.id.calcuBtn);
		vIncome = (TextView) findViewById(R.id.incomeText);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		vCalcu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 预期收益 = 金额 × 年化收益率% × 天数 / 365，空输入按0计
				double money = StringUtil.valueOfFloat(vMoney.getText().toString(), 0f);
				double ratio = StringUtil.valueOfFloat(vIncomeRatio.getText().toString(), 0f);
				int days = StringUtil.valueOfInt(vProductTime.getText().toString(), 0);
				// Example: 10000 at 4.5 for 90 days gives 10000*4.5/100*90/365 = 110.958..., shown
				// as "110.96". Because money is a double, days is promoted and nothing is lost to
				// integer division.
				double income = money * ratio / 100 * days / 365;
				// String.format uses the default locale, so some devices show a comma as the
				// decimal mark.
				vIncome.setText(String.format("%.2f", income));
			}
		});
	}
}
