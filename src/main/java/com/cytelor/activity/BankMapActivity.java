/*
 * Shows a Baidu map centred on the user's position, with markers for the branches of the bank
 * whose ID arrives in the "bankID" extra. init starts a LocationClient; its listener updates the
 * location overlay's data and re-centres the map on every fix. init also launches
 * GetBranchInfoTask, which fetches the branches in the background and turns each branch that has
 * coordinates into a marker on an ElcItemizedOverlay. Tapping a marker stores the branch name and
 * phone number in activity fields and shows a popup bitmap. Tapping the popup opens CallActivity
 * with those two values.
 */
package com.cytelor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cytelor.ElcApplication;
import com.cytelor.R;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.BranchInfo;
import com.cytelor.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

/*  银行地图 */
public class BankMapActivity extends BaseActivity {
	// 返回按钮
	private ImageButton vBack = null;
	// MapView 组件,地图主控制器
	static MapView mMapView = null;
	private MapController mMapController = null;
	public MKMapViewListener mMapListener = null;
	FrameLayout mMapViewContainer = null;
	// 定位监听
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	// 定位图层
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * One LocationData instance is shared: the overlay receives it in init, and the listener
	 * overwrites its fields on each fix.
	 */
	private LocationData locData = null;

	/**
	 * mBankID selects which bank's branches are requested; mBankName and mPhoneNum hold the values
	 * of the last tapped marker for the popup click.
	 */
	private String mBankID = null;
	private String mBankName = null;
	private String mPhoneNum = null;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bankmap);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		// 返回按钮
		vBack = (ImageButton) findViewById(R.id.back);
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.mapView);
	}

	@Override
	protected void init() {
		mMapController = mMapView.getController();
		mMapView.setLongClickable(true);

		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// bd09ll requests coordinates in Baidu's own latitude/longitude system, which the
		// GeoPoints built from them expect.
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 设置地图当前缩放级别
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);

		mLocClient.registerLocationListener(myListener);

		// The overlay starts with an empty LocationData, and MyLocationListenner fills it when the
		// first fix arrives.
		myLocationOverlay = new MyLocationOverlay(mMapView);
		locData = new LocationData();

		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();

		mMapView.refresh();

		// The ID must be read before the task starts, because doInBackground reads mBankID.
		mBankID = getIntent().getStringExtra("bankID");

		if (!yohoIsNetworkAvailable()) {
			yohoNoNetDialogShow();
		} else {
			new GetBranchInfoTask().execute();
		}
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mMapView.regMapViewListener(ElcApplication.mBMapManager, mMapListener);
	}

	@Override
	protected void onPause() {
		// The MapView receives each lifecycle call so that it pauses and resumes along with the
		// activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop and the map is released when the screen closes.
		mLocClient.stop();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Map state is saved and restored together with the activity's own state.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	// Inner Class-ElcItemizedOverlay
	class ElcItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private Context mContext = null;

		// pop 对象
		private PopupOverlay pop = null;

		public ElcItemizedOverlay(Drawable marker, Context context,
				MapView mapView) {
			super(marker, mapView);
			mContext = context;
			// The popup is bound to the static mMapView. Its click reads mBankName and mPhoneNum,
			// so it depends on onTap having set them for the marker being shown.
			pop = new PopupOverlay(BankMapActivity.mMapView,
					new PopupClickListener() {
						@Override
						public void onClickedPopup(int index) {
							// call
							Intent intent = new Intent(
									getApplicationContext(),
									CallActivity.class);
							intent.putExtra("sellerName", mBankName);
							intent.putExtra("telNum", mPhoneNum);
							startActivity(intent);
						}
					});
		}

		/**
		 * 单击事件回调函数
		 */
		@Override
		protected boolean onTap(int index) {
			// The snippet holds the phone number and the title's first line holds the branch name,
			// as GetBranchInfoTask builds them: for the title A\r\n地址:B\r\n电话:C the name is A.
			mPhoneNum = getItem(index).getSnippet();
			String title = getItem(index).getTitle();
			mBankName = title.substring(0, title.indexOf("\r\n"));
			// 将View转换为图片
			Bitmap bmp = convertViewToBitmap(title);
			// 设置pop点：参数：原图片，源图片描点在原图片的位置；
			pop.showPopup(bmp, getItem(index).getPoint(), 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// A tap on an empty part of the map hides any open popup before the default handling
			// runs.
			if (pop != null) {
				pop.hidePop();
			}
			super.onTap(pt, mapView);
			return false;
		}

		/**
		 * 将地图上气泡的view对象转换为bitmap
		 * 
		 * @param text
		 * @return Bitmap
		 */
		public Bitmap convertViewToBitmap(String text) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.map_popup_overlay, null);
			TextView popupName = (TextView) view
					.findViewById(R.id.tv_popup_name);
			// SpannableString对象会让文本更生动
			SpannableString msp = new SpannableString(text);
			// 设置字体大小
			msp.setSpan(new AbsoluteSizeSpan(24), 0, text.indexOf("\r\n"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The span makes the first line, the branch name, 24 pixels tall; the address and
			// phone lines keep the size set by the layout.
			popupName.setText(msp);
			view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The view is never attached to a window, so it is measured and laid out by hand
			// before its drawing cache can hold the rendered popup.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			return view.getDrawingCache();
		}
	}

	private class GetBranchInfoTask extends
			AsyncTask<Void, Void, List<BranchInfo>> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<BranchInfo> doInBackground(Void... params) {
			// Get data
			RequestManager manager = RequestManager.getInstance();
			// Runs off the main thread with the bank ID from the launching intent; a null response
			// gives a null list, which onPostExecute skips.
			ResultInfo<BranchInfo> info = manager.getBranches(mBankID);
			List<BranchInfo> list = null;
			if (info != null) {
				list = info.getListInfo();
			}

			return list;
		}

		/**
		 * Adds a map marker for each branch that has coordinates
		 * 
		 */
		@Override
		protected void onPostExecute(List<BranchInfo> result) {
			if (result != null && result.size() > 0) {
				List<OverlayItem> infoList = new ArrayList<OverlayItem>();
				for (int i = 0; i < result.size(); i++) {
					BranchInfo info = result.get(i);
					// Branches missing either coordinate are skipped, so they get no marker.
					if (info == null || info.getLat() == null
							|| info.getLon() == null) {
						continue;
					}
					double lat = Double.valueOf(info.getLat());
					double lon = Double.valueOf(info.getLon());
					// GeoPoint takes microdegrees, so a latitude of 31.5 becomes 31500000.
					GeoPoint pt = new GeoPoint((int) (lat * 1E6),
							(int) (lon * 1E6));

					// onTap splits these three lines and convertViewToBitmap styles them; the
					// phone number also goes in separately as the snippet.
					String title = info.getBranchName() + "\r\n" + "地址:"
							+ info.getAddress() + "\r\n" + "电话:"
							+ info.getPhoneNum();
					// 用OverlayItem准备Overlay数据
					OverlayItem item = new OverlayItem(pt, title,
							info.getPhoneNum());
					// 设置覆盖物样式
					item.setMarker(getResources().getDrawable(
							R.drawable.icon_mark));
					infoList.add(item);
				}

				// 生成自己的处理类，将准备好的数据加进去
				ElcItemizedOverlay itemOverlay = new ElcItemizedOverlay(
						getResources().getDrawable(R.drawable.icon_mark),
						BankMapActivity.this, mMapView);
				// All markers go into a single overlay, which is added to the map once and then
				// drawn by the refresh.
				itemOverlay.addItem(infoList);

				// 将处理类加到地图中显示
				mMapView.getOverlays().add(itemOverlay);
				mMapView.refresh();
			}
		}
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Writing into the shared locData and passing it to setData again moves the
				// location marker; the refresh makes the change visible.
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// 更新定位数据
				myLocationOverlay.setData(locData);
				// 更新图层数据执行刷新后生效
				mMapView.refresh();
				// Every fix re-centres the map on the user, converting degrees to microdegrees the
				// same way as for the branch markers.
				mMapController.animateTo(new GeoPoint((int) (locData.latitude
						* 1e6), (int) (locData.longitude * 1e6)), mHandler
						.obtainMessage(1));
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
