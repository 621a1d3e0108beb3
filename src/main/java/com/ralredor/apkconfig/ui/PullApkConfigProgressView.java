package com.ralredor.apkconfig.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PullApkConfigProgressView extends View {
    private float progress = 0;
    private int backgroundColor = 0xFFC8C8C8;
    private int progressColor = 0xFF175DD0;
    private int strokeWidth = 10;

    private int viewWidth;
    private Paint paint;

    public PullApkConfigProgressView(Context context) {
        this(context, null);
    }

    public PullApkConfigProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullApkConfigProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // drawProgress calls reset() before every draw, so these settings apply only until the
        // first draw.
        paint.setStrokeWidth(30);
        paint.setColor(0xFFFFFF00);
    }

    private void drawProgress(Canvas canvas) {
        paint.reset();
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(backgroundColor);

        // Integer division, so an odd strokeWidth rounds down; 10 gives 5, and the line sits 5px
        // from the top edge.
        int halfWidth = strokeWidth / 2;
        float startX = halfWidth;
        // Insetting both ends by half the stroke keeps the round caps inside the view bounds.
        float endX = viewWidth - halfWidth;
        canvas.drawLine(startX, halfWidth, endX, halfWidth, paint);

        paint.setColor(progressColor);
        // The end scales the inset length by progress, so 0.5 on a 330px view with a 10px stroke
        // gives 5 + 160 = 165px.
        canvas.drawLine(startX, halfWidth, startX + (endX - startX) * progress, halfWidth, paint);
    }

    public PullApkConfigProgressView setProgress(float progress) {
        // Takes a percentage: 50 is stored as 0.5. Values outside 0..100 are not clamped.
        this.progress = progress / 100;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgress(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Drawing reads this width, so nothing sensible draws until the first layout has set it.
        viewWidth = w;
    }
}
