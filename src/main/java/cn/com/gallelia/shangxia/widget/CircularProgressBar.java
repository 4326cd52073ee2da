/*
 * Draws a light grey full ring with an orange, round-capped arc over it that starts at the top and
 * sweeps clockwise by progress percent of 360 degrees. setProgress stores the value and
 * invalidates the view, so onDraw repaints with it. setProgressWithAnimation animates from the
 * stored value to the target and passes each frame through setProgress. Both paints share a 4 dp
 * stroke, and the oval is inset by half of that stroke on every side.
 */
package cn.com.gallelia.shangxia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc over it for the progress, 0 to 100, drawn from the top clockwise.
 */
public class CircularProgressBar extends View {

    /**
     * Percent as the sweep formula reads it, 0 to 100; the setter stores any value as given.
     */
    private float progress;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, e.g. density 2.0 gives an 8 px stroke.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFDDDDDD);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFC7830);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Moves the arc from where it is to the given progress in 1.5 s. */
    public void setProgressWithAnimation(float progress) {
        // Starts from the currently stored progress, so a new animation continues from wherever
        // the arc is now rather than from zero.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so half of it would fall outside an oval drawn on the
        // view's edge; with an 8 px stroke in a 100 px view without padding, the rect is 4..96 and
        // the stroke covers 0..100.
        float half = trackPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(rect, trackPaint);
        // -90 degrees is twelve o'clock; e.g. progress 25 gives a sweep of 90 degrees, ending at
        // three o'clock. With useCenter false, only the arc is drawn, not a pie wedge.
        canvas.drawArc(rect, -90, 360 * progress / 100, false, arcPaint);
    }
}
