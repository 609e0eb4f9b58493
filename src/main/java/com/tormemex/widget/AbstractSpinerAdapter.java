package com.tormemex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormemex.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框的适配器：每行一个文字
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
	/**
	 * 下拉框选中某一行的回调
	 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private LayoutInflater mInflater;
	// 数据，保存调用者的列表
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新数据
	 * 
	 * @param objects 数据
	 * @param selIndex 选中的位置
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(String.valueOf(mObjects.get(pos)));
		return convertView;
	}
}
