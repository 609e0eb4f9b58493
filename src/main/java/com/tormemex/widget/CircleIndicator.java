package com.tormemex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tormemex.activity.R;

/**
 * ViewPager的指示器（小点）
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
	/**
	 * 页面切换的回调
	 */
	public interface MyOnPageSelected {
		void myOnPageSelected(int position);
	}

	private ViewPager mViewPager;
	private MyOnPageSelected mOnPageSelected;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 半径、间距、颜色
	private float mRadius;
	private float mMargin;
	private int mBackground;
	private int mSelectedBackground;
	// 小点个数、当前位置、滑动偏移
	private int mCount;
	private int mPosition;
	private float mOffset;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
		mRadius = a.getDimension(R.styleable.CircleIndicator_ci_radius, 4 * density);
		mMargin = a.getDimension(R.styleable.CircleIndicator_ci_margin, 8 * density);
		mBackground = a.getColor(R.styleable.CircleIndicator_ci_background, Color.LTGRAY);
		mSelectedBackground = a.getColor(R.styleable.CircleIndicator_ci_selected_background,
				getResources().getColor(R.color.theme_color));
		a.recycle();
	}

	public void setFragment(MyOnPageSelected onPageSelected) {
		mOnPageSelected = onPageSelected;
	}

	/**
	 * 绑定ViewPager，每次换了适配器都要重新调用
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.removeOnPageChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
		mCount = viewPager.getAdapter().getCount();
		mPosition = viewPager.getCurrentItem();
		mOffset = 0;
		invalidate();
	}

	/**
	 * 刷新：按给定的个数重画小点
	 */
	public void shuxin(int count, float offset) {
		mCount = count;
		mOffset = offset;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPosition = position;
		mOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mPosition = position;
		mOffset = 0;
		invalidate();
		if (mOnPageSelected != null) {
			mOnPageSelected.myOnPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 0) {
			return;
		}
		float step = mRadius * 2 + mMargin;
		float startX = (getWidth() - (mCount * step - mMargin)) / 2 + mRadius;
		float y = getHeight() / 2f;
		mPaint.setColor(mBackground);
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(startX + i * step, y, mRadius, mPaint);
		}
		mPaint.setColor(mSelectedBackground);
		canvas.drawCircle(startX + (mPosition + mOffset) * step, y, mRadius, mPaint);
	}
}
