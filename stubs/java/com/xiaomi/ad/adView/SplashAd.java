package com.xiaomi.ad.adView;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.ad.SplashAdListener;

/**
 * Stand-in for the Xiaomi splash ad, an ad service that is not rebuilt here: a plain placeholder
 * with the given icon fills the container, is reported present, and is dismissed a few seconds
 * later, or at once when it is tapped.
 */
public class SplashAd {

    static final long DISPLAY_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ViewGroup container;
    private final int icon;
    private final SplashAdListener listener;

    public SplashAd(Activity activity, ViewGroup container, int icon, SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.icon = icon;
        this.listener = listener;
    }

    public void requestAd(String positionId) {
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        };

        ImageView placeholder = new ImageView(activity);
        placeholder.setImageResource(icon);
        placeholder.setScaleType(ImageView.ScaleType.CENTER);
        placeholder.setBackgroundColor(Color.rgb(255, 193, 7));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(dismiss);
                listener.onAdClick();
            }
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
            }
        });
        handler.postDelayed(dismiss, DISPLAY_MILLIS);
    }
}
