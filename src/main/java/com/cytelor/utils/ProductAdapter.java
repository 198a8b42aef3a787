/*
 * List adapter that renders ProductInfo rows from the product_item layout, either as a full
 * listing or as a favourites list with an optional delete button. initView finds the child views
 * once and stores them in a ViewHolder tag, and bindView reads that tag to fill each row. The
 * favourites and edit flags decide what is visible, and delete clicks go to a listener registered
 * from outside.
 */
package com.cytelor.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valsalor.EfficientAdapter;
import cn.valsalor.StringUtil;

import com.cytelor.ConfigManager;
import com.cytelor.R;
import com.cytelor.model.ProductInfo;

import java.util.List;

public class ProductAdapter extends EfficientAdapter<ProductInfo> {
	/**
	 * 收藏夹中删除的监听
	 */
	public interface DeleteButtonClickListener {
		/**
		 * Receives the position and product captured when the row was last bound.
		 */
		public void delete(int position, ProductInfo info);
	}

	private boolean mIsFav = false;
	private boolean mIsEditStatus = false;
	private DeleteButtonClickListener mDeleteButtonClickListener = null;

	public ProductAdapter(Context context,List<ProductInfo> dataList){
		super(context, dataList);
	}
	
	/**
	 * Both flags are read only in bindView, so a change appears on rows as they are next bound.
	 */
	public void setmIsFav(boolean mIsFav) {
		this.mIsFav = mIsFav;
	}

	public void setmIsEditStatus(boolean mIsEditStatus) {
		this.mIsEditStatus = mIsEditStatus;
	}

	public void setOnDeleteButtonClickListener(DeleteButtonClickListener listener) {
		this.mDeleteButtonClickListener = listener;
	}

	@Override
	protected int getItemLayout() {
		return R.layout.product_item;
	}

	@Override
	protected void initView(View v) {
		ViewHolder holder = new ViewHolder();
		holder.vItem = (LinearLayout)v.findViewById(R.id.item);
		holder.vDel = (ImageButton)v.findViewById(R.id.del);
		holder.vDel.setClickable(true);
		holder.vOrgIcon = (AsyncImageView) v.findViewById(R.id.seller_logo);
		holder.vProductName = (TextView) v.findViewById(R.id.product_name);
		holder.vProductTime = (TextView) v.findViewById(R.id.product_time);
		holder.vProductIncome = (TextView) v.findViewById(R.id.product_income);
		holder.vMinMoney = (TextView) v.findViewById(R.id.min_money);
		holder.vStatus= (TextView) v.findViewById(R.id.status);
		holder.vInfo = (LinearLayout)v.findViewById(R.id.info);
		holder.vPer = (TextView)v.findViewById(R.id.tvPer);
		v.setTag(holder);
	}

	@Override
	protected void bindView(View v, final ProductInfo data, final int pos) {
		ViewHolder holder = (ViewHolder) v.getTag();

		// A null item leaves the row showing whatever its previous binding set.
		if (data != null) {
			
			if (mIsEditStatus){
				holder.vDel.setVisibility(View.VISIBLE);
			} else {
				holder.vDel.setVisibility(View.GONE);
			}
			holder.vOrgIcon.setSource(data.getSellerLogoUrl(), R.drawable.default_logo, false);
			holder.vProductName.setText(data.getProductName());
			String sellStatus = "";
			// A status with no entry in ConfigManager.SellStatus shows as empty text.
			if (ConfigManager.SellStatus.containsKey(data.getStatus())) {
				sellStatus = ConfigManager.SellStatus.get(data.getStatus());
			}
			holder.vStatus.setText(sellStatus);
			
			if (mIsFav) {
				holder.vInfo.setVisibility(View.GONE);
			} else {
				holder.vInfo.setVisibility(View.VISIBLE);
				holder.vProductTime.setVisibility(View.VISIBLE);
				holder.vProductIncome.setVisibility(View.VISIBLE);
				holder.vMinMoney.setVisibility(View.VISIBLE);
				holder.vProductTime.setText("期限:"+data.getProductTime());
				holder.vProductIncome.setText(data.getIncome());
				// 0f is the fallback passed in, so vPer is hidden both for a zero yield and for
				// yield text that is not a number.
				float income = StringUtil.valueOfFloat(data.getIncome(), 0f);
				if (income == 0) {
					holder.vPer.setVisibility(View.GONE);
				} else {
					holder.vPer.setVisibility(View.VISIBLE);
				}
				holder.vMinMoney.setText(data.getMinMoney()+"起售");
			}
			boolean isNight = data.isIsNight();
			// Each branch sets both colours so a recycled row never keeps the other mode's look.
			if (isNight) {
				holder.vItem.setBackgroundColor(0xff4c5157);
				holder.vProductName.setTextColor(0xffffffff);
			} else {
				holder.vItem.setBackgroundColor(0xfff3f3f3);
				holder.vProductName.setTextColor(0xff000000);
			}
			// A new listener is attached on every bind so the captured pos and data follow the
			// row's current item after recycling; the field is read at click time, so the listener
			// may be registered after binding.
			holder.vDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mDeleteButtonClickListener != null){
						mDeleteButtonClickListener.delete(pos, data);
					}
				}
			});
		}
	}

	private class ViewHolder {
		private LinearLayout vItem;
		private ImageButton vDel;
		private AsyncImageView vOrgIcon;
		private TextView vProductName;
		private TextView vProductTime;
		private TextView vProductIncome;
		private TextView vPer;
		private TextView vMinMoney;
		private TextView vStatus;
		private LinearLayout vInfo;
	}
}
