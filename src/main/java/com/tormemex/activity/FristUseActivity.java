/*
 * Shows the first-use pages in a ViewPager, and when the adapter's tryNow callback fires, opens
 * the login screen.
 */
package com.tormemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.tormemex.adapter.FristUseAdapter;

public class FristUseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frist_use);
		ViewPager viewPager = (ViewPager) findViewById(R.id.frist_use);
		FristUseAdapter fristUseAdapter = new FristUseAdapter(FristUseActivity.this);
		fristUseAdapter.setOnFristListener(new FristUseAdapter.FristListener() {
			@Override
			public void tryNow() {
				toLogin();
			}
		});
		viewPager.setAdapter(fristUseAdapter);
	}

	private void toLogin() {
		Intent intent = new Intent(FristUseActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing this activity keeps Back on the login screen from returning to the first-use
		// pages.
		finish();
	}

}
