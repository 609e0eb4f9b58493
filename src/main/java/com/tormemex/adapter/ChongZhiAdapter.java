/*
 * Backs a multi-select device list: each row shows a device string and a checked or unchecked
 * icon. One boolean per position lives in states, choiceState flips it and getView draws from it.
 */
package com.tormemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormemex.activity.R;

import java.util.List;

/**
 * 充值界面的设备列表，可多选
 */
public class ChongZhiAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	// 每个设备是否选中
	private boolean[] states;

	public ChongZhiAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
		// States is sized once from the list, so the list must keep its size while this adapter
		// uses it.
		states = new boolean[list.size()];
	}

	/**
	 * 切换选中状态
	 */
	public void choiceState(int position) {
		states[position] = !states[position];
		// Redraws the rows so the changed icon appears.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so both branches below must set the icon every time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chongzhi, parent, false);
		}
		TextView device_code = (TextView) convertView.findViewById(R.id.device_code);
		ImageView checkedImageView = (ImageView) convertView.findViewById(R.id.checkedImageView);
		device_code.setText(list.get(position));
		if (states[position]) {
			checkedImageView.setBackgroundResource(R.drawable.sel_tixing);
		} else {
			checkedImageView.setBackgroundResource(R.drawable.nor_tixing);
		}
		return convertView;
	}
}
