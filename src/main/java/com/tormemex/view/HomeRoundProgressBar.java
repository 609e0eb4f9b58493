/*
 * Draws a 300-degree gauge ring with a coloured progress arc, a value label, a status word and,
 * when name is non-null, a fixed name label, using one of three layouts picked by type. onDraw
 * hands off to selectType, which on every draw resets max, textSize, statusSize and status for the
 * chosen layout, then maps progress to colour bands and to a sweep angle. Progress is set directly
 * through setProgress, which schedules a redraw from any thread, or animated by refresh, which
 * starts a background thread that steps progress toward a target every 100 ms. The step is 5
 * percent of whatever max the last draw wrote, and only the thread held in animation keeps writing
 * progress. Setters other than setProgress do not request a redraw, so their effect shows on the
 * next draw.
 */
package com.tormemex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tormemex.activity.R;
import com.tormemex.utils.DensityUtils;

/**
 * 环形的进度条
 */
public class HomeRoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 文字的颜色
     */
    private int textColor;

    /**
     * 类型
     */
    private int type;

    /**
     * 中间进度字符串的字体大小
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress = 0 ;

    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 对应的名称
     */
    private String name;

    /**
     * 名称对应的字体颜色
     */
    private int nameColor;

    /**
     * 名称字体的大小
     */
    private float nameSize;

    /**
     * 状态字段
     */
    private String status;

    /**
     * 状态字段的字体颜色
     */
    private int statusColor;

    /**
     * 状态字段字体的大小
     */
    private float statusSize;

    /**
     * 样式的改变
     */
    private int style;

    /**
     * 是否在线
     */
    private boolean isOnline = true;

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * When false, the value text and the arc take the offline colour, but the status word is still
     * worked out from the value. No redraw is requested here.
     */
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Only STROKE lets the value text and the progress arc be drawn; with any other style value,
     * just the background ring, status word and name label appear.
     */
    public static final int STROKE = 0;    //空心
    /**
     * FILL is 1, so as the default type it selects the first gauge layout in selectType.
     */
    public static final int FILL = 1;        //实心

    public int getType() {
        return type;
    }

    /**
     * Values 1, 2 and 3 select a layout in selectType; any other value draws nothing at all.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Both shorter constructors pass their arguments down, so attributes are read only in the
     * three-argument one.
     */
    public HomeRoundProgressBar(Context context) {
        this(context, null);
    }

    public HomeRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each attribute is read at its R.styleable.RoundProgressBar_* index. The defaults for
        // textSize and roundWidth are raw pixels; the name and status defaults are 12sp converted
        // to pixels.
        // The TypedArray is recycled at the end and must not be read after that.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        // This default is replaced on the first draw of types 1 to 3, which set max to 300, 7500
        // or 125.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
        // Unless set in XML, type is FILL (1), the first layout.
        type = mTypedArray.getInt(R.styleable.RoundProgressBar_type, FILL);

        /**
         * 状态文字
         */
        name = mTypedArray.getString(R.styleable.RoundProgressBar_nameStr);
        // TypedArray.getString gives null when the attribute is absent, and a null name means the
        // name label is not drawn.
        status = mTypedArray.getString(R.styleable.RoundProgressBar_statusStr);

        /**
         * 字体颜色
         */
        nameColor = mTypedArray.getColor(R.styleable.RoundProgressBar_nametColor, Color.GRAY);
        statusColor = mTypedArray.getColor(R.styleable.RoundProgressBar_statusColor, Color.GRAY);

        /**
         * 字体大小
         */
        nameSize =  mTypedArray.getDimension(R.styleable.RoundProgressBar_nameSize, DensityUtils.sp2px(getContext(), 12));
        // Both size defaults are already in pixels, while setNameSize and setStatusSize convert
        // their arguments from sp.
        statusSize =  mTypedArray.getDimension(R.styleable.RoundProgressBar_statusSize, DensityUtils.sp2px(getContext(), 12));

        mTypedArray.recycle();

    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on the UI thread while animation threads may be writing progress; the value is read
        // once per use, not under the lock.
        selectType(type,canvas);
    }

    public static int getStroke() {
        return STROKE;
    }

    public static int getFill() {
        return FILL;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Zero is accepted; only negatives are rejected. The next draw of types 1 to 3 replaces
        // the value anyway.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // The lock orders concurrent setters; postInvalidate lets a non-UI animation thread
        // request the redraw.
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 正在执行的动画线程；新的动画开始后，旧的线程不再写入进度
     */
    private volatile Thread animation;

    /**
     * 在后台线程中逐步增加进度，直到达到目标值
     * @param a 目标进度
     */
    public void setAddRefresh(final int a) {
        (animation = new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress steps up while below a and then is set to a itself, so from 0 to 20
                // with step 15 it shows 0, 15, 20. A later call's thread replaces this one, which
                // then stops writing progress.
                int b = progress;
                // b starts from progress as it stands now, so a second call picks up wherever the
                // earlier animation had reached.
                while (b<=a && animation == Thread.currentThread()){
                    setProgress(b);
                    // Compound assignment adds the double and truncates back to int. With max 300
                    // the step is 15; with max 7500 it is 375; with max 125 it adds 6.25, so 0
                    // becomes 6, then 12, so the step is 6.
                    b += max*0.05;
                    try {
                        // Each step lasts 100 ms, so 0 to 300 with max 300 takes 21 writes, about
                        // two seconds.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt only ends that sleep early; the loop goes on to the next
                        // step.
                        e.printStackTrace();
                    }
                }
                // The final write is skipped when a newer call has replaced this thread, so it
                // cannot overwrite the newer target.
                if (animation == Thread.currentThread()) {
                    setProgress(a);
                }
            }
        })).start();


    }

    /**
     * 在后台线程中逐步减少进度，直到达到目标值
     * @param a 目标进度
     */
    public void setSubtractRefresh(final int a) {
        (animation = new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress steps down while above a and then is set to a itself, so going from 30
                // to 0 with step 15 shows 30, 15, 0.
                int b = progress;
                while (b>a && animation == Thread.currentThread()){
                    setProgress(b);
                    // Truncation toward zero makes downward steps uneven for fractional values:
                    // with max 125, 30 minus 6.25 gives 23.75, stored as 23, a step of 7.
                    b -= max*0.05;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (animation == Thread.currentThread()) {
                    setProgress(a);
                }
            }
        })).start();

    }

    /**
     * 以动画方式刷新到新的进度
     * @param a 目标进度
     */
    public void refresh(int a){
        // Every requested value is written to the log at error level before the animation starts.
        Log.e("进度条中的数据",a+"");
        // Equal values go to setSubtractRefresh, whose loop does not run; it only sets a again
        // and stops an animation still running.
        if (a > progress){
            // Only a strictly larger target counts up; each call replaces animation, so an older
            // thread stops at its next check.
            setAddRefresh(a);
        }else{
            setSubtractRefresh(a);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Drawing only tests whether name is null; the text drawn is a fixed label for each type.
        this.name = name;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public float getNameSize() {
        return nameSize;
    }

    public void setNameSize(float nameSize) {
        // The argument is taken as sp and stored after DensityUtils.sp2px, and getNameSize returns
        // that stored value.
        this.nameSize = DensityUtils.sp2px(getContext(), nameSize);
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * The given Paint object is used and reconfigured by every later draw (colour, style, width,
     * size, typeface).
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public int getRoundColor() {
        return roundColor;
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public int getRoundProgressColor() {
        return roundProgressColor;
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public boolean isTextIsDisplayable() {
        return textIsDisplayable;
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        // Compared against STROKE in selectType, which gates the value text and the progress arc.
        this.style = style;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // For types 1 to 3 the draw recomputes status from progress, so a value set here is
        // replaced on the next draw.
        this.status = status;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public float getStatusSize() {
        return statusSize;
    }

    public void setStatusSize(float statusSize) {
        // Converted from sp on entry, but the draw of types 1 to 3 resets statusSize to 17sp.
        this.statusSize = DensityUtils.sp2px(getContext(), statusSize);
    }

    public int getCircleColor() {
        return roundColor;
    }

    /**
     * Writes the same field as setRoundColor.
     */
    public void setCircleColor(int circleColor) {
        this.roundColor = circleColor;
    }

    public int getCircleProgressColor() {
        return roundProgressColor;
    }

    /**
     * Writes the same field as setRoundProgressColor.
     */
    public void setCircleProgressColor(int circleProgressColor) {
        this.roundProgressColor = circleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // Stored unconverted, and the next draw of types 1 to 3 replaces it with 30sp.
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * 选择不同的类型
     * @param i Int型的数据，表示每一个不同的类型
     * @param canvas canvas画布、
     */
    private void selectType(int i , Canvas canvas){
        // Layout 1 labels values below 100 with "ppm", forces max to 300 and uses three colour
        // bands.
        if (i == 1){
            /**
             * 画最外层的大圆环
             */
            int centre = getWidth() / 2; //获取圆心的x坐标
            // Only the width is read: the circle is centred at (width/2, width/2) and inset by
            // half the stroke so the ring stays inside the width.
            int radius = (int) (centre - roundWidth / 2); //圆环的半径
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_beijing)); //设置圆环颜色
            paint.setStyle(Paint.Style.STROKE); //设置空心
            paint.setStrokeWidth(roundWidth); //设置圆环的宽度
            paint.setAntiAlias(true);  //消除锯齿
            RectF oval1 = new RectF(centre - radius, centre - radius, centre
                    + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
            // Android measures angles clockwise from the positive x axis, so starting at 120 and
            // sweeping 300 leaves a 60-degree gap centred at the bottom.
            canvas.drawArc(oval1, 120, 300, false, paint);  //画背景圆弧

            /**
             * 根据进度选择颜色
             */
            max = 300 ;

            // max was just set to 300, and the animation step reads it. progress * 360 / max is
            // integer arithmetic before the float conversion: 149 gives 53640 / 300 = 178, 150
            // gives 180, 200 gives 240, so the bands are below 150, 150 to 199, and 200 up.
            float i_max = progress * 360 / max;

            paint.setStrokeWidth(0);//设置画笔宽度
            if (isOnline){
                if (i_max < 180){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_zhengchang));

                }else if (  180 <= i_max && i_max < 240){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_yujing));

                }else {
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_gaojing));
                }

            }else {
                paint.setColor(getResources().getColor(R.color.RoundProgressBar_lixian));

            }

            // textSize is reset to 30sp each draw and is also used below to place the status word.
            textSize = DensityUtils.sp2px(getContext(), 30);
            paint.setTextSize(textSize);//设置字体的大小
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            if (textIsDisplayable && style == STROKE) {
                // Below 100 the unit is appended; from 100 only the digits are drawn.
                if( progress < 100 ){
                    float textWidth = paint.measureText(progress + "ppm");  //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
                    // The baseline sits half a text height below centre, which roughly centres the
                    // digits vertically.
                    canvas.drawText(progress + "ppm", centre - textWidth / 2, centre + (textSize/2), paint); //画出进度值
                }else{
                    float textWidth = paint.measureText(progress + ""); //测量数字宽度 根据宽度算出数字的位置
                    canvas.drawText(progress + "" , centre  - textWidth/2 , centre + (textSize/2), paint); //画数字
                    Log.e("画出来的co",progress+"");
                }

            }
            paint.setStrokeWidth(0);//设置画笔宽度
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_wenzi));//设置字体颜色
            // The three conditions cover every i_max, so status is always non-null when tested
            // below.
            if (i_max < 180){
                status = "正常";

            }else if (  180 <= i_max && i_max < 240){
                status = "预警";

            }else if (i_max >= 240) {
                status = "告警";
            }
            statusSize = DensityUtils.sp2px(getContext(), 17);
            paint.setTextSize(statusSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            //状态文字显示的位置
            if (status != null) {
                float textWidth = paint.measureText(status);//测量字体的宽度
                // The status baseline is one value-text height plus 12sp below centre, under the
                // value.
                canvas.drawText(status, centre - textWidth / 2, centre + textSize + DensityUtils.sp2px(getContext(), 12), paint);
            }

            //设置名称
            paint.setStrokeWidth(0);//设置画笔宽度
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_wenzi));        //设置字体颜色
            paint.setTextSize(DensityUtils.sp2px(getContext(), 13));
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            if (name != null) {
                float textWidth = paint.measureText("一氧化碳");//测量字体的宽度
                // The label sits 25sp above centre, above the value.
                canvas.drawText("一氧化碳", centre - textWidth / 2, centre - DensityUtils.sp2px(getContext(), 25), paint);
            }
            // Restores the ring width after the text drawing used 0.
            paint.setStrokeWidth(roundWidth);

            // 圆弧颜色的改变
            if (isOnline){
                if ( 0 < i_max && i_max < 180){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_zhengchang));

                }else if (   i_max >= 180 && i_max < 240){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_yujing));

                }else {
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_gaojing));
                }

            }else {
                paint.setColor(getResources().getColor(R.color.RoundProgressBar_lixian));

            }

            RectF oval = new RectF(centre - radius, centre - radius, centre
                    + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

            switch (style) {
                case STROKE: {
                    paint.setStyle(Paint.Style.STROKE);

                    // Integer division is below 1 exactly when 0 <= progress < 300; anything from
                    // 300 draws the full 300 degrees.
                    if (progress / max< 1){
                        if (progress <=9 ){
                            // The first 9 units are stretched: sweep is 3 times progress, so 9
                            // gives 27 degrees.
                            canvas.drawArc(oval, 120 , progress * 900 /max , false, paint);
                        }else if (progress>9&&progress<150){
                            // The middle range is compressed at 0.87 degrees per unit: 10 gives
                            // 27.87 and 149 gives 148.8.
                            float sweep = (float) (27 + 0.87*(progress-9));
                            canvas.drawArc(oval, 120 ,sweep ,false, paint); //根据进度画圆弧
                        }else {
                            // From 150 the sweep equals progress in degrees, so 150 gives 150 and
                            // 299 gives 299.
                            canvas.drawArc(oval, 120 , progress * 300 /max , false, paint);
                        }

                    }
                    else {
                        canvas.drawArc(oval, 120, 300, false, paint);  //根据进度画圆弧
                    }

                    break;
                }
                default:
                    break;
            }
        }else  if (i == 2){
            //画最外层的大圆环
            int centre = getWidth() / 2; //获取圆心的x坐标
            // Same ring geometry as layout 1; this layout forces max to 7500.
            int radius = (int) (centre - roundWidth / 2); //圆环的半径
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_beijing)); //设置圆环颜色
            paint.setStyle(Paint.Style.STROKE); //设置空心
            paint.setStrokeWidth(roundWidth); //设置圆环的宽度
            paint.setAntiAlias(true);  //消除锯齿
            RectF oval1 = new RectF(centre - radius, centre - radius, centre
                    + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
            canvas.drawArc(oval1, 120, 300, false, paint);  //画背景圆弧

            /**
             * 根据进度选择颜色
             */
            max = 300*25 ;

            // With max 7500, i_max reaches 120 at progress 2500 and 240 at 5000, so the bands are
            // below 2500, 2500 to 4999, and 5000 up; 4999 gives 239.
            float i_max = progress * 360 / max;

            paint.setStrokeWidth(0);//设置画笔宽度
            if (isOnline){
                if (i_max < 120){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_zhengchang));

                }else if (  120 <= i_max && i_max < 240){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_yujing));

                }else {
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_gaojing));
                }

            }else {
                paint.setColor(getResources().getColor(R.color.RoundProgressBar_lixian));

            }

            // The same 100 threshold for the "ppm" unit applies here.
            textSize = DensityUtils.sp2px(getContext(), 30);
            paint.setTextSize(textSize);//设置字体的大小
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            if (textIsDisplayable && style == STROKE) {
                if( progress < 100 ){
                    float textWidth = paint.measureText(progress + "ppm");  //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
                    canvas.drawText(progress + "ppm", centre - textWidth / 2, centre + (textSize/2), paint); //画出进度值
                }else{
                    float textWidth = paint.measureText(progress + ""); //测量数字宽度 根据宽度算出数字的位置
                    canvas.drawText(progress + "" , centre  - textWidth/2 , centre + (textSize/2), paint); //画数字
                    Log.e("画出来的甲烷",progress+"");
                }

            }
            paint.setStrokeWidth(0);//设置画笔宽度
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_wenzi));//设置字体颜色
            // Every i_max matches one branch, so status is set on each draw.
            if (i_max < 120){
                status = "正常";

            }else if (  120 <= i_max && i_max < 240){
                status = "预警";

            }else if (i_max >= 240) {
                status = "告警";
            }
            statusSize = DensityUtils.sp2px(getContext(), 17);
            paint.setTextSize(statusSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            //状态文字显示的位置
            if (status != null) {
                float textWidth = paint.measureText(status);//测量字体的宽度
                canvas.drawText(status, centre - textWidth / 2, centre + textSize + DensityUtils.sp2px(getContext(), 12), paint);
            }

            //设置名称
            paint.setStrokeWidth(0);//设置画笔宽度
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_wenzi));        //设置字体颜色
            paint.setTextSize(DensityUtils.sp2px(getContext(), 13));
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            if (name != null) {
                float textWidth = paint.measureText("甲烷");//测量字体的宽度
                // Drawn only when name is non-null, with a fixed label for this layout.
                canvas.drawText("甲烷", centre - textWidth / 2, centre - DensityUtils.sp2px(getContext(), 25), paint);
            }
            paint.setStrokeWidth(roundWidth);

            // 圆弧颜色的改变
            if (isOnline){
                // The normal colour is set first so an i_max of 0, which matches no branch below,
                // keeps it.
                paint.setColor(getResources().getColor(R.color.RoundProgressBar_zhengchang));
                if ( 0 < i_max && i_max < 120){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_zhengchang));

                }else if (   i_max >= 120 && i_max < 240){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_yujing));

                }else if (i_max >= 240) {
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_gaojing));
                }

            }else {
                paint.setColor(getResources().getColor(R.color.RoundProgressBar_lixian));

            }

            RectF oval = new RectF(centre - radius, centre - radius, centre
                    + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

            switch (style) {
                case STROKE: {
                    paint.setStyle(Paint.Style.STROKE);

                    // True for 0 <= progress < 7500; from 7500 the full arc is drawn.
                    if (progress / max< 1){
                        if (progress <=100 ){
                            // progress * 2100 / 7500 in integers: 100 gives 28 degrees.
                            canvas.drawArc(oval, 120 , progress * 2100 /max , false, paint);
                        }else if (progress>100&&progress<2500){
                            // 27 degrees plus 0.03 per unit: 101 gives 27.03 and 2499 gives about
                            // 98.97.
                            float sweep = (float) (27 + 2.25*(progress-100)/75);
                            canvas.drawArc(oval, 120 ,sweep ,false, paint); //根据进度画圆弧
                        }else {
                            // One degree per 25 units: 2500 gives 100 and 7499 gives 299.
                            canvas.drawArc(oval, 120 , progress * 300 /max , false, paint);
                        }

                    }
                    else {
                        canvas.drawArc(oval, 120, 300, false, paint);  //根据进度画圆弧
                    }

                    break;
                }
                default:
                    break;
            }
        }
        else if (i ==3){
            //画最外层的大圆环
            int centre = getWidth()/2; //获取圆心的x坐标
            // Layout 3 shows the value with a degree-Celsius sign, forces max to 125 and offsets
            // progress by 20 before scaling.
            int radius = (int)(centre-roundWidth/2); //圆环的半径
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_beijing)); //设置圆环颜色
            paint.setStyle(Paint.Style.STROKE); //设置空心
            paint.setStrokeWidth(roundWidth); //设置圆环的宽度
            paint.setAntiAlias(true);  //消除锯齿
            RectF oval1 = new RectF(centre - radius, centre - radius, centre
                    + radius , centre + radius); //用于定义的圆弧的形状和大小的界限
            canvas.drawArc(oval1, 120, 300, false, paint);  //画背景圆弧

            /**
             * 根据进度选择颜色
             */
            max = 125 ;

            // Adding 20 makes progress -20 map to 0. The bands fall at 216 and 260: 55 gives 75 *
            // 360 / 125 = 216, 70 gives 259, 71 gives 262, so they are below 55, 55 to 70, and 71
            // up.
            float i_max = (progress + 20) * 360 / max;

            paint.setStrokeWidth(0);//设置画笔宽度
            if (isOnline){
                if (i_max < 216){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_zhengchang));

                }else if (  216 <= i_max && i_max < 260){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_yujing));

                }else {
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_gaojing));
                }

            }else {
                paint.setColor(getResources().getColor(R.color.RoundProgressBar_lixian));

            }

            textSize = DensityUtils.sp2px(getContext(), 30);
            paint.setTextSize(textSize);//设置字体的大小
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            // Measured before the display check, but used only when the text is drawn.
            float textWidth = paint.measureText(progress + "℃");  //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            if (textIsDisplayable && style == STROKE) {
                // This layout always adds the unit, with no threshold on the value.
                canvas.drawText(progress + "℃", centre - textWidth / 2, centre + textSize / 2, paint); //画出温度
                Log.e("画出来的温度",progress+"");
            }
            paint.setStrokeWidth(0);//设置画笔宽度
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_wenzi));//设置字体颜色
            // The last branch is a plain else, so status is always set here.
            if (i_max < 216){
                status = "正常";

            }else if (  216 <= i_max && i_max < 260){
                status = "预警";

            }else {
                status = "告警";
            }
            statusSize = DensityUtils.sp2px(getContext(),17);
            paint.setTextSize(statusSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            //状态文字显示的位置
            if (status != null){
                float textWidth2 = paint.measureText(status);//测量字体的宽度
                // Uses textSize, the 30sp value-text size, to step below the value just as the
                // other layouts do.
                canvas.drawText(status, centre - textWidth2 / 2, centre + textSize + DensityUtils.sp2px(getContext(),12),paint);
            }

            //设置名称
            paint.setStrokeWidth(0);//设置画笔宽度
            paint.setColor(getResources().getColor(R.color.RoundProgressBar_wenzi));        //设置字体颜色
            paint.setTextSize(DensityUtils.sp2px(getContext(),13));
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置加粗
            if (name != null) {
                float textWidth3 = paint.measureText("温度");//测量字体的宽度
                canvas.drawText("温度", centre - textWidth3 / 2, centre - DensityUtils.sp2px(getContext(),25), paint);
            }
            paint.setStrokeWidth(roundWidth);

            // 圆弧颜色的改变
            if (isOnline){
                // Unlike the other layouts, an i_max of 0 here takes the normal colour through the
                // first condition.
                if ( i_max < 216){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_zhengchang));

                }else if (  216 <= i_max && i_max < 260){
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_yujing));

                }else {
                    paint.setColor(getResources().getColor(R.color.RoundProgressBar_gaojing));
                }

            }else {
                paint.setColor(getResources().getColor(R.color.RoundProgressBar_lixian));

            }

            RectF oval = new RectF(centre - radius, centre - radius, centre
                    + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

            switch (style) {
                case STROKE: {
                    paint.setStyle(Paint.Style.STROKE);

                    // For progress from -20 up, this holds when progress is below 105; from 105
                    // the full arc is drawn.
                    if ((progress+20) / max< 1){
                        // The sweep is 2.4 degrees per unit after the offset: progress 30 gives 50
                        // * 300 / 125 = 120, and 104 gives 297.
                        canvas.drawArc(oval, 120 , (progress+20) * 300 /max , false, paint);

                    }
                    else {
                        canvas.drawArc(oval, 120, 300, false, paint);  //根据进度画圆弧
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

}
