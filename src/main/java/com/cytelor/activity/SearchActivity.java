/*
 * Collects search filters from five spinners and opens SearchResultActivity with them. Each
 * spinner's listener turns the chosen position into a code. The status, cycle, amount and risk
 * spinners index parallel string arrays, while the seller spinner maps a name back to an ID
 * through SellerInfoManager. A code of "0" means no filter, so only codes other than "0" go into
 * the HashMap sent as the "Condition" extra. The seller spinner is filled from SellerInfoManager's
 * cached names at start and rebuilt after GetSellerInfoTask finishes its request.
 */
package com.cytelor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cytelor.R;
import com.cytelor.controller.RequestManager;
import com.cytelor.controller.SellerInfoManager;
import com.cytelor.model.ResultInfo;
import com.cytelor.model.SellerInfo;

import java.util.HashMap;
import java.util.List;

//条件检索页
public class SearchActivity extends BaseActivity {

	private LinearLayout vSearch = null;
	private Spinner      vSpinnerStatus = null;
	private Spinner      vSpinnerCycel = null;
	private Spinner      vSpinnerMoney = null;
	private Spinner      vSpinnerRisk = null;
	private Spinner      vSpinnerSeller = null;
	
	/**
	 * Selected filter codes, where "0" is the no-filter value; each stays "0" until its spinner
	 * reports a selection.
	 */
	private String       mStatus = "0";
	private String       mCycel = "0";
	private String       mMoney = "0";
	private String       mRisk = "0";
	private String       mSeller = "0";
	
	private ArrayAdapter<String> mAdapter = null;
	/**
	 * Seller names backing the seller spinner; positions in this list line up with spinner
	 * positions, which the seller listener relies on.
	 */
	private List<String>         mNameList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vSearch = (LinearLayout)findViewById(R.id.search);
		vSpinnerStatus = (Spinner)findViewById(R.id.spinner_status);
		vSpinnerCycel = (Spinner)findViewById(R.id.spinner_cycle);
		vSpinnerMoney = (Spinner)findViewById(R.id.spinner_money);
		vSpinnerRisk = (Spinner)findViewById(R.id.spinner_risk);
		vSpinnerSeller = (Spinner)findViewById(R.id.spinner_org);
		
	}

	@Override
	protected void init() {
		mNameList= SellerInfoManager.getSellerNameList();
		// The adapter is set only when the cache already holds names; otherwise the seller spinner
		// stays empty until GetSellerInfoTask completes.
		if(mNameList != null && mNameList.size() > 0){
			mAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, mNameList);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vSpinnerSeller.setAdapter(mAdapter);		
		}
		
		// Seller data is refreshed only when yohoIsNetworkAvailable() is true; otherwise
		// yohoNoNetDialogShow() runs and any cached list stays in use.
		if(yohoIsNetworkAvailable()){
			new GetSellerInfoTask().execute();
		}else{
			yohoNoNetDialogShow();
		}
	}

	@Override
	protected void setListeners() {
		//状态选择
		vSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected( AdapterView<?> parent, View view, int pos,long id) {
				// The position indexes R.array.value_status, so that array must list codes in the
				// same order as the spinner's displayed entries; for example, position 2 yields
				// value_status[2].
				mStatus = getResources().getStringArray(R.array.value_status)[pos];
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//周期选择
		vSpinnerCycel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected( AdapterView<?> parent, View view, int pos,long id) {
				mCycel = getResources().getStringArray(R.array.value_cycle)[pos];
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//投资金额
		vSpinnerMoney.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected( AdapterView<?> parent, View view, int pos,long id) {
				mMoney = getResources().getStringArray(R.array.value_money)[pos];
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//风险选择
		vSpinnerRisk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
			public void onItemSelected( AdapterView<?> parent, View view, int pos,long id) {
				mRisk = getResources().getStringArray(R.array.value_risk)[pos];
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//机构选择
		vSpinnerSeller.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
			public void onItemSelected( AdapterView<?> parent, View view, int pos,long id) {
				// Position 0 is treated as all sellers and keeps the filter off; any other
				// position takes the name at that position and converts it to an ID.
				if(pos == 0){
					mSeller = "0";
				}else{
					String name = mNameList.get(pos);
					mSeller = SellerInfoManager.getIDByName(name);
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		/**
		 * 搜索
		 */
		vSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				}else{
					// A fresh map is built on each click. With only risk set, the map holds just
					// "risklevel"; with nothing set it is empty, and the result page searches with
					// no filters.
					HashMap<String, String> param = new HashMap<String, String>();
					if(!mStatus.equals("0"))
					{
						param.put("status", mStatus);
					}
					if(!mCycel.equals("0"))
					{
						param.put("period", mCycel);
					}
					if(!mMoney.equals("0"))
					{
						param.put("minAmount", mMoney);
					}
					if(!mRisk.equals("0"))
					{
						param.put("risklevel", mRisk);
					}
					if(!mSeller.equals("0"))
					{
						param.put("seller", mSeller);
					}
						
					Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
					Bundle bundle = new Bundle();
					// HashMap is Serializable, which lets it travel in the Bundle;
					// SearchResultActivity reads it back under the same "Condition" key.
					bundle.putSerializable("Condition", param);
					intent.putExtras(bundle);
					startActivity(intent);
				}
						
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fetches seller info off the UI thread through RequestManager; doInBackground returns the
	 * list, or null when no result arrives.
	 */
	private class GetSellerInfoTask extends AsyncTask<Void, Void, List<SellerInfo> > {
		@Override
		protected void onPreExecute() {
		}
	
		@Override  
	    protected List<SellerInfo> doInBackground(Void... arg0) { 
			RequestManager rm = RequestManager.getInstance();
			List<SellerInfo> res = null;
			ResultInfo<SellerInfo> result = rm.getSellerInfo();
			if(result != null){
				res = result.getListInfo();
			}
			return res;
	    }
		
		@Override  
	    protected void onPostExecute(List<SellerInfo> result) {
			// The spinner is rebuilt from SellerInfoManager's name list rather than from the
			// returned list, and this replaces the adapter set in init.
			mNameList= SellerInfoManager.getSellerNameList();
			mAdapter = new ArrayAdapter<String> (SearchActivity.this, android.R.layout.simple_spinner_item, mNameList);			
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vSpinnerSeller.setAdapter(mAdapter);
	    }
	}
}
