/*
 * Gives the main-screen fragments a shared helper for setting the title bar text.
 */
package com.tormemex.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tormemex.activity.R;

/**
 * 主界面各页的基类
 */
public class BaseFragment extends Fragment {

	/**
	 * 设置页面标题栏的文字
	 * 
	 * @param view 页面的根视图（包含标题栏）
	 * @param title 标题
	 */
	public void setTitleName(View view, String title) {
		// The view passed in must contain actionbar_title, or findViewById returns null and
		// setText throws.
		TextView titleText = (TextView) view.findViewById(R.id.actionbar_title);
		titleText.setText(title);
	}
}
