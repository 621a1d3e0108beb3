/*
 * Draws a circular countdown: a ring whose elapsed share is painted over, starting from the top,
 * with the remaining whole seconds centred inside as text. Layout attributes give the colours,
 * stroke width, text size and duration, and the stroke and text sizes pass through ScreenScaler.
 * startCountdown drives one CountDownTimer whose ticks set remainingSeconds, redraw the view and
 * notify the current CountdownListener; cancelCountdown stops that timer.
 */
package com.branonia.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.branonia.platform.R;

import app.layout.scale.ScreenScaler;

public class CountdownView extends View {
    private boolean showProgress;
    private int progressColor;
    private int strokeWidth;
    private int backgroundColor;
    /**
     * The duration comes from the totalSeconds attribute, 6 by default, and the timer reads it
     * only when it is first created.
     */
    private int totalSeconds;
    /**
     * It starts at totalSeconds, is set on each tick and reaches 0 on finish.
     */
    private int remainingSeconds;
    RectF progressRect;
    Rect textBounds = new Rect();

    Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CountDownTimer countDownTimer;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyledAttr) {
        super(context, attrs, defStyledAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        showProgress = typedArray.getBoolean(R.styleable.CountdownView_showProgress, true);
        progressColor = typedArray.getColor(R.styleable.CountdownView_progressColor, context.getResources().getColor(R.color.red));
        // The stroke width, 6 px when unset, goes through scaleWidth, so the ring scales with the
        // screen.
        strokeWidth = ScreenScaler.requireInstance().scaleWidth(typedArray.getDimensionPixelSize(R.styleable.CountdownView_strokeWidth, 6));
        backgroundColor = typedArray.getColor(R.styleable.CountdownView_backgroundColor, context.getResources().getColor(R.color.transparent));
        totalSeconds = typedArray.getInteger(R.styleable.CountdownView_totalSeconds, 6);
        int textSize = ScreenScaler.requireInstance().scalePixel((float) typedArray.getDimensionPixelSize(R.styleable.CountdownView_textSize, 50));
        int textColor = typedArray.getColor(R.styleable.CountdownView_textColor, context.getResources().getColor(R.color.white));
        typedArray.recycle();

        remainingSeconds = totalSeconds;

        // The arc paint is set up only when the ring is shown, and onDraw skips the arcs
        // otherwise.
        if (showProgress) {
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(strokeWidth);
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
        }


        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is inset by half the stroke so the stroke is drawn fully inside the view; the
        // halving is integer division, so a width of 7 insets by 3.
        progressRect = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆形进度条
        if(showProgress) {
            arcPaint.setColor(progressColor);
            // A full ring in progressColor is drawn first, then the elapsed part is overdrawn in
            // backgroundColor, so the coloured part shrinks as time passes.
            canvas.drawArc(progressRect, 0, 360, false, arcPaint);
            arcPaint.setColor(backgroundColor);
            // For example, a total of 6 with 4 remaining gives 2/6, a 120-degree sweep that starts
            // at the top (-90) and runs clockwise.
            float progress = (float) (totalSeconds - remainingSeconds) / totalSeconds;
            canvas.drawArc(progressRect, -90, progress * 360, false, arcPaint);
        }


        // 绘制中央倒计时数字
        String timeString = String.valueOf(remainingSeconds);
        textPaint.getTextBounds(timeString, 0, timeString.length(), textBounds);
        // The CENTER alignment centres the text horizontally, and the baseline is lowered by half
        // the text height to centre it vertically. For example, a view 100 px high with text 36 px
        // high puts the baseline at 68.
        canvas.drawText(timeString, getWidth() / 2, getHeight() / 2 + textBounds.height() / 2, textPaint);
    }

    /**
     * The listener may be null, in which case the timer only updates the view.
     */
    private CountdownListener countdownListener;

    public void startCountdown(CountdownListener onCountdownListener) {
        countdownListener = onCountdownListener;
        if(countDownTimer == null) {
            // The timer is created once and calls the listener of the latest start.
            countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 5999 ms left shows as 5.
                    remainingSeconds = (int) (millisUntilFinished / 1000);
                    invalidate();
                    if(countdownListener != null) countdownListener.onTick(remainingSeconds);
                }

                @Override
                public void onFinish() {
                    remainingSeconds = 0;
                    invalidate();
                    if(countdownListener != null) countdownListener.onFinish();
                }
            };
        }
        // Cancelling before starting restarts a running countdown from the full duration.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void cancelCountdown(){
        // This stops the timer without calling onFinish, and remainingSeconds keeps its last
        // value.
        if(countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Both callbacks come after the view has been updated and invalidated.
     */
    public interface CountdownListener {
        void onTick(int remainingSeconds);
        void onFinish();
    }
}
