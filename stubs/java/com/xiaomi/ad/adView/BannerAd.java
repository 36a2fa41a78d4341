package com.xiaomi.ad.adView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.common.pojo.AdEvent;

/**
 * Stand-in for the Xiaomi banner ad, an ad service that is not rebuilt here: showing adds a plain
 * placeholder banner to the container and reports it shown (type 0); a tap reports a click
 * (type 1).
 */
public class BannerAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup container;
    private final BannerListener listener;

    public interface BannerListener {
        void onAdEvent(AdEvent adEvent);
    }

    public BannerAd(Context context, ViewGroup container, BannerListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    /**
     * The position id is ignored in this stub, which shows the same local placeholder every time,
     * unlike the real SDK, which requests an ad for that position.
     */
    public void show(String positionId) {
        TextView banner = new TextView(context);
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 121, 107));
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdEvent(new AdEvent(1));
            }
        });
        container.addView(banner, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdEvent(new AdEvent(0));
            }
        });
    }
}
