package com.xiaomi.ad;

import android.view.View;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

/**
 * Stand-in for the Xiaomi ad SDK's interstitial listener.
 */
public interface AdListener {

    void onViewCreated(View adView);

    void onAdLoaded();

    void onAdEvent(AdEvent adEvent);

    void onAdError(AdError adError);
}
