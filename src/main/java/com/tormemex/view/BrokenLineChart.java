/*
 * Wraps an AChartEngine line chart view with two XY series. Each point's X is its array index and
 * its Y is its value, X labels come from the point labels, and fixed Y text labels sit on a 0 to 1
 * scale. The constructor sets the fields, then builds the renderer, then the dataset, then the
 * view. update swaps in new point arrays and the lists read by the click handler, refills the
 * series according to type, and redraws. clear empties both series. Tapping a point shows a custom
 * toast with that index's X label and the matching value from codata or chdata.
 */
package com.tormemex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.tormemex.bean.ChartPoint;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 
 * 描述：数据实时更新的qx图
 * 
 */

public class BrokenLineChart {
	/**
	 * Attached to gv; it looks up the series and point nearest the last touch.
	 */
	private View.OnClickListener gOCL;
	// 曲线数据集合，多条曲线，可以添加多个series
	private XYSeries series;
	// 数据集
	private XYMultipleSeriesDataset ds;
	// 序列渲染器，通过此设置相关属性
	private XYSeriesRenderer xyRender;
	// 背景文字的实体的名称
	private String entity;
	private String entity2;
	// 线颜色
	private int EntityColors;
	private int EntityColors2;
	private XYSeriesRenderer xyRender2;
	// 点值
	private List<Integer> codata;

	/**
	 * Read by the click handler for taps on the second series (index 1); codata serves index 0.
	 */
	private List<Integer> chdata;
	private XYSeries series2;
	// 复合渲染器 主要配置些标题等
	private XYMultipleSeriesRenderer render;
	// gv主要用于在程序UI中添加View
	private GraphicalView gv;
	// 画图的数据数组
	private ChartPoint[] datas;
	// 画图的数据数组
	private ChartPoint[] datas2;
	// 上下文
	private Context context;
	/**
	 * Kept so the next click, or hideToast, can hide the toast before a new one appears.
	 */
	private CToast mCToast;

	/**
	 * @param name
	 *            //第一条曲线的名字
	 * @param name2
	 *            //第二条曲线的名字
	 * @param points
	 *            //点值
	 */
	public BrokenLineChart(int type, String name, String name2,
			ChartPoint[] points, ChartPoint[] points2, Context ctx,
			int Colors, int Colors2) {
		// Every argument is stored before either initializer runs, since InitRender reads datas
		// and both colors, and InitDataSet reads datas, datas2 and both names.
		this.entity2 = name2;
		this.datas2 = points2;
		this.entity = name;
		this.EntityColors = Colors;
		this.EntityColors2 = Colors2;
		this.datas = points;
		this.context = ctx;
		Log.e("typettt",type + "");
		// Both initializers must finish before getLineChartView, which binds ds and render to gv.
		InitRender(type);
		InitDataSet();
		// 定义一个图表视图 参数为程序的上下文、数据集和图表的渲染属性

		gv = ChartFactory.getLineChartView(context, ds, render);

		// on click 事件--------------------------

		gOCL = new View.OnClickListener() {
			public void onClick(View v) {
				GraphicalView gv = (GraphicalView) v;
				// Null when no point lies within the selectable buffer set in InitRender; in that
				// case the tap does nothing.
				SeriesSelection ss = gv.getCurrentSeriesAndPoint();
				double[] xy = null;
				if (ss != null) {
					double value;
					int i = ss.getSeriesIndex();
					String hanliang;
					// X holds the array index, so casting it gives the list and array index
					// directly; for example, X 3.0 becomes index 3.
					xy = new double[] { ss.getXValue(), ss.getValue() };
					// Series index 0 is series (added first); any other index is series2.
					if (i == 0) {
						
						// codata and chdata are assigned only in update. Clicks rely on update
						// having run, and on the tapped X index lying inside both the list and
						// datas.
						value = codata.get((int) xy[0]);
						
						hanliang = "一氧化碳含量：";
					} else {

						
						value = chdata.get((int) xy[0]);
						
						hanliang = "甲烷含量：";
					}
					// Hides the earlier toast so only one stays on screen.
					hideToast();

					// The time label is taken from datas even for a tap on the second series. The
					// value gets one decimal, so 12 shows as 12.0, and 10000 is passed as the
					// CToast duration.
					mCToast = CToast.makeText(context,
							"选择时间:" + datas[(int) xy[0]].getLabel() + ":00"
									+ "\n" + hanliang
									+ String.format("%.1f", value) + "\n",
							10000);
					mCToast.show();

				}
			}
		};
		gv.setOnClickListener(gOCL);

	}
	
/**
 * Does nothing until the first click has created mCToast.
 */
public void hideToast(){
	if (mCToast!=null) {
		mCToast.hide();
	}
	
}

	/**
	 * @Title: InitDataSet
	 * @Description: 初始化一些图表的数据
	 * @return void 返回类型
	 */
	private void InitDataSet() {
		// 定义一个数据集 注意这里给出的是一个Dataset而不是Renderer
		ds = new XYMultipleSeriesDataset();


		// 创建曲线数据序列
		series = new XYSeries(entity);


		/** 循环处理 */
		int count = 0;
		for (count = 0; count < datas.length; count++) {
			// X is the array index, 0 to n-1. The point's getValue() supplies the plotted Y value,
			// and its getLabel() is the X-axis label text.
			series.add(count, datas[count].getValue());
		}
		// The second series is built the same way from datas2 with its own indices, so both series
		// share X positions only up to the shorter array's length.
		series2 = new XYSeries(entity2);
		for (count = 0; count < datas2.length; count++) {
			series2.add(count, datas2[count].getValue());
		}

		// 将处理好的曲线加入到dataset中

		ds.addSeries(series);
		// The order added fixes the series index reported on click, with series at 0 and series2
		// at 1, and it pairs each series with the renderer added in the same position in
		// InitRender.
		ds.addSeries(series2);

		Log.e("now cahrt 24", series + "");

	}

	/**
	 * Type "1" plots only the first series, while "2" and "3" both plot the two series. Any other
	 * string leaves the dataset empty, but the X labels are still added and the view is still
	 * redrawn.
	 */
	public void update(ChartPoint[] points, ChartPoint[] points2,
			List<Integer> codata, List<Integer> chdata, String type) {
		// 画图的数据数组
		this.chdata = chdata;
		this.codata = codata;
		datas = points;
		datas2 = points2;
		Log.e("type",type+ "");
		// The same series objects are emptied and re-added rather than replaced; ds.clear() then
		// drops any series still held.
		ds.removeSeries(series);
		ds.removeSeries(series2);
		series.clear();
		series2.clear();
		ds.clear();

		int count = 0;

		if (type.equals("1")) {

			for (count = 0; count < datas.length; count++) {
				series.add(count, datas[count].getValue());
				Log.e("type1 add ser ", series + "");
			}

			ds.addSeries(series);

		}

		if (type.equals("2")) {

			for (count = 0; count < datas.length; count++) {
				series.add(count, datas[count].getValue());
				Log.e("type2 add ser2", series + "");
			}

			ds.addSeries(series);

			for (count = 0; count < datas2.length; count++) {
				series2.add(count, datas2[count].getValue());
				Log.e("type2  add ser2", series2 + "");
			}

			ds.addSeries(series2);

		}

		if (type.equals("3")) {

			for (count = 0; count < datas.length; count++) {
				series.add(count, datas[count].getValue());
				Log.e("type3 add ser", series + "");
			}

			ds.addSeries(series);

			for (count = 0; count < datas2.length; count++) {
				series2.add(count, datas2[count].getValue());
				Log.e("type3  add ser2", series2 + "");
			}

			ds.addSeries(series2);

		}

		// 添加X轴标签
		for (count = 0; count < datas.length; count++) {
			render.addXTextLabel(count, datas[count].getLabel());
			Log.e("add xxx", datas[count].getLabel() + "");
		}

		// Redraws gv from the changed dataset and renderer.
		gv.invalidate();
		Log.e("now chart24+", series2 + "");

	}

	/**
	 * Empties both arrays, so every fill loop below adds nothing; both empty series are still
	 * re-added, keeping indices 0 and 1 in the same order.
	 */
	public void clear() {
		// 画图的数据数组
		datas = new ChartPoint[0];
		datas2 = new ChartPoint[0];

		ds.removeSeries(series);
		ds.removeSeries(series2);
		series.clear();
		series2.clear();
		ds.clear();
		int count = 0;

		for (count = 0; count < datas.length; count++) {
			series.add(count, datas[count].getValue());
		}

		ds.addSeries(series);

		for (count = 0; count < datas2.length; count++) {
			series2.add(count, datas2[count].getValue());
		}

		ds.addSeries(series2);

		// 添加X轴标签
		for (count = 0; count < datas.length; count++) {
			render.addXTextLabel(count, datas[count].getLabel());
		}

		gv.invalidate();

	}

	/** @Method: InitRender @Description: 初始化渲染 */
	private void InitRender(int type) {
		Log.e("type initrender",type+"");
		render = new XYMultipleSeriesRenderer();

		// With setXLabels(0) further down, numeric X labels are hidden and only the text labels
		// from datas show.
		render.setXRoundedLabels(false);
		render.setZoomEnabled(false);// 放大功能
		// 坐标刻度字体大小
		render.setAxisTitleTextSize(20F);
		// 图标标题字体大小
		render.setChartTitleTextSize(20);
		// 图标标题
		render.setChartTitle("");
		// 标签字体大小
		render.setLabelsTextSize(25F);
		// 图例文字大小
		render.setLegendTextSize(40);
		// 是否显示图例
		render.setShowLegend(false);
		// 设置整个视图的距离
		render.setMargins(new int[] { 20, 30, 15, 15 });
		render.setPanEnabled(false, false);
		// Margins and background are both fully transparent (alpha 0).
		render.setMarginsColor(Color.argb(0, 255, 0, 0));
		render.setBackgroundColor(0);
		render.setApplyBackgroundColor(true);
		// 设置X轴显示刻度个数
		render.setXLabels(0);
		// 设置Y轴显示刻度个数
		render.setYLabels(20);
		// 设置刻度标签对齐方式
		render.setXLabelsAlign(Paint.Align.CENTER);
		render.setYLabelsAlign(Paint.Align.CENTER);
		render.setZoomButtonsVisible(false);
		render.setShowGrid(false);
		// 设置网格颜色
		render.setGridColor(Color.WHITE);
		// 设置坐标轴颜色
		render.setAxesColor(Color.BLACK);
		// 是否显示图例
		render.setFitLegend(false);
		// The Y axis is fixed to 0 to 1, so plotted values must be on that scale; the text labels
		// below stand in for the numbers at set positions, e.g. 0.50 shows as 100.
		render.setYAxisMax(1.0);// Y轴最大值
		render.setYAxisMin(0);// Y轴最小值
		render.setZoomEnabled(false, false);
		// Click handling plus a selectable buffer of 30 let getCurrentSeriesAndPoint match a tap
		// near, not only exactly on, a point.
		render.setClickEnabled(true);
		render.setSelectableBuffer(30);
		/** 循环处理 */
		Log.e("datas ",datas.length+"");
		for (int count = 0; count < datas.length; count++) {
			render.addXTextLabel(count, datas[count].getLabel());
			Log.e("add xxx xxx",datas[count].getLabel()+"");
		}

		// This overrides the earlier setYLabels(20), so only the text labels added next appear on
		// the Y axis.
		render.setYLabels(0);
		render.addYTextLabel(1.00, "7500");
		render.addYTextLabel(0.25, "5");
		render.addYTextLabel(0.15, "3");
		render.addYTextLabel(0.05, "1");
		render.addYTextLabel(0.40,"60");
		render.addYTextLabel(0.50, "100");
		render.addYTextLabel(0.60, "200");
		render.addYTextLabel(0.70, "300");
		render.addYTextLabel(0.80, "2500");
		render.addYTextLabel(0.90, "5000");
		// 设置坐标标签颜色
		render.setLabelsColor(Color.BLACK);
		render.setXTitle("时间(小时)");
		render.setYTitle("PPM");
		render.setYLabelsColor(0, Color.BLACK);
		render.setXLabelsColor(Color.BLACK);

		// AChartEngine pairs renderers with series by order, so this one styles series and
		// xyRender2 styles series2.
		xyRender = new XYSeriesRenderer();
		xyRender.setPointStyle(PointStyle.CIRCLE);
		// 设置颜色
		xyRender.setColor(EntityColors);
		xyRender.setFillPoints(false);
		xyRender.setLineWidth(5f);
		xyRender.setDisplayBoundingPoints(true);
		// 不填充
		xyRender.setFillPoints(false);
		// 大图显示是，也可显示点
		xyRender.setDisplayBoundingPoints(true);
		render.addSeriesRenderer(xyRender);

		xyRender2 = new XYSeriesRenderer();
		xyRender2.setPointStyle(PointStyle.CIRCLE);
		// 设置颜色
		xyRender2.setColor(EntityColors2);
		xyRender2.setFillPoints(false);
		xyRender2.setLineWidth(5f);
		xyRender2.setDisplayBoundingPoints(true);
		xyRender2.setPointStyle(PointStyle.CIRCLE);

		xyRender2.setPointStrokeWidth(1);
		render.addSeriesRenderer(xyRender2);

	}

	/**
	 * The same view is returned for the object's whole life; update and clear redraw it in place.
	 */
	public View GetView() {
		return gv;

	}

	/** 坐标刻度、刻度值字体大小 */
	public void SetAxisTextSize(int textSize) {
		// These setters change render only; gv uses the new settings the next time it draws, for
		// example after update calls invalidate.
		render.setAxisTitleTextSize(textSize);
	}

	/** 标题字体大小 */
	public void SetChartTitleTextSize(int textSize) {
		render.setChartTitleTextSize(textSize);
	}

	/** 标题 */
	public void SetChartTitle(String title) {
		render.setChartTitle(title);
	}

	/** 标签字体大小 */
	public void SetLabelsTextSize(int textSize) {
		render.setLabelsTextSize(textSize);
	}

	/** 是否可以拖动 */
	public void SetPanEnable(boolean X, boolean Y) {
		render.setPanEnabled(X, Y);
	}

	/** 是否显示网格 */
	public void SetShowGrid(boolean showGrid) {
		render.setShowGrid(showGrid);
	}

	/** 设置网格颜色 */
	public void SetGridColor(int color) {
		render.setGridColor(color);
	}

	/** 设置坐标轴颜色 */
	public void SetAxesColor(int color) {
		render.setAxesColor(color);
	}

	/** 设置Y轴最大值 */
	public void SetMaxOfY(double maxOfY) {
		// Plotted values and the Y text labels are placed on a 0 to 1 scale, so a new maximum
		// changes which labels and points fit in view.
		render.setYAxisMax(maxOfY);
	}

	/** 设置Y轴最小值 */
	public void SetMinOfY(double minOfY) {
		render.setYAxisMin(minOfY);
	}

}
