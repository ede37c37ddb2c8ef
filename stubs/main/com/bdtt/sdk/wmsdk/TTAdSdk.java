// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// a caller queues the ads that the loads then serve.
package com.bdtt.sdk.wmsdk;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Queue;

public class TTAdSdk {
    private static final Queue<Object> sAds = new ArrayDeque<>();

    /**
     * The appId is ignored and no SDK setup happens here.
     */
    public static TTAdManager init(Context context, String appId) {
        return new TTAdManager();
    }

    /**
     * Queues an ad (TTNativeAd, TTSplashAd, TTRewardVideoAd or TTFullScreenVideoAd) for the next
     * load, as a network would serve it.
     */
    public static void queueAd(Object ad) {
        sAds.add(ad);
    }

    static boolean hasAd() {
        return !sAds.isEmpty();
    }

    /**
     * Takes the next queued ad; null when there is none or it is not of the kind asked.
     */
    static <T> T nextAd(Class<T> kind) {
        Object ad = sAds.poll();
        return kind.isInstance(ad) ? kind.cast(ad) : null;
    }
}
