// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// each load answers later on the main looper with the next queued ad of its kind, else with onError.
package com.bdtt.sdk.wmsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;
    public static final String ERROR_NO_AD_MESSAGE = "no ad";

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The slot is ignored and no request goes out; the answer is the next queued ad, posted to a
     * later main-looper turn.
     */
    public void loadNativeAd(AdSlot adSlot, final NativeAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TTNativeAd ad = TTAdSdk.nextAd(TTNativeAd.class);
                if (ad == null) {
                    listener.onError(ERROR_NO_AD, ERROR_NO_AD_MESSAGE);
                } else {
                    listener.onNativeAdLoad(Collections.singletonList(ad));
                }
            }
        });
    }

    /**
     * With nothing queued, the load answers onTimeout once the timeout has passed.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        // The timeout only matters with an empty queue; with an ad queued the answer comes on the
        // next turn whatever the timeout, unlike the SDK, whose timeout bounds a real request.
        if (!TTAdSdk.hasAd()) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onTimeout();
                }
            }, timeout);
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TTSplashAd ad = TTAdSdk.nextAd(TTSplashAd.class);
                if (ad == null) {
                    listener.onError(ERROR_NO_AD, ERROR_NO_AD_MESSAGE);
                } else {
                    listener.onSplashAdLoad(ad);
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = TTAdSdk.nextAd(TTRewardVideoAd.class);
                if (ad == null) {
                    listener.onError(ERROR_NO_AD, ERROR_NO_AD_MESSAGE);
                    return;
                }
                ad.mRewardName = adSlot.mRewardName;
                ad.mRewardAmount = adSlot.mRewardAmount;
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = TTAdSdk.nextAd(TTFullScreenVideoAd.class);
                if (ad == null) {
                    listener.onError(ERROR_NO_AD, ERROR_NO_AD_MESSAGE);
                    return;
                }
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
            }
        });
    }
}
