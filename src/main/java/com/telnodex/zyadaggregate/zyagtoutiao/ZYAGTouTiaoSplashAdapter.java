/*
 * Shows a TouTiao splash ad over the current activity. loadAd checks the config, adds the splash
 * layout to the activity, initialises the SDK, and starts both a 2000 ms handler timeout and the
 * SDK request. Whichever of onSplashAdLoad, onError or onTimeout comes first sets mHasLoaded, and
 * with it set a later timeout message does nothing. On success the ad view fills the container and
 * the SDK countdown is turned off. The layout's own countdown view then ends the splash by running
 * out or by being tapped, and the delegate hears onComplete from each of these endings and on
 * resume after a pause.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformSplashAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGTouTiaoSplashAdapter extends ZYAGAdPlatformSplashAdapter implements TTAdNative.SplashAdListener, WeakHandler.IHandler, TTSplashAd.AdInteractionListener {

    private static final String TAG = "ZYAG_WMSplash";

    /**
     * In milliseconds; used both for the local fallback message and as the SDK's own load timeout.
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;

    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;

    //是否已收到广告加载结果
    private boolean mHasLoaded;
    /**
     * Delayed messages are delivered to handleMsg, which this class implements through
     * WeakHandler.IHandler.
     */
    private final WeakHandler mHandler =
            new WeakHandler( this);

    private CountDownView buttonSkip;
    /**
     * Set on onPause and not reset anywhere in this class, so every later onResume reports
     * onComplete.
     */
    private boolean paused=false;

    @Override
    public void loadAd() {

        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        //step2.创建SplashView 用于呈现开屏信息流
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout and the container id are looked up by name at runtime through getIdentifier,
        // so the host app must provide activity_splash_wm containing splash_container_wm.
        View view = LayoutInflater.from(getContainerActivity()).inflate(getContainerActivity().getResources().getIdentifier("activity_splash_wm", "layout",
                getContainerActivity().getPackageName()), null);
        // addContentView places the full-size splash on top of the activity's existing content
        // rather than replacing it.
        getContainerActivity().addContentView(view, params);
        mSplashContainer = getContainerActivity().findViewById( getContainerActivity().getResources().getIdentifier("splash_container_wm", "id", getContainerActivity().getPackageName()));


        //step3:创建TTAdNative对象
        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
        //创建TTAdNative对象
        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
        mTTAdNative = ttAdManager.createAdNative(getContainerActivity());

        //step5:请求广告，超时未加载则结束开屏
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        // The fallback message is queued before the request so the 2000 ms window covers the whole
        // load; onSplashAdLoad removes it.
        loadSplashAd();
    }

    @Override
    public void showAd() {
    }

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void unload() {
        // Only empties the container; the inflated splash layout stays attached to the activity.
        mSplashContainer.removeAllViews();
    }

    private void loadSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, this, AD_TIME_OUT);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            // Acts only if no SDK result has arrived; onError and onTimeout already set mHasLoaded
            // and notify the delegate themselves, so this avoids a second report.
            if (!mHasLoaded) {
                //代码针对开屏超时进行处理,当开屏超时，直接结束开屏
                getDelegate().onComplete(this);
            }
        }
    }

    /**
     * 请求广告出错时回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    @Override
    public void onError(int code, String message) {
        mHasLoaded = true;
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, message);
    }

    /**
     * 开屏请求广告超时时回调
     */
    @Override
    public void onTimeout() {
        mHasLoaded = true;
        getDelegate().onComplete(this);
    }

    /**
     * 请求广告成功时回调
     * 在回调方法中直接展示广告
     */
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        mHasLoaded = true;
        // Drops the pending fallback message so a successful load is not ended by the 2000 ms
        // timer.
        mHandler.removeCallbacksAndMessages(null);
        //step6:在获取到广告后展示
        if (ad != null) {
            //获取SplashView
            View view = ad.getSplashView();
            //把SplashView 添加到ViewGroup中
            mSplashContainer.removeAllViews();
            mSplashContainer.addView(view);
            //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
            ad.setSplashInteractionListener(this);
            ad.setNotAllowSdkCountdown();

            // With SDK countdown disabled, this countDownView, found by compile-time id in the
            // activity, is what ends the splash; tapping it and letting it run out both clear the
            // container, report onComplete and hide it.
            buttonSkip=getContainerActivity().findViewById(R.id.countDownView);
            buttonSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mSplashContainer.removeAllViews();
                    getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);
                    buttonSkip.setVisibility(View.GONE);
                }
            });

            buttonSkip.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {
                @Override
                public void onStartCount() {

                }

                @Override
                public void onFinishCount() {
                    mSplashContainer.removeAllViews();
                    getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);
                    buttonSkip.setVisibility(View.GONE);
                }
            });

            buttonSkip.start();
            // Brought to the front of its parent so it is not covered by the splash view just
            // added.
            buttonSkip.bringToFront();

            // Success is reported only after the view and countdown are in place; a null ad ends
            // the callback with nothing sent.
            getDelegate().onReceiveAd(this);

        }

    }

    @Override
    public void onResume() {
        // Any resume that follows a pause ends the splash.
        if(paused){
            getDelegate().onComplete(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused=true;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d(TAG,"onAdClicked");
        getDelegate().onClicked(ZYAGTouTiaoSplashAdapter.this);
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d(TAG, "onAdShow");
    }

    //用户跳过广告
    @Override
    public void onAdSkip() {
        Log.d(TAG, "onAdSkip");
        getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);

    }

    //广告展示时间结束
    @Override
    public void onAdTimeOver() {
        Log.d(TAG, "onAdTimeOver");
        getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);
    }
}
