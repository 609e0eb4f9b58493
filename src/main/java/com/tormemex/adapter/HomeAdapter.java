/*
 * Supplies the home-screen ViewPager with one round progress bar per ViewPagerMsg. Each page takes
 * the message type, a name looked up by type, the application's online flag and the reading parsed
 * as an integer. POSITION_NONE makes every refresh rebuild all pages.
 */
package com.tormemex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormemex.activity.R;
import com.tormemex.application.TormemexApplication;
import com.tormemex.bean.ViewPagerMsg;
import com.tormemex.view.HomeRoundProgressBar;

import java.util.List;

/**
 * 首页实时数据：每页一个环形进度条（1 一氧化碳，2 甲烷，3 温度）
 */
public class HomeAdapter extends PagerAdapter {
	// 名称，下标为类型
	private static final String[] NAMES = { null, "一氧化碳", "甲烷", "温度" };
	private Context context;
	private List<ViewPagerMsg> list;

	public HomeAdapter(Context context, List<ViewPagerMsg> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_roundprogressbar, container, false);
		HomeRoundProgressBar bar = (HomeRoundProgressBar) view.findViewById(R.id.roundProgressBar);
		ViewPagerMsg msg = list.get(position);
		bar.setType(msg.getType());
		// The type must be 1 to 3; index 0 of NAMES is null and a larger type throws an index
		// error.
		bar.setName(NAMES[msg.getType()]);
		// 离线时用离线的颜色
		bar.setOnline(((TormemexApplication) context.getApplicationContext()).isOnline());
		// The data must be a whole number, for example "25"; a value like "25.5" throws
		// NumberFormatException.
		bar.setProgress(Integer.parseInt(msg.getData()));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
	 * the readings and online state are read again.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 刷新时重画所有页
		return POSITION_NONE;
	}
}
