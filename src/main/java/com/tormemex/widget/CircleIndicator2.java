package com.tormemex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 没有设备时帮助页的指示器：只画小点，不回调首页
 */
public class CircleIndicator2 extends CircleIndicator {

	public CircleIndicator2(Context context) {
		super(context);
	}

	public CircleIndicator2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setFragment(MyOnPageSelected onPageSelected) {
		// 帮助页与首页的数据无关，不保存回调
	}
}
