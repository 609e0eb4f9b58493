/*
 * Shows one alarm reading taken from the Intent extras that QueryActivity2 sets: up to three round
 * progress bars, a text listing the kinds measured, and the collect date and time. onCreate binds
 * the views, gives the three bars one common size, then fills them from the extras. Every bar
 * starts hidden, and each non-empty extra makes one bar visible with a type and a progress value.
 */
package com.tormemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormemex.activity.R;
import com.tormemex.utils.DensityUtils;
import com.tormemex.utils.TimeUtil;
import com.tormemex.view.HomeRoundProgressBar;

public class QueryActivity3 extends BaseActivity implements View.OnClickListener
{

	@Bind(R.id.one)
	HomeRoundProgressBar one;
	@Bind(R.id.date)
	TextView date;
	@Bind(R.id.two)
	HomeRoundProgressBar two;
	@Bind(R.id.time)
	TextView time;
	@Bind(R.id.gaojing_neirong)
	TextView gaojing_neirong;
	@Bind(R.id.three)
	HomeRoundProgressBar three;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query3);
		ButterKnife.bind(this);
		setActionBar("告警信息");
		setSize();
		init();
	}
	private void init()
	{
		try
		{
			Intent in = getIntent();
			String neirong = "";
			if (in != null)
			{
				// Hidden first, so a bar only shows when its extra is present and non-empty.
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				String temperature = in.getStringExtra("temperature");
				String methane = in.getStringExtra("methane");
				String carbonMonoxide = in.getStringExtra("carbonMonoxide");
				String CollectTime = in.getStringExtra("CollectTime");
				if (temperature != null && !temperature.equals(""))
				{
					neirong += "温度" + "  ";
					one.setVisibility(View.VISIBLE);
					one.setType(3);
					// The value must be a whole number; "12.5" makes parseInt throw, and the empty
					// catch then skips the rest, including the label text.
					one.setProgress(Integer.parseInt(temperature));
				}
				if (methane != null && ! methane.equals(""))
				{
					neirong += "甲烷" + "  ";
					two.setVisibility(View.VISIBLE);
					two.setType(2);
					two.setProgress(Integer.parseInt(methane));
				}
				// With both methane and carbon monoxide, carbon monoxide goes to the third bar;
				// with carbon monoxide alone, the next block puts it in the second bar instead.
				if (carbonMonoxide != null && !carbonMonoxide.equals("") && methane != null && !methane.equals(""))
				{
					neirong += "一氧化碳";
					three.setVisibility(View.VISIBLE);
					three.setType(1);
					three.setProgress(Integer.parseInt(carbonMonoxide));
				}
				if (carbonMonoxide != null && !carbonMonoxide.equals("") && (methane == null || methane.equals("")))
				{
					neirong += "一氧化碳";
					two.setVisibility(View.VISIBLE);
					two.setType(1);
					two.setProgress(Integer.parseInt(carbonMonoxide));
				}
				// The date and time texts are set only when a collect time was passed.
				if (CollectTime != null && !CollectTime.equals(""))
				{
					date.setText(TimeUtil.dateChange(CollectTime));
					time.setText(TimeUtil.getTime(CollectTime));
				}
			}
			gaojing_neirong.setText(neirong);
		}
		catch (Exception e)
		{
		}

	}
	private void setSize()
	{
		int width = DensityUtils.getPx(this);
		int bian = DensityUtils.dip2px(this, 80);
		// ji is half of what remains of width after 80dp; with width 1080 and bian 240, ji is 420,
		// so each bar is 420 wide and 430 tall.
		int ji = (width - bian) / 2;
		ViewGroup.LayoutParams l = one.getLayoutParams();
		ViewGroup.LayoutParams l2 = two.getLayoutParams();
		ViewGroup.LayoutParams l3 = three.getLayoutParams();
		l.height = ji + 10;
		l.width = ji;
		one.setLayoutParams(l);
		l2.height = ji + 10;
		l2.width = ji;
		two.setLayoutParams(l2);

		l3.height = ji + 10;
		l3.width = ji;
		three.setLayoutParams(l3);

	}
	@Override
	public void onClick(View v)
	{

	}

}
