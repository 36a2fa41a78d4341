package com.xiaomi.ad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Xiaomi ad SDK, an ad service that is not rebuilt here: it logs the call.
 */
public class AdSdk {

    public static void initialize(Context context, String appId) {
        Log.i("AdSdk", "initialize " + appId);
    }
}
