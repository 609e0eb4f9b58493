package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Stand-in for AChartEngine's GraphicalView: draws the dataset as plain lines. The plot area is the
 * view less the renderer's margins {top, left, bottom, right}, with two labels-text-sizes more on the
 * left and bottom for the labels: X spans the data's smallest to largest X, Y the renderer's Y min to
 * max. Each series uses the series renderer at its position (colour, line width, circle marks). With
 * clicks enabled, a touch-down is remembered and getCurrentSeriesAndPoint() answers the point of any
 * series nearest to it within the selectable buffer (pixels), or null.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX;
	private float touchY;
	private boolean touched;
	// 绘图区与X范围，每次计算
	private float left, top, right, bottom;
	private double minX, maxX;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Works out the plot area and X range; false when there is no point. */
	private boolean layoutChart() {
		int[] m = renderer.getMargins();
		float room = renderer.getLabelsTextSize() * 2;
		left = m[1] + room;
		top = m[0];
		right = getWidth() - m[3];
		bottom = getHeight() - m[2] - room;
		minX = Double.MAX_VALUE;
		maxX = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				minX = Math.min(minX, s.getX(j));
				maxX = Math.max(maxX, s.getX(j));
			}
		}
		return minX <= maxX;
	}

	private float toScreenX(double x) {
		double range = maxX > minX ? maxX - minX : 1;
		return (float) (left + (x - minX) / range * (right - left));
	}

	private float toScreenY(double y) {
		double range = renderer.getYAxisMax() - renderer.getYAxisMin();
		return (float) (bottom - (y - renderer.getYAxisMin()) / range * (bottom - top));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		boolean hasPoints = layoutChart();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		// 坐标标签
		paint.setStyle(Paint.Style.FILL);
		float size = renderer.getLabelsTextSize();
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(renderer.getYLabelsColor());
		for (Map.Entry<Double, String> e : renderer.getYTextLabels().entrySet()) {
			canvas.drawText(e.getValue(), left - size, toScreenY(e.getKey()) + size / 3, paint);
		}
		if (!hasPoints) {
			return;
		}
		paint.setColor(renderer.getXLabelsColor());
		for (Map.Entry<Double, String> e : renderer.getXTextLabels().entrySet()) {
			canvas.drawText(e.getValue(), toScreenX(e.getKey()), bottom + size, paint);
		}
		// 折线
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			XYSeriesRenderer r = i < renderer.getSeriesRendererCount() ? renderer
					.getSeriesRendererAt(i) : new XYSeriesRenderer();
			paint.setColor(r.getColor());
			for (int j = 0; j < s.getItemCount(); j++) {
				float x = toScreenX(s.getX(j));
				float y = toScreenY(s.getY(j));
				if (j > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(r.getLineWidth());
					canvas.drawLine(toScreenX(s.getX(j - 1)), toScreenY(s.getY(j - 1)), x, y, paint);
				}
				if (r.getPointStyle() == PointStyle.CIRCLE) {
					paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					paint.setStrokeWidth(r.getPointStrokeWidth());
					canvas.drawCircle(x, y, r.getLineWidth(), paint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && renderer.isClickEnabled()) {
			touchX = event.getX();
			touchY = event.getY();
			touched = true;
		}
		return super.onTouchEvent(event);
	}

	/** 最近一次触摸处最近的点 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!touched || !layoutChart()) {
			return null;
		}
		SeriesSelection best = null;
		double bestDistance = renderer.getSelectableBuffer();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				double d = Math.hypot(toScreenX(s.getX(j)) - touchX, toScreenY(s.getY(j)) - touchY);
				if (d <= bestDistance) {
					bestDistance = d;
					best = new SeriesSelection(i, j, s.getX(j), s.getY(j));
				}
			}
		}
		return best;
	}
}
