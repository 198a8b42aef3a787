/*
 * Home screen listing recommended products. init attaches an empty ProductAdapter and loads the
 * day list, and the two buttons reload with "0" or "1". Each load checks the network, fetches on a
 * background GetRecommendTask and swaps the adapter's data on the UI thread. A row tap opens
 * ProductDetailActivity with that product under "PRODUCTINFO".
 */
package com.cytelor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cytelor.R;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.ProductInfo;
import com.cytelor.model.ResultInfo;
import com.cytelor.utils.ProductAdapter;

import java.util.List;

//首页：推荐理财产品
public class HomeActivity extends BaseActivity {
	private Button vSun = null;
	private Button vNight = null;
	private ListView vList = null;

	/**
	 * Replaced whole by each finished load. The row-click guard reads it, so it has to match what
	 * the adapter shows.
	 */
	private List<ProductInfo> mInfoList = null;
	private ProductAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vSun = (Button) findViewById(R.id.sun);
		vNight = (Button) findViewById(R.id.night);
		vList = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void init() {
		mAdapter = new ProductAdapter(HomeActivity.this, null);
		vList.setAdapter(mAdapter);
		loadData("0");
	}

	@Override
	protected void setListeners() {
		// 白天理财
		vSun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadData("0");
			}
		});
		// 夜间理财
		vNight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadData("1");
			}
		});
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mInfoList != null && mInfoList.size() > position) {
					Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
					intent.putExtra("PRODUCTINFO", mInfoList.get(position));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * @param dayOrNight "0"白天，"1"夜间
	 */
	private void loadData(String dayOrNight) {
		if (yohoIsNetworkAvailable()) {
			// A new task starts on every click, even while one is running. Each task replaces the
			// list when it completes, so the one that finishes last decides what is shown.
			new GetRecommendTask().execute(dayOrNight);
		} else {
			yohoNoNetDialogShow();
		}
	}

	private class GetRecommendTask extends AsyncTask<String, Void, List<ProductInfo>> {
		@Override
		protected List<ProductInfo> doInBackground(String... params) {
			ResultInfo<ProductInfo> result = RequestManager.getInstance().getRecommendData(params[0], 0, 19);
			// A null result and a null list both reach onPostExecute as null, and that null
			// becomes the adapter's data source.
			return result == null ? null : result.getListInfo();
		}

		@Override
		protected void onPostExecute(List<ProductInfo> result) {
			// Runs on the UI thread, so the field and the adapter are updated together before the
			// list redraws.
			mInfoList = result;
			mAdapter.setDataSource(mInfoList);
			mAdapter.notifyDataSetChanged();
		}
	}
}
