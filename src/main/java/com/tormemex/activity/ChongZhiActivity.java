/*
 * Shows a screen with five fixed option buttons and a custom entry field, one of which is
 * highlighted at a time, plus a grid of device codes read from EquipmentDaoDB and a toggle image.
 * Clicks go through onClick: an option click first resets all six to the default look via
 * setBtnDefault, then highlights the clicked one; the toggle flips isxuanzhong and swaps its
 * drawable. Grid taps are passed to ChongZhiAdapter.choiceState with the tapped position.
 */
package com.tormemex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormemex.adapter.ChongZhiAdapter;
import com.tormemex.bean.Equipment;
import com.tormemex.dao.EquipmentDaoDB;

import java.util.ArrayList;
import java.util.List;

public class ChongZhiActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.jiner)
	TextView jiner;
	@Bind(R.id.twelve)
	Button twelve;
	@Bind(R.id.three)
	Button three;
	@Bind(R.id.qian_num)
	TextView qian_num;
	@Bind(R.id.custom)
	EditText custom;
	@Bind(R.id.img_isxuanzhong)
	ImageView img_isxuanzhong;
	@Bind(R.id.six)
	Button six;
	@Bind(R.id.grid)
	GridView grid;
	@Bind(R.id.one)
	Button one;
	@Bind(R.id.confirm)
	Button confirm;
	@Bind(R.id.twenty_four)
	Button twenty_four;
	@Bind(R.id.zidongtixing)
	TextView zidongtixing;

	/**
	 * Starts false, so the first tap on the toggle image switches it on and shows sel_tixing.
	 */
	private boolean isxuanzhong = false;
	private ChongZhiAdapter adapter;

	/**
	 * Resets every option, including the custom field, so a following setBtnXuanzhong or
	 * setEditXuanzhong call leaves exactly one highlighted.
	 */
	public void setBtnDefault() {
		one.setTextColor(getResources().getColor(R.color.chongzi));
		one.setBackgroundResource(R.drawable.roundd_rectangle);

		three.setTextColor(getResources().getColor(R.color.chongzi));
		three.setBackgroundResource(R.drawable.roundd_rectangle);

		six.setTextColor(getResources().getColor(R.color.chongzi));
		six.setBackgroundResource(R.drawable.roundd_rectangle);

		twelve.setTextColor(getResources().getColor(R.color.chongzi));
		twelve.setBackgroundResource(R.drawable.roundd_rectangle);

		twenty_four.setTextColor(getResources().getColor(R.color.chongzi));
		twenty_four.setBackgroundResource(R.drawable.roundd_rectangle);

		custom.setTextColor(getResources().getColor(R.color.chongzi));
		custom.setBackgroundResource(R.drawable.roundd_rectangle);

	}

	/**
	 * Runs after ButterKnife.bind, because the bound fields are null until then.
	 */
	private void init() {
		one.setOnClickListener(this);
		three.setOnClickListener(this);
		six.setOnClickListener(this);
		twelve.setOnClickListener(this);
		twenty_four.setOnClickListener(this);
		confirm.setOnClickListener(this);
		custom.setOnClickListener(this);
		img_isxuanzhong.setOnClickListener(this);
	}

	public void setBtnXuanzhong(Button view) {
		view.setTextColor(getResources().getColor(R.color.chongzi_xuanzhong));
		view.setBackgroundResource(R.drawable.roundd_rectangle2);
	}

	public void setEditXuanzhong(EditText view) {
		view.setTextColor(getResources().getColor(R.color.chongzi_xuanzhong));
		view.setBackgroundResource(R.drawable.roundd_rectangle2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		ButterKnife.bind(this);
		setActionBar("充值");
		init();
		// Each stored Equipment contributes its device code in query order; an empty table gives
		// an empty grid.
		EquipmentDaoDB dao = new EquipmentDaoDB();
		List<Equipment> list = dao.queryAll(this);
		List<String> listdata = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			listdata.add(list.get(i).getDevicecode());
		}
		adapter = new ChongZhiAdapter(listdata, this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.choiceState(position);
			}

		});
	}

	@Override
	public void onClick(View v) {
		// For example, tapping six after three resets three to the default look and then
		// highlights six.
		switch (v.getId()) {
		case R.id.one:
			setBtnDefault();
			setBtnXuanzhong(one);
			break;
		case R.id.three:
			setBtnDefault();
			setBtnXuanzhong(three);
			break;
		case R.id.six:
			setBtnDefault();
			setBtnXuanzhong(six);
			break;
		case R.id.twelve:
			setBtnDefault();
			setBtnXuanzhong(twelve);
			break;
		case R.id.twenty_four:
			setBtnDefault();
			setBtnXuanzhong(twenty_four);
			break;
		// Clicking the custom field selects it the same way as a button, deselecting any fixed
		// option.
		case R.id.custom:
			setBtnDefault();
			setEditXuanzhong(custom);
			break;
		case R.id.img_isxuanzhong:
			setStatus();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call inverts the flag, so taps alternate between sel_tixing and nor_tixing.
	 */
	private void setStatus() {
		isxuanzhong = !isxuanzhong;
		if (isxuanzhong) {
			img_isxuanzhong.setBackgroundResource(R.drawable.sel_tixing);
		} else
			img_isxuanzhong.setBackgroundResource(R.drawable.nor_tixing);

	}
}
