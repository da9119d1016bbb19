/*
 * Draws a semi-transparent black rounded pill with its text centred in white, meant for the
 * top-right of a RelativeLayout. Only the one-argument constructor reads the size and text-size
 * preferences and builds layout params, with a top margin that depends on the stored screen aspect
 * ratio. The other constructors keep the 50 x 18 dp defaults and set no layout params. bindClick
 * hands the view to JumpClickHelper through the clickListener field.
 */
package com.bravonor.game.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravonor.game.adsdk.Interface.ViewClickListener;
import com.bravonor.game.adsdk.Utils.ConfigPrefs;
import com.bravonor.game.adsdk.Utils.JumpClickHelper;
import com.bravonor.game.adsdk.global.GlobalConstants;

/**
 * 圆角textView
 */
public class roundView extends TextView {
    /**
     * Pill size in dp, used both for the layout params and for the rectangle that onDraw paints; a
     * stored preference replaces a value only when it is non-zero.
     */
    private int skipWidth = 50, skipHeight = 18;
    final Rect visibleRect = new Rect();
    private Paint bgPaint = new Paint();
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onBind(Context context, View widget) {
            JumpClickHelper.applyJumpClickable(context, widget);
        }
    };

    /**
     * Chains to the three-argument constructor first and then applies the preferences on top of
     * the constructed view.
     */
    public roundView(Context context) {
        this(context, null);
        float dis = 11;
        // An empty stored text size keeps 11 sp. Any other value must parse as a float, for
        // example "13.5" gives 13.5 sp; otherwise Float.valueOf throws.
        if (!"".equals(ConfigPrefs.getString(context, "skipTextSize"))) {
            dis = Float.valueOf(ConfigPrefs.getString(context, "skipTextSize"));
        }
        if (ConfigPrefs.getInt(context, "skipWidth") != 0) {
            skipWidth = ConfigPrefs.getInt(context, "skipWidth");
        }
        if (ConfigPrefs.getInt(context, "skipHeight") != 0) {
            skipHeight = ConfigPrefs.getInt(context, "skipHeight");
        }
        this.setTextSize(dis);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // dp values become whole pixels by truncation, for example 50 dp at density 2.75 gives
        // 137.5, cast to 137 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, skipWidth, context.getResources().getDisplayMetrics())
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, skipHeight, context.getResources().getDisplayMetrics()));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//右对齐
        if(GlobalConstants.Width!=0&&GlobalConstants.Height!=0){
            // Height over width of the stored screen size. 2400/1080 ≈ 2.22 is above 2 and gets a
            // 45 dp top margin, while 1920/1080 ≈ 1.78 keeps 25 dp. A zero dimension skips the
            // division and also uses 25 dp.
            float bl=(float)GlobalConstants.Height/(float)GlobalConstants.Width;
            if(bl>2){
                layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()), 0);
            }else{
                layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()), 0);
            }
        }else{
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()), 0);

        }

        this.setLayoutParams(layoutParams);
    }

    public roundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public roundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes this view and the given context to JumpClickHelper via clickListener.
     */
    public void bindClick(Context context) {
        clickListener.onBind(context, roundView.this);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    /**
     * super.onDraw is never called, so TextView's own drawing is replaced and only the pill and a
     * single text line drawn here appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        bgPaint.setAntiAlias(true);
        getDrawingRect(visibleRect);
        // The pill is drawn from the origin at the skip size, not at the view's measured bounds.
        Rect rect = new Rect(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, skipWidth, getResources().getDisplayMetrics())
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, skipHeight, getResources().getDisplayMetrics()));//矩形
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        bgPaint.setColor(Color.BLACK);
        // An alpha of 110 out of 255 makes the black about 43 % opaque.
        bgPaint.setAlpha(110);//设置画笔透明度
        // A 100 px corner radius is larger than half the pill height, so the radii are clamped and
        // both ends come out fully round.
        canvas.drawRoundRect(rectF, 100, 100, bgPaint);
        TextPaint paint = getPaint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Moves the baseline so the glyphs are centred vertically; ascent is negative. For
        // example, centre 25, ascent -30 and descent 8 give 25 - (-22)/2 = 36.
        float textY = visibleRect.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(getText().toString(), visibleRect.centerX(), textY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
