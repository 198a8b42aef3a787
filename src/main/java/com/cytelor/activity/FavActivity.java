/*
 * Favorites screen. The list shows FavManager's stored products through a ProductAdapter in
 * favorite mode and is reloaded on every onResume and after each delete. The edit button toggles
 * the adapter's edit flag. A delete removes the product through FavManager and then reloads.
 * Tapping a row opens ProductDetailActivity with the product under "PRODUCTINFO".
 */
package com.cytelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cytelor.R;
import com.cytelor.controller.FavManager;
import com.cytelor.model.ProductInfo;
import com.cytelor.utils.ProductAdapter;

import java.util.List;

//收藏夹
public class FavActivity extends BaseActivity {
	private Button vEdit = null;
	private ListView vList = null;

	private List<ProductInfo> mInfoList = null;
	private ProductAdapter mAdapter = null;
	/**
	 * Toggled by the edit button and copied into the adapter. It starts false each time the screen
	 * is created.
	 */
	private boolean mIsEditStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fav);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vEdit = (Button) findViewById(R.id.edit);
		vList = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void init() {
		// The adapter starts with no data. The first load comes from onResume, which runs after
		// onCreate.
		mAdapter = new ProductAdapter(FavActivity.this, null);
		mAdapter.setmIsFav(true);
		vList.setAdapter(mAdapter);
	}

	@Override
	protected void setListeners() {
		// 编辑状态下显示删除按钮
		vEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIsEditStatus = !mIsEditStatus;
				vEdit.setText(mIsEditStatus ? "完成" : "编辑");
				mAdapter.setmIsEditStatus(mIsEditStatus);
				mAdapter.notifyDataSetChanged();
			}
		});
		mAdapter.setOnDeleteButtonClickListener(new ProductAdapter.DeleteButtonClickListener() {
			public void delete(int position, ProductInfo info) {
				FavManager.deleteProduct(info);
				refresh();
			}
		});
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores a tap on a position the current list no longer holds, for example after
				// a reload shortened it.
				if (mInfoList != null && mInfoList.size() > position) {
					Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
					intent.putExtra("PRODUCTINFO", mInfoList.get(position));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从详情页返回时收藏可能已改变
		refresh();
	}

	/**
	 * Takes a fresh list from FavManager each time instead of editing the old one, so the screen
	 * always matches the stored favorites.
	 */
	private void refresh() {
		mInfoList = FavManager.getFavProductList();
		mAdapter.setDataSource(mInfoList);
		mAdapter.notifyDataSetChanged();
	}
}
