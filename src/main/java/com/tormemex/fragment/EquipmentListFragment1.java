/*
 * Shows the devices stored locally, with a delete button on each row. Devices are loaded by
 * update. Pressing delete opens a confirmation dialog, then posts the device code and username to
 * the server. Only after the server answers "1" is the device removed from the database and the
 * list. The host activity is then told the position through DelDataClickListener. The list field
 * is shared by the adapter, dialog and request callbacks, and it is always read by position.
 */
package com.tormemex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.tormemex.activity.R;
import com.tormemex.application.Configuration;
import com.tormemex.bean.Equipment;
import com.tormemex.bean.State;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表：显示本地的设备，可删除
 */
public class EquipmentListFragment1 extends Fragment {
	/**
	 * Assigned in onCreateView, so it is null before the view exists.
	 */
	private ListView equipment_listview;
	/**
	 * The adapter reads this list directly; update and the delete path change it in place and then
	 * notify the adapter.
	 */
	private List<Equipment> list = new ArrayList<Equipment>();
	private EquipmentAdapter adapter;

	/**
	 * 删除设备后通知主界面，position为被删设备在列表中的位置
	 */
	public interface DelDataClickListener {
		void delDataClick(int position);
	}

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so this must
	 * remain.
	 */
	public EquipmentListFragment1() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_equipment_list, container, false);
		equipment_listview = (ListView) view.findViewById(R.id.equipment_listview);
		adapter = new EquipmentAdapter();
		equipment_listview.setAdapter(adapter);
		// Runs after the adapter is assigned, so the null check in update passes and the first
		// load happens here.
		update();
		return view;
	}

	/**
	 * 重新读取本地设备（界面建好之前无需刷新）
	 */
	public void update() {
		// A null adapter means onCreateView has not run; the first load happens there instead.
		if (adapter == null) {
			return;
		}
		list.clear();
		// Rows are replaced completely, for example 3 stored devices give 3 rows whatever was
		// shown before.
		list.addAll(new EquipmentDaoDB().queryAll(getActivity()));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 确认删除
	 */
	private void delDialog(final int position) {
		// The device name in the message is read when the dialog opens, from the row at that
		// position.
		new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("确定删除设备" + list.get(position).getName() + "吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delEquipment(position);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 服务器删除成功后删除本地设备
	 */
	private void delEquipment(final int position) {
		// The code is read before the request, so the local delete below uses the device that was
		// confirmed.
		final String code = list.get(position).getDevicecode();
		RequestParams params = new RequestParams();
		params.put("id", code);
		// An empty string is sent when no username is stored.
		params.put("username", PreferencesUtils.getString(getActivity(), Configuration.NAME, ""));
		IRequest.post(getActivity(), Configuration.DELETE_EQUIPMENT, params,
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						Log.e("删除设备", json);
						// Newlines and surrounding spaces are stripped before parsing, and a
						// failed parse giving null counts as failure.
						State state = JsonUtils.object(json.replace("\n", "").trim(), State.class);
						// 返回1，成功
						if (state != null && "1".equals(state.getResult())) {
							// The local record and the row are removed only after the server
							// confirms, so a failure leaves both in place.
							new EquipmentDaoDB().doRemove(getActivity(), code);
							list.remove(position);
							adapter.notifyDataSetChanged();
							// After the toast, getActivity() is cast to DelDataClickListener, so
							// the host activity must implement it or a ClassCastException follows.
							ToastUtils.showLong(getActivity(), "删除设备成功");
							((DelDataClickListener) getActivity()).delDataClick(position);
						} else {
							ToastUtils.showLong(getActivity(), "删除设备失败");
						}
					}

					@Override
					public void requestError(VolleyError e) {
						// On a network error nothing local changes, and the user can try again.
						ToastUtils.showLong(getActivity(), "删除设备失败，请检查网络");
					}
				});
	}

	/**
	 * Draws rows straight from the fragment's list; row positions match list indexes.
	 */
	private class EquipmentAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field and the click handler are set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_equipment_msg, parent, false);
			}
			TextView device_name = (TextView) convertView.findViewById(R.id.device_name);
			TextView device_code = (TextView) convertView.findViewById(R.id.device_code);
			ImageView imageRemoveBtn = (ImageView) convertView.findViewById(R.id.imageRemoveBtn);
			device_name.setText(list.get(position).getName());
			device_code.setText(list.get(position).getDevicecode());
			// A new handler is set on each bind so a recycled row deletes its current position,
			// not the one it showed before.
			imageRemoveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delDialog(position);
				}
			});
			return convertView;
		}
	}
}
