/*
 * Shows a list of alarm collect times for a device. The first list comes from JSON passed in the
 * launching Intent; later lists come from a POST to the warning endpoint for a device chosen in a
 * dropdown that is filled from the local equipment store. listStr feeds the adapter and historyMsg
 * holds the rows behind it, and both are refilled and reversed together. The type from the Intent
 * or from the chosen Equipment decides which readings onItemClick passes on to QueryActivity3.
 * setupViews fills list and the popup that the dropdown handler reads, while init creates the
 * adapter that the request callback refreshes.
 */
package com.tormemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tormemex.activity.R;
import com.tormemex.adapter.MoreMsgAdapter;
import com.tormemex.application.Configuration;
import com.tormemex.bean.AlarmMsg;
import com.tormemex.bean.Equipment;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.dao.EquipmentDaoInfer;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.TimeUtil;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;
import com.tormemex.widget.AbstractSpinerAdapter;
import com.tormemex.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the alarm history of one device, then of whichever device is picked from the dropdown. A
 * tap on a row opens QueryActivity3 for that row. The labels in listStr and the rows in historyMsg
 * are kept in the same order so that one list position fits both.
 */
public class QueryActivity2 extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener
{

	/**
	 * Created once in init from listStr; afterwards queryAlarm only changes listStr and calls
	 * notifyDataSetChanged on it.
	 */
	private MoreMsgAdapter adapter;
	@Bind(R.id.shebei)
	RelativeLayout shebei;
	/**
	 * Equipment records read in loadDropDown; record i here goes with label i in nameList.
	 */
	private List<Equipment> list;
	private String name, id;
	@Bind(R.id.equipment_name)
	LinearLayout equipment_name;
	/**
	 * Labels 设备1, 设备2 and so on, one for each record in list, in the same order.
	 */
	private List<String> nameList = new ArrayList<String>();
	@Bind(R.id.device_code)
	EditText device_code;
	private SpinerPopWindow mSpinerPopWindow;
	@Bind(R.id.shebei_id)
	TextView shebei_id;
	@Bind(R.id.history_list)
	ListView history_list;
	private AlarmMsg historyMsg;
	private List<String> listStr;
	/**
	 * Picks the extras sent on a tap: 1 adds carbon monoxide, 2 adds methane, 3 adds both; any
	 * other value sends only time and temperature.
	 */
	private int type;
	private AlarmMsg.Rows rows;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query2);
		ButterKnife.bind(this);
		setupViews();
		// Touching the field does not give it focus for typing; it only shows the device name.
		device_code.setFocusableInTouchMode(false);
		setActionBar("详细信息");
		init();
	}

	private void init()
	{
		try
		{
			listStr = new ArrayList<String>();
			Intent in = getIntent();
			if (in != null)
			{
				String json = in.getStringExtra("json");
				// Defaults to 0 when the extra is absent, which sends only time and temperature on
				// a tap.
				type = in.getIntExtra("type", 0);
				Log.e("样式：", type + "");
				name = in.getStringExtra("name");
				id = in.getStringExtra("id");
				shebei_id.setText(id);
				device_code.setText(name);
				// Any failure from here on lands in the empty catch; if it happens before
				// setAdapter, the list stays without an adapter.
				historyMsg = JsonUtils.object(json, AlarmMsg.class);
				for(int i = 0;i<historyMsg.getRows().size();i++){
					listStr.add(TimeUtil.dateChange(historyMsg.getRows().get(i).getCollectTime()));
				}
				// Both lists are reversed so index i still pairs label i with row i: rows [a,b,c]
				// give labels [tc,tb,ta] and rows [c,b,a].
				Collections.reverse(listStr);
				List<AlarmMsg.Rows> row = historyMsg.getRows();
				Collections.reverse(row);
				historyMsg.setRows(row);
				adapter = new MoreMsgAdapter(listStr, this);
				history_list.setAdapter(adapter);
				history_list.setOnItemClickListener(this);

			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.shebei:
			showSpinWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		try
		{
			// arg2 is the tapped list position, which indexes historyMsg's rows because they are
			// in the same order as listStr.
			rows = historyMsg.getRows().get(arg2);
			if (rows != null)
			{
				Log.e("点击过去的row的数据", rows.toString());
				Intent in = new Intent(this, QueryActivity3.class);
				in.putExtra("CollectTime", rows.getCollectTime());
				// Temperature is sent for every type; QueryActivity3 shows a bar for each
				// non-empty extra it receives.
				in.putExtra("temperature", rows.getCOTemperature());
				if (type == 1)
				{
					in.putExtra("carbonMonoxide", rows.getCOChroma());
				}
				if (type == 2)
				{
					in.putExtra("methane", rows.getCH4Chroma());
				}
				if (type == 3)
				{
					in.putExtra("carbonMonoxide", rows.getCOChroma());
					in.putExtra("methane", rows.getCH4Chroma());
				}
				startActivity(in);
			}
		}
		catch (Exception e)
		{
			Log.e("跳转到详情页面出现问题", "跳转到详情页面出现问题");
		}
	}

	/**
	 * 显示spiner详细
	 */
	private void showSpinWindow()
	{
		// The popup is given the width of the clicked row and opens under it.
		mSpinerPopWindow.setWidth(shebei.getWidth());
		mSpinerPopWindow.showAsDropDown(shebei);
	}

	/**
	 * 选择列表
	 */
	@Override
	public void onItemClick(int pos)
	{
		if (pos >= 0 && pos <= nameList.size())
		{
			// The chosen record sets type for later taps, and its device code, not the label, is
			// what queryAlarm sends.
			type = Integer.parseInt(list.get(pos).getType());
			Log.e("样式：", type + "");
			String value = nameList.get(pos);
			shebei_id.setText(value);
			device_code.setText(list.get(pos).getName());
			queryAlarm(list.get(pos).getDevicecode());
		}
	}

	private void setupViews()
	{

		shebei.setOnClickListener(this);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setItemListener(this);
		loadDropDown();

	}

	private void loadDropDown()
	{
		EquipmentDaoInfer infer = new EquipmentDaoDB();
		// Reads every stored Equipment record; an empty result leaves the dropdown with no labels.
		list = infer.queryAll(QueryActivity2.this);
		for (int i = 0; i < list.size(); i++)
		{
			// Labels count from 1, so position 0 shows 设备1.
			nameList.add("设备" + (i + 1));
		}
		mSpinerPopWindow.refreshData(nameList, 0);

	}

	public void queryAlarm(String mac)
	{
		RequestParams params = new RequestParams();
		// Spaces are removed anywhere in the code, not only at the ends: " AB 12 " is sent as
		// "AB12".
		params.put("id", mac.trim().replace(" ", ""));
		IRequest.post(this, Configuration.OLD_WARNING, params, new RequestListener()
		{

			@Override
			public void requestSuccess(String json)
			{
				try
				{
					// Newlines are removed from the response before parsing.
					String s = json.replace("\n", "").trim();
					historyMsg = JsonUtils.object(s, AlarmMsg.class);
					// Total is compared as the string "0", so a total of "00" would still refill
					// the list.
					if (!historyMsg.getTotal().equals("0"))
					{
						// listStr is cleared and refilled in place because the adapter was built
						// on this same list.
						listStr.clear();
						for (int i = 0; i < historyMsg.getRows().size(); i++)
						{
							listStr.add(TimeUtil.dateChange(historyMsg.getRows().get(i).getCollectTime()));
						}
						List<AlarmMsg.Rows> row = historyMsg.getRows();
						Collections.reverse(row);
						historyMsg.setRows(row);
						Collections.reverse(listStr);
						adapter.notifyDataSetChanged();
					}
					else
					{
						// With no alarms the list is emptied, so the previous device's rows are
						// not left on screen.
						if (historyMsg.getTotal().equals("0"))
						{
							listStr.clear();
							adapter.notifyDataSetChanged();
						}
					}
				}
				catch (Exception e)
				{

				}
			}

			@Override
			public void requestError(VolleyError error)
			{
				// On a failed request the list keeps whatever it showed before.
				ToastUtils.showLong(QueryActivity2.this, "同步数据失败，请检查网络");
			}
		});
	}

}
