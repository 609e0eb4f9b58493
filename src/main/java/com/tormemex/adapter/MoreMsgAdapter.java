/*
 * Shows one text row per string in an alarm history list, reading straight from the list the
 * caller passed in.
 */
package com.tormemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormemex.activity.R;

import java.util.List;

/**
 * 告警历史列表，保存调用者的列表
 */
public class MoreMsgAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public MoreMsgAdapter(List<String> list, Context context) {
		// The reference is kept, not copied; the caller can change the list and then call
		// notifyDataSetChanged.
		this.list = list;
		this.context = context;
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
		// A recycled row has its text overwritten below, so nothing from the old position remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gaojingxinxi, parent, false);
		}
		TextView msg = (TextView) convertView.findViewById(R.id.msg);
		msg.setText(list.get(position));
		return convertView;
	}
}
