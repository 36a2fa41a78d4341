package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Xiaomi ad SDK's ad event: 0 shown, 1 clicked, 2 skipped or closed.
 */
public class AdEvent {

    public int mType;

    public AdEvent(int type) {
        mType = type;
    }
}
