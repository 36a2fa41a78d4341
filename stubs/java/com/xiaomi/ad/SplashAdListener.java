package com.xiaomi.ad;

/**
 * Stand-in for the Xiaomi ad SDK's splash listener.
 */
public interface SplashAdListener {

    void onAdPresent();

    void onAdFailed(String message);

    void onAdDismissed();

    void onAdClick();
}
