/*
 * Template for the app's screens. Subclasses call setContentView before super.onCreate, so that
 * findViews can look up views, init can fill them and setListeners can attach handlers to them, in
 * that order. Two helpers check connectivity and show a one-button no-network dialog.
 */
package com.cytelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.cytelor.R;
import com.cytelor.utils.ElcUtils;

/**
 * 所有页面的基类：子类先设置布局，再由onCreate依次调用findViews、init、setListeners
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
		init();
		setListeners();
	}

	protected abstract void findViews();

	protected abstract void init();

	protected abstract void setListeners();

	/**
	 * 判断网络是否可用
	 */
	protected boolean yohoIsNetworkAvailable() {
		return ElcUtils.isNetworkAvailable(this);
	}

	/**
	 * 无网络提示框
	 */
	protected void yohoNoNetDialogShow() {
		new AlertDialog.Builder(this).setMessage(R.string.net_work_error)
				.setPositiveButton("确定", null).show();
	}
}
