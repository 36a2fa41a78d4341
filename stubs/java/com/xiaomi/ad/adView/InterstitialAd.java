package com.xiaomi.ad.adView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.AdListener;

/**
 * Stand-in for the Xiaomi interstitial, an ad service that is not rebuilt here: a request makes
 * it ready and tells the listener later on the main looper; showing uses it up.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InterstitialAd(Context context, Activity activity) {
    }

    public void requestAd(String positionId, final AdListener listener) {
        Log.i("MiInterstitialAd", "requestAd " + positionId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.i("MiInterstitialAd", "show");
        ready = false;
    }

    public void llog() {
        Log.i("MiInterstitialAd", "llog");
    }
}
