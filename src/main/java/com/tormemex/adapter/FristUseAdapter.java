/*
 * Supplies the two pages of a first-use guide to a ViewPager, each inflated from a fixed layout.
 * Only the last page wires its button to the optional FristListener, so the host reacts through
 * tryNow.
 */
package com.tormemex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormemex.activity.R;

/**
 * 首次使用的引导页：两页，第二页的按钮进入登录
 */
public class FristUseAdapter extends PagerAdapter {
	private Context context;
	// 引导页布局
	private int[] layouts = { R.layout.item_yindao, R.layout.item_yindao2 };
	/**
	 * Stays null until setOnFristListener is called, and the click handler checks for that.
	 */
	private FristListener fristListener;

	/**
	 * 点击“立即体验”的回调
	 */
	public interface FristListener {
		void tryNow();
	}

	public FristUseAdapter(Context context) {
		this.context = context;
	}

	public void setOnFristListener(FristListener fristListener) {
		this.fristListener = fristListener;
	}

	@Override
	public int getCount() {
		return layouts.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(layouts[position], container, false);
		// Only the last page gets the button handler, for example position 1 when there are two
		// layouts.
		if (position == layouts.length - 1) {
			view.findViewById(R.id.liketiyan).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after the page was built
					// still works.
					if (fristListener != null) {
						fristListener.tryNow();
					}
				}
			});
		}
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
