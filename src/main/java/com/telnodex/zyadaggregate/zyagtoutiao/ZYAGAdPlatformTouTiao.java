/*
 * Process-wide holder of the TouTiao SDK manager: instance returns the single eagerly built
 * object, initSdk creates the TTAdManager and get returns it, which is null before any initSdk.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.Context;

import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdSdk;

/**
 * Holds the TouTiao SDK for the process: the first initSdk starts it with the app id, later calls
 * keep that start.
 */
public class ZYAGAdPlatformTouTiao {
    private static final ZYAGAdPlatformTouTiao sInstance = new ZYAGAdPlatformTouTiao();

    private TTAdManager mTTAdManager;

    public static ZYAGAdPlatformTouTiao instance() {
        return sInstance;
    }

    public void initSdk(Context context, String appId) {
        // A later call, even with another appId, keeps the first manager.
        if (mTTAdManager == null) {
            mTTAdManager = TTAdSdk.init(context, appId);
        }
    }

    public TTAdManager get() {
        return mTTAdManager;
    }
}
