/*
 * Loads and shows a TouTiao rewarded video. loadAd checks the config, initialises the SDK and
 * requests a reward ad oriented for the current screen. onRewardVideoAdLoad stores the ad,
 * attaches a listener that maps clicks, completion and closing onto the delegate, then reports
 * success. showAd plays the stored ad once and clears it, and isAdAvailable reads that same
 * reference, so another loadAd is needed before the next show.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.res.Configuration;
import android.util.Log;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTRewardVideoAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformVideoAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGTouTiaoVideoAdapter extends ZYAGAdPlatformVideoAdapter implements TTAdNative.RewardVideoAdListener {

    private String TAG = "TouTiaoVideo";

    /**
     * Set when an ad loads and cleared on show or unload; whether it is null is the availability
     * state.
     */
    private TTRewardVideoAd mttRewardVideoAd;


    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError: " + message);
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    /**
     * 视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
     */
    @Override
    public void onRewardVideoCached() {
        // Only logged; success is reported from onRewardVideoAdLoad, not here.
        Log.i(TAG, "rewardVideoAd video cache");
    }

    /**
     * 视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.i(TAG, "rewardVideoAd loaded");

        mttRewardVideoAd = ad;
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Held in this listener, so each loaded ad starts with it false.
            private boolean complete;

            @Override
            public void onAdShow() {
                Log.i(TAG, "rewardVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "rewardVideoAd bar click");
                getDelegate().onClicked(ZYAGTouTiaoVideoAdapter.this);
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "rewardVideoAd close");
                // Closing is reported as skipped only before the video has finished; after that,
                // onComplete has been sent.
                if (!complete) {
                    getDelegate().onSkipped(ZYAGTouTiaoVideoAdapter.this);
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.i(TAG, "rewardVideoAd complete");
                complete = true;
                // The delegate's completion signal comes only from here; onRewardVerify below
                // forwards nothing.
                getDelegate().onComplete(ZYAGTouTiaoVideoAdapter.this);
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "rewardVideoAd error");
            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            }
        });
        // Success is reported once the ad is stored, so the delegate can show it from this callback.
        getDelegate().onReceiveAd(this);
    }

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
        //创建TTAdNative对象
        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
        // The request uses the application context; the activity is needed only when showAd plays
        // the ad.
        TTAdNative ttAdNative = ttAdManager.createAdNative(getContainerActivity().getApplicationContext());
        //step4:创建广告请求参数AdSlot
        int orientation;
        // Portrait maps to orientation 1, and any other configuration value, landscape or
        // undefined, maps to 2.
        if (getContainerActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //设置横竖屏
                .build();
        //step5:请求广告，调用激励视频广告异步请求接口
        ttAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void showAd() {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(getContainerActivity());
            // Cleared right after playback starts, so isAdAvailable turns false and the same ad
            // cannot be shown twice.
            mttRewardVideoAd = null;
        }
    }

    @Override
    public boolean isAdAvailable() {
        return mttRewardVideoAd != null;
    }

    @Override
    public void unload() {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
    }
}
