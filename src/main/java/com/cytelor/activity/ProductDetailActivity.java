/*
 * Shows one financial product passed in the PRODUCTINFO extra. init reads the extra, and initView
 * fills the labels, risk badge and seller logo, or shows a toast and closes the screen when the
 * extra is absent. Buttons open the call, calculator and branch map screens with the seller's
 * details. Two rows open RiskExplanationActivity with the product's text and a fallback message.
 * The checkbox adds or removes the product through FavManager.
 */
package com.cytelor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.R;
import com.cytelor.controller.FavManager;
import com.cytelor.model.ProductInfo;
import com.cytelor.utils.AsyncImageView;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity {

	private ImageButton vCall = null;
	private ImageButton vCalcu = null;
	private ImageButton vBranch = null;
	private CheckBox vFav = null;
	private ImageButton vBack = null;
	
	private RelativeLayout vRisk = null;  //查看风险评级说明
	private RelativeLayout vExplan = null; //查看产品说明
	
	/**
	 * Set only from the intent extra; null means the extra was missing.
	 */
	private ProductInfo mProductInfo = null;
	private AsyncImageView vSellerLogo = null;  //logo
	private ImageView vLevel = null;   //level image
	private TextView vProductName = null;   //产品名称
	private TextView vSeller = null;   //发行机构
	private TextView vProductTime = null; //投资期
	private TextView vIncome = null;  //收益率（%）
	private TextView vMinMoney= null;  //起购金额
	private TextView vStartDate = null;  //产品销售起始日
	private TextView vEndDate = null; //产品销售截止日
	private TextView vStartInterest = null;  //收益起息日
	private TextView vEndInterest = null; //收益止息日
	
	/**
	 * Tracks whether the product is stored in favourites; set by the lookup in initView and
	 * flipped on each fav click.
	 */
	private boolean mIsFav = false;

	/**
	 * setContentView runs before super.onCreate, so the layout's views exist by the time the base
	 * class's onCreate runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail);
		super.onCreate(savedInstanceState);	
	}

	@Override
	protected void findViews() {  
		vCall = (ImageButton) findViewById(R.id.call);
		vCalcu = (ImageButton) findViewById(R.id.calcu);
		vBranch = (ImageButton)findViewById(R.id.branch);
		vFav = (CheckBox)findViewById(R.id.fav);
		vBack = (ImageButton)findViewById(R.id.back);
		
		vSellerLogo = (AsyncImageView) findViewById(R.id.seller_logo);
		vLevel = (ImageView)findViewById(R.id.imgLevel);
		vProductName = (TextView)findViewById(R.id.txtName);
		vSeller = (TextView)findViewById(R.id.sell_org);
		vProductTime = (TextView) findViewById(R.id.product_time);
		vIncome = (TextView)findViewById(R.id.income);
		vMinMoney = (TextView)findViewById(R.id.min_money);
		vStartDate =  (TextView)findViewById(R.id.start_date);
		vEndDate = (TextView)findViewById(R.id.end_date);
		vStartInterest = (TextView)findViewById(R.id.start_interest);
		vEndInterest = (TextView)findViewById(R.id.end_interest);
		vRisk = (RelativeLayout)findViewById(R.id.risk_warn);
		vExplan = (RelativeLayout)findViewById(R.id.product_explan);
	}

	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		if(bundle.containsKey("PRODUCTINFO")){
			mProductInfo = (ProductInfo)bundle.get("PRODUCTINFO");
		}
		initView();
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductDetailActivity.this.finish();
			}
		});
		vCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CallActivity.class);
				// The seller name and phone number go to CallActivity under the keys sellerName
				// and telNum.
				intent.putExtra("sellerName", mProductInfo.getSellerName());
				intent.putExtra("telNum", mProductInfo.getPhoneNum());
				ProductDetailActivity.this.startActivity(intent);
			}
		});
		vCalcu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CalcuActivity.class);
				ProductDetailActivity.this.startActivity(intent);
			}
		});
		vBranch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						BankMapActivity.class);
				intent.putExtra("bankID", mProductInfo.getSellerID());
				ProductDetailActivity.this.startActivity(intent);
			}
		});
		// The CheckBox flips its own checked state on a click, and this handler adds or deletes
		// the product to match. The box and mIsFav both start from the initView lookup, so they
		// stay in step.
		vFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mIsFav == false){
					FavManager.addNewProduct(mProductInfo);
					Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				}else{
					FavManager.deleteProduct(mProductInfo);
					Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				}
				mIsFav = mIsFav?false:true;
			}
		});
		// Checked changes, including those made by setChecked in initView, do nothing; favourites
		// change only in the click handler.
		vFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
		vRisk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),RiskExplanationActivity.class);
				// Nothing opens without a product. RiskExplanationActivity shows DEFAULTCONTENT
				// when CONTENT is null or blank.
				if(mProductInfo != null){
					String content = mProductInfo.getRiskUrl();
					intent.putExtra("CONTENT", content);
					intent.putExtra("DEFAULTCONTENT", "入市有风险,投资需谨慎");
					intent.putExtra("TITLE", getResources().getString(R.string.risk_explan));
					intent.putExtra("EXPLANTITLE", " 风险提示说明:");
					startActivity(intent);
				}
			}
		});
		
		vExplan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),RiskExplanationActivity.class);
				if(mProductInfo != null){
					String content = mProductInfo.getProductExplanation();
					intent.putExtra("CONTENT", content);
					intent.putExtra("DEFAULTCONTENT", "详细情况请咨询发行机构");
					intent.putExtra("TITLE", getResources().getString(R.string.pro_explan));
					intent.putExtra("EXPLANTITLE", "产品说明:");
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Must run after init has read the extra; it returns right after finish() so no field is read
	 * from a null product.
	 */
	private void initView(){
		if(mProductInfo == null){
			Toast.makeText(getApplicationContext(), "数据获取错误", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		int level = mProductInfo.getRiskLevel();
		int levelRiskResID = getRiskLevlImage(level);
		vLevel.setBackgroundResource(levelRiskResID);
		//设置产品名称
		vProductName.setText(mProductInfo.getProductName());
		//发行机构
		String sellerName = mProductInfo.getSellerName();
		vSellerLogo.setSource(mProductInfo.getSellerLogoUrl(), R.drawable.default_logo, false);
		vSeller.setText(sellerName);
		vProductTime.setText(mProductInfo.getProductTime());
		// A percent sign is appended, e.g. an income of 4.5 shows as "4.5%".
		vIncome.setText(mProductInfo.getIncome()+"%");
		vMinMoney.setText(mProductInfo.getMinMoney());
		vStartDate.setText(mProductInfo.getSellStartTime());
		vEndDate.setText(mProductInfo.getSellEndTime());
		vStartInterest.setText(mProductInfo.getInterestStartTime());
		vEndInterest.setText(mProductInfo.getInterestEndTime());
		
		// A result of -1 means the product is not stored; any other value marks it as a favourite.
		if(FavManager.findTheProductInFav(mProductInfo) == -1){
			vFav.setChecked(false);
			mIsFav = false;
		}else{
			vFav.setChecked(true);
			mIsFav = true;
		}
	}

	/**
	 * Levels 0 and 1 share the first badge, 2 to 5 each have their own, and anything outside 0..5
	 * is clamped first. Example: level 7 becomes 5 and gives homepage_product_risk5, and level -2
	 * becomes 0 and gives homepage_product_risk1. The map is rebuilt on each call.
	 */
	@SuppressLint("UseSparseArrays")
	private int getRiskLevlImage(int level) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();

		map.put(0, R.drawable.homepage_product_risk1);
		map.put(1, R.drawable.homepage_product_risk1);
		map.put(2, R.drawable.homepage_product_risk2);
		map.put(3, R.drawable.homepage_product_risk3);
		map.put(4, R.drawable.homepage_product_risk4);
		map.put(5, R.drawable.homepage_product_risk5);

		/*
		 * Clamp out-of-range levels
		 */
		if (level < 0) {
			level = 0;
		} else if (level > 5) {
			level = 5;
		}

		// After clamping, the key is always between 0 and 5, so the lookup finds an entry and
		// unboxing cannot fail.
		return map.get(level);
	}

}
