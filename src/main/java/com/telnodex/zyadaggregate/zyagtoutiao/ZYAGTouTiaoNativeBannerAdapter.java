/*
 * Shows one TouTiao SDK native ad as a banner. loadAd checks the config, initialises the SDK,
 * builds a banner-type AdSlot for a single ad and hands the request to the SDK with this object as
 * listener. When onNativeAdLoad fires, a freshly inflated layout replaces whatever the shared
 * FrameLayout held. setAdData then fills the title, description and icon, sets up the creative
 * button by interaction type and registers the views for clicks. mCreativeButton is shared with
 * the download listener, which rewrites its label as a download moves through its states.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTAppDownloadListener;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动刷新 最小时间 30 秒
 */
public class ZYAGTouTiaoNativeBannerAdapter extends ZYAGAdPlatformBannerAdapter implements TTAdNative.NativeAdListener {
    private String TAG = "TouTiaoNativeBanner";

    private TTAdNative mTTAdNative;
    private AQuery mAQuery;
    private FrameLayout mBannerContainer;
    private Button mCreativeButton;
    private ImageView imgDislike;

    /**
     * Tells the aggregator that auto refresh may be stopped; together with minAutoRefreshInterval
     * it keeps refreshes at least 30 seconds apart.
     */
    public boolean autoRefreshStoppable() {
        return true;
    }
    public float minAutoRefreshInterval() {
        return 30.0f;
    }


    @Override
    public void loadAd() {
        // Only a call made while bannerView is null does any work; bannerView is set at the end,
        // so while it stays non-null later calls return without a new request.
        if (bannerView == null) {
            // A missing config, appId or zoneId is reported as AdZoneIdEmpty before anything is
            // created.
            if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
                getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
                return;
            }

             //创建广告FrameLayout对象
            mBannerContainer = new FrameLayout(getContainerActivity());
            //创建异步工具库对象
            mAQuery = new AQuery(getContainerActivity());

            // The SDK is initialised with the application context before the shared manager is
            // fetched and asked for a TTAdNative bound to the activity.
            ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
            //创建TTAdNative对象
            TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
            mTTAdNative = ttAdManager.createAdNative(getContainerActivity());
            //创建广告位请求对象
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(getConfig().zoneId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 257)
                    .setNativeAdType(AdSlot.TYPE_BANNER)
                    .setAdCount(1)
                    .build();
            //请求广告信息流
            mTTAdNative.loadNativeAd(adSlot,this);
            // The still empty container is published at once; the ad view is added to it later in
            // onNativeAdLoad.
            bannerView = mBannerContainer;
        }
    }

    @Override
    public void unload() {
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError: load error : " + code + ", " + message);
        // The SDK code and message are passed on as text alongside PlatformAdFailed.
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        // Only the first ad is used, matching the slot's count of one; a null entry ends the
        // callback without telling the delegate.
        if (list.get(0) == null) {
            return;
        }
        //加载banner广告位布局
        View nativeView = LayoutInflater.from(getContainerActivity()).inflate(R.layout.activity_native_banner_wm, mBannerContainer,false);
        if (nativeView == null) {
            return;
        }
        // The old button reference is dropped here; setAdData assigns the one from the new layout,
        // which the download listener then updates.
        if (mCreativeButton != null) {
            mCreativeButton = null;
        }
        // 回调广告加载成功
        getDelegate().onReceiveAd(this);

        // Clearing first makes a new ad replace the previous one instead of stacking beside it;
        // the view was inflated unattached, so it is added explicitly here.
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(nativeView);
        //绑定数据
        setAdData(nativeView, list.get(0));
    }

    //设置广告信息
    private void setAdData(final View nativeView, TTNativeAd ad) {
        //标题
        TextView titleView = nativeView.findViewById(R.id.tv_native_ad_title);
        titleView.setText(ad.getTitle());
        //描述
        TextView descriptionView = nativeView.findViewById(R.id.tv_native_ad_desc);
        descriptionView.setText(ad.getDescription());
        //关闭按钮
        imgDislike = nativeView.findViewById(R.id.img_native_dislike);
        //点击关闭按钮，关闭广告
        bindCloseAction();
        //icon
        TTImage icon = ad.getIcon();
        // The icon is fetched asynchronously through AQuery only when the SDK marks it valid;
        // otherwise the icon view is left untouched.
        if (icon != null && icon.isValid()) {
            ImageOptions options = new ImageOptions();
            mAQuery.id(nativeView.findViewById(R.id.iv_native_icon)).image(icon.getImageUrl(), options);
        }
        //创意按钮，用来展示交互类型与响应广告点击，并且可以开始下载应用
        mCreativeButton = nativeView.findViewById(R.id.btn_native_creative);
        //根据广告交互类型，注册创意按钮
        switch (ad.getInteractionType()) {
            // Types 2 and 3 share one label and 5 gets another; type 4 binds the download activity
            // and mDownloadListener, whose callbacks set the label as the download state changes;
            // any other type hides the button.
            case 2:
            case 3:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            case 4:
                ad.setActivityForDownloadApp(getContainerActivity());
                mCreativeButton.setVisibility(View.VISIBLE);
                ad.setDownloadListener(mDownloadListener); // 注册下载监听器
                break;
            case 5:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            default:
                //交互类型判断(样式展示控制)
                mCreativeButton.setVisibility(View.GONE);
        }
        //可点击的views
        List<View> clickViews = new ArrayList<>();
        // The whole layout is the ordinary click area and the creative button alone is the
        // creative view; both click callbacks send the same onClicked to the delegate.
        clickViews.add(nativeView);
        //触发创意广告的view(点击下载或拨打电话)
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCreativeButton);
        //将整个广告布局作为可点击view传入
        ad.registerViewForInteraction((ViewGroup) nativeView, clickViews, creativeViews,imgDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                //用户点击了广告信息流
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoNativeBannerAdapter.this);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                //用户点击创意按钮
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoNativeBannerAdapter.this);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                //广告展示
                if (ad != null) {
                    Log.i(TAG, "广告" + ad.getTitle() + "展示");
                }
            }
        });
    }

    //点击关闭按钮执行的逻辑
    private void bindCloseAction() {
        // Tapping the dislike image is reported as onSkipped; the same view is also handed to
        // registerViewForInteraction.
        imgDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelegate().onSkipped(ZYAGTouTiaoNativeBannerAdapter.this);
            }
        });
    }

    //下载监听器
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            // Each callback checks mCreativeButton because it is null until setAdData runs and is
            // dropped when a new ad arrives.
            if (mCreativeButton!=null) {
                mCreativeButton.setText("开始下载");
            }
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton!=null){
                // A non-positive total shows 0 and avoids dividing by zero; otherwise the integer
                // percent truncates, e.g. 512 of 2048 bytes gives 512*100/2048 = 25.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 percent: 0");
                } else {
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton!=null){
                // Same percentage rule as onDownloadActive, with the paused label.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载暂停 percent: 0");
                } else {
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }
        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton!=null){
                mCreativeButton.setText("重新下载");
            }
        }
        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton!=null){
                mCreativeButton.setText("点击打开");
            }
        }
        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton!=null){
                mCreativeButton.setText("点击安装");
            }
        }

    };
}
