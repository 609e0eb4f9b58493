/*
 * Gives the app's screens a shared base: a custom action-bar title with a back arrow that closes
 * the screen, and JPush pause and resume reporting. Subclasses call super.onCreate, then set their
 * own layout, then call setActionBar with the title text.
 */
package com.tormemex.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

@SuppressLint("InflateParams")
public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses replace this layout with their own setContentView call after super.onCreate
		// returns.
		setContentView(R.layout.actionbar_custom);

	}

	/**
	 * Needs the activity to have an action bar. The title view is inflated fresh on each call and
	 * replaces any earlier custom view.
	 */
	protected void setActionBar(String title) {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View titleView = inflator.inflate(R.layout.actionbar_custom, null);
		actionBar.setCustomView(titleView, lp);
		// 禁用ActionBar的app icon
		actionBar.setDisplayShowHomeEnabled(false);
		// 禁用ActionBar的标题
		actionBar.setDisplayShowTitleEnabled(false);
		// 将自定义view添加到actionbar中
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// 显示自定义view
		actionBar.setDisplayShowCustomEnabled(true);
		TextView titleText = (TextView) titleView
				.findViewById(R.id.actionbar_title);
		ImageView img = (ImageView) titleView.findViewById(R.id.back_img);
		img.setVisibility(View.VISIBLE);
		// Tapping the back image finishes this activity, returning to the previous screen on the
		// back stack.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				end();
			}
		});
		titleText.setText(title);
	}

	private void end() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every subclass reports pause and resume to JPush through these callbacks without
		// overriding them.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
