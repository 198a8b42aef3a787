/*
 * Base list adapter over a replaceable List<T>. getView inflates a row only when the ListView
 * offers no recycled view, and runs initView once on that new row. It then binds the item for the
 * position on every call. Callers swap data with setDataSource and must notify the list themselves
 * afterwards.
 */
package cn.valsalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Adapter基类：新行时加载getItemLayout()并调用initView，每行都调用bindView
 */
public abstract class EfficientAdapter<T> extends BaseAdapter {
	private List<T> mDataList = null;
	private LayoutInflater mInflater = null;

	public EfficientAdapter(Context context, List<T> dataList) {
		mDataList = dataList;
		mInflater = LayoutInflater.from(context);
	}

	public void setDataSource(List<T> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		// getCount has already bounded position, so this is only called with an index inside the
		// current list.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(getItemLayout(), parent, false);
			initView(view);
		}
		bindView(view, getItem(position), position);
		return view;
	}

	protected abstract int getItemLayout();

	protected abstract void initView(View v);

	protected abstract void bindView(View v, T data, int position);
}
