/*
 * Runs the product search for the conditions passed in the "Condition" extra and shows the results
 * in a paged list. SearchTask asks RequestManager for one page of mLen items. The first page
 * replaces the list and shows a progress dialog, and later pages are appended. A scroll listener
 * starts the next page when the end of the list is reached. It is guarded by mHasMore and mIsWork,
 * so one load runs at a time and loading stops after a short or empty page. Tapping a row opens
 * ProductDetailActivity for that product.
 */
package com.cytelor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cytelor.R;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.ProductInfo;
import com.cytelor.model.ResultInfo;
import com.cytelor.utils.ProductAdapter;

import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity {

	private ListView                 vList = null;
	private View                     vMore = null;
	
	private List<ProductInfo>        mInfoList = null;
	private ProductAdapter           mAdapter  = null;
	private ImageButton              vBack = null;
	private Map<String, String>      mCondition = null;
	/**
	 * Zero-based page index; each page covers items mStart*mLen through mStart*mLen+mLen-1.
	 */
	private int                      mStart = 0;
	private int                      mLen = 20;
	private boolean                  mHasMore = true;
	/**
	 * True from onPreExecute to onPostExecute of a SearchTask, which stops the scroll listener
	 * from starting a second load.
	 */
	private boolean                  mIsWork = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchresult);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton)findViewById(R.id.back);
		vList = (ListView)findViewById(R.id.list);
		vMore = getLayoutInflater().inflate(R.layout.view_loadmore, null);
		// The footer is added before init sets the adapter, and it stays until a short or empty
		// page removes it.
		vList.addFooterView(vMore);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		// mCondition stays null when the extra is absent, and that value is passed straight to
		// RequestManager.search.
		if (bundle.containsKey("Condition")) {
			mCondition = (Map<String, String>)bundle.get("Condition");
		}
		
		mAdapter = new ProductAdapter(SearchResultActivity.this, null);
		vList.setAdapter(mAdapter);
		new SearchTask().execute();
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 *  产品列表点击事件
		 */
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The size check skips the footer row, whose position lies past the end of
				// mInfoList.
				if(mInfoList != null && mInfoList.size() > position){
					ProductInfo info = mInfoList.get(position);
					if(info != null){
						Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
						intent.putExtra("PRODUCTINFO", info);					
						startActivity(intent);
					}
				}
			}
		});
		
		vList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			public void onScrollStateChanged(AbsListView lv, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer, so this fires when the footer comes into
				// view. The firstVisibleItem check keeps it from firing while the list sits at its
				// top, such as when every row fits on screen.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& firstVisibleItem != 0){
					if(mHasMore && !mIsWork){
						mStart ++;
						new SearchTask().execute();
					}	
				}
			}
		});
	}	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private class SearchTask extends AsyncTask<Void, Void, List<ProductInfo> > {
		ProgressDialog progressDialog = null;
		@Override
		protected void onPreExecute() {
			if(mStart == 0){
				progressDialog = new ProgressDialog(SearchResultActivity.this);
				progressDialog.setMessage(getResources().getString(R.string.data_laoding));
				progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
				progressDialog.show();
				progressDialog.setCancelable(true);
			}
			mIsWork = true;
		}
	
		@Override  
	    protected List<ProductInfo> doInBackground(Void... arg0) { 
			RequestManager rm = RequestManager.getInstance();
			List<ProductInfo> res = null;		
			// With mStart 2 and mLen 20, items 40 through 59 are requested; end is inclusive.
			int start = mStart * mLen;
			int end = mLen + start - 1;
			ResultInfo<ProductInfo> result = rm.search(mCondition, start, end);
			if(result != null){
				res = result.getListInfo();
			}
			return res;
	    }
		
		@Override  
	    protected void onPostExecute(List<ProductInfo> result) {

			if(result != null && result.size() > 0){
				if(mStart == 0){
					mInfoList = result;
				}else{
					mInfoList.addAll(result);
				}
				
				// A page shorter than mLen is taken as the last one; for example, a page of 13
				// items ends paging.
				if(result.size() < mLen){
					vList.removeFooterView(vMore);
					mHasMore = false;
				}
			}else{
				vList.removeFooterView(vMore);
				// An empty first page means no matches, so the user is told and sent back to
				// change the conditions.
				if(mStart == 0){
					Toast.makeText(getApplicationContext(), "没有符合条件的数据,请重置条件后重新查询", Toast.LENGTH_SHORT).show();
					finish();
				}else if(result == null){
					// A failed page is asked for again on the next scroll to the bottom.
					mStart --;
				}else{
					// An empty page ends the list.
					mHasMore = false;
				}
			}
			
			// The adapter is refreshed on every outcome, and mIsWork is cleared last so the next
			// scroll can load again.
			mAdapter.setDataSource(mInfoList);
			mAdapter.notifyDataSetChanged();
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			mIsWork = false;
	    }
	}	

}
