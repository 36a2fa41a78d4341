package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Stand-in for Lottie's animation view, a renderer that is not rebuilt here: it draws a plain bar
 * as long as its progress, and playing runs that progress from where it is to the end.
 */
public class LottieAnimationView extends AppCompatImageView {

    /**
     * A fixed length for every run; the library takes the duration from the loaded composition.
     */
    private static final long DURATION_MILLIS = 1000;

    private final Paint paint = new Paint();
    private float progress;
    private boolean loop;
    private ValueAnimator animator;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(255, 193, 7));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    public void playAnimation() {
        pauseAnimation();
        animator = ValueAnimator.ofFloat(progress, 1f).setDuration(DURATION_MILLIS);
        if (loop) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
