/*
 * Robolectric tests of the TouTiao adapters, driven only through setup, loadAd, showAd and the
 * lifecycle hooks. Each test queues, through TTAdSdk.queueAd, the ad the SDK will answer with,
 * then loads and idles the main looper so the answer is delivered. The recording delegate appends
 * each callback as a string to events, so one equality check covers both which callbacks ran and
 * their order. Views are found through the test activity by the library's R ids.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bdtt.sdk.wmsdk.TTAdSdk;
import com.bdtt.sdk.wmsdk.TTAppDownloadListener;
import com.bdtt.sdk.wmsdk.TTFullScreenVideoAd;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.bdtt.sdk.wmsdk.TTRewardVideoAd;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZYAGTouTiaoAdaptersTest {
    /**
     * Expected failure for a banner, video or interstitial load with nothing queued: the SDK's
     * code and text follow the adapter's load error prefix.
     */
    private static final String NO_AD = "onFailToReceiveAd PlatformAdFailed load error : 20001, no ad";

    private final List<String> events = new ArrayList<>();
    /**
     * Runs inside onReceiveAd after the event is recorded; a test replaces it to act from within
     * the callback.
     */
    private Runnable onReceive = () -> { };
    private final ZYAGAdPlatformAdapter.Delegate delegate = new ZYAGAdPlatformAdapter.Delegate() {
        public void onReceiveAd(ZYAGAdPlatformAdapter adapter) { events.add("onReceiveAd"); onReceive.run(); }
        public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType type) { events.add("onFailToReceiveAd " + type); }
        public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType type, String message) { events.add("onFailToReceiveAd " + type + " " + message); }
        public void onClicked(ZYAGAdPlatformAdapter adapter) { events.add("onClicked"); }
        public void onSkipped(ZYAGAdPlatformAdapter adapter) { events.add("onSkipped"); }
        public void onComplete(ZYAGAdPlatformAdapter adapter) { events.add("onComplete"); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh, resumed activity for each test, used as the container activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Follows the host's order, setup with app id app and the given zone and then loadAd; an
     * answer arrives only once the looper is idled.
     */
    private <T extends ZYAGAdPlatformAdapter> T load(T adapter, String zoneId) {
        adapter.setup(activity, new ZYAGAdPlatformAdapter.Config("app", zoneId), delegate);
        adapter.loadAd();
        return adapter;
    }

    /**
     * Runs the main-looper tasks due within millis on Robolectric's clock; 0 runs only what is
     * already due, such as the SDK's posted answer.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the ad's inflated view, the first child of the banner container, after the answer
     * has been delivered.
     */
    private ViewGroup loadBanner(TTNativeAd ad) {
        TTAdSdk.queueAd(ad);
        ZYAGTouTiaoNativeBannerAdapter banner = load(new ZYAGTouTiaoNativeBannerAdapter(), "banner");
        idleFor(0);
        return (ViewGroup) ((ViewGroup) banner.getBannerView()).getChildAt(0);
    }

    @Test
    public void bannerShowsTheAdAndReportsTaps() {
        TTAdSdk.queueAd(new TTNativeAd("标题", "描述", new TTImage("http://localhost:9/icon.png"), 2));
        ZYAGTouTiaoNativeBannerAdapter banner = load(new ZYAGTouTiaoNativeBannerAdapter(), "banner");
        // The container exists right after loadAd but stays empty until the answer is delivered.
        ViewGroup container = (ViewGroup) banner.getBannerView();
        assertEquals(0, container.getChildCount());
        // A second loadAd before idling still ends with a single onReceiveAd.
        banner.loadAd();
        idleFor(0);
        assertEquals(List.of("onReceiveAd"), events);
        View ad = container.getChildAt(0);
        assertEquals("标题", ((TextView) ad.findViewById(R.id.tv_native_ad_title)).getText().toString());
        assertEquals("描述", ((TextView) ad.findViewById(R.id.tv_native_ad_desc)).getText().toString());
        Button creative = ad.findViewById(R.id.btn_native_creative);
        // With interaction type 2, the creative button is shown and labelled 查看详情.
        assertEquals(View.VISIBLE, creative.getVisibility());
        assertEquals("查看详情", creative.getText().toString());
        // Taps on the ad body and on the creative button each report onClicked, and the dislike
        // icon reports onSkipped.
        ad.performClick();
        creative.performClick();
        ad.findViewById(R.id.img_native_dislike).performClick();
        assertEquals(List.of("onReceiveAd", "onClicked", "onClicked", "onSkipped"), events);
    }

    @Test
    public void bannerButtonFollowsTheInteractionType() {
        // The label follows the interaction type: 5 gets 立即拨打, while 1 hides the button.
        Button call = loadBanner(new TTNativeAd("t", "d", null, 5)).findViewById(R.id.btn_native_creative);
        assertEquals("立即拨打", call.getText().toString());
        Button other = loadBanner(new TTNativeAd("t", "d", null, 1)).findViewById(R.id.btn_native_creative);
        assertEquals(View.GONE, other.getVisibility());

        // Type 4 starts as 开始下载, then follows the download listener that the adapter registered on
        // the ad.
        TTNativeAd downloadAd = new TTNativeAd("t", "d", null, 4);
        Button download = loadBanner(downloadAd).findViewById(R.id.btn_native_creative);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals("开始下载", download.getText().toString());
        TTAppDownloadListener progress = downloadAd.getDownloadListener();
        // The percent is current bytes over total as a whole number: 512 of 2048 gives 25.
        progress.onDownloadActive(2048, 512, "app.apk", "app");
        assertEquals("下载中 percent: 25", download.getText().toString());
        // A zero total shows 0 rather than failing on the division.
        progress.onDownloadActive(0, 0, "app.apk", "app");
        assertEquals("下载中 percent: 0", download.getText().toString());
        // 1000 of 3000 is 33.3, truncated to 33.
        progress.onDownloadPaused(3000, 1000, "app.apk", "app");
        assertEquals("下载暂停 percent: 33", download.getText().toString());
        // Failure, finish and install each replace the text with a fixed label and drop the
        // percent.
        progress.onDownloadFailed(3000, 1000, "app.apk", "app");
        assertEquals("重新下载", download.getText().toString());
        progress.onDownloadFinished(3000, "app.apk", "app");
        assertEquals("点击安装", download.getText().toString());
        progress.onInstalled("app.apk", "app");
        assertEquals("点击打开", download.getText().toString());
    }

    @Test
    public void adaptersReportEmptyIdsAndSdkErrors() {
        // An empty zone id fails at once, with no idling, for every adapter type.
        load(new ZYAGTouTiaoNativeBannerAdapter(), "");
        load(new ZYAGTouTiaoSplashAdapter(), "");
        load(new ZYAGTouTiaoVideoAdapter(), "");
        load(new ZYAGTouTiaoVideoInterstitialAdapter(), "");
        assertEquals(List.of("onFailToReceiveAd AdZoneIdEmpty", "onFailToReceiveAd AdZoneIdEmpty",
                "onFailToReceiveAd AdZoneIdEmpty", "onFailToReceiveAd AdZoneIdEmpty"), events);
        events.clear();

        // With nothing queued, each of these gets the SDK's 20001 error once the looper runs.
        load(new ZYAGTouTiaoNativeBannerAdapter(), "banner");
        load(new ZYAGTouTiaoVideoAdapter(), "video");
        load(new ZYAGTouTiaoVideoInterstitialAdapter(), "interstitial");
        idleFor(0);
        // The splash is given a reward-video ad and fails with plain no ad, without an SDK code.
        TTAdSdk.queueAd(new TTRewardVideoAd());
        load(new ZYAGTouTiaoSplashAdapter(), "splash");
        idleFor(0);
        assertEquals(List.of(NO_AD, NO_AD, NO_AD, "onFailToReceiveAd PlatformAdFailed no ad"), events);
    }

    @Test
    public void splashShowsTheAdUntilTheCountdownEnds() {
        // The view the SDK returns as the splash; the test checks that it lands in the splash
        // container.
        View adView = new View(activity);
        TTAdSdk.queueAd(new TTSplashAd(adView, 2));
        load(new ZYAGTouTiaoSplashAdapter(), "splash");
        // The splash layout is inside the activity, so its views are found through the activity.
        ViewGroup container = activity.findViewById(R.id.splash_container_wm);
        idleFor(0);
        assertSame(adView, container.getChildAt(0));
        CountDownView countDown = activity.findViewById(R.id.countDownView);
        // The countdown reads 5 as soon as the ad is shown.
        assertEquals("跳过 5", countDown.getText().toString());
        adView.performClick();
        assertEquals(List.of("onReceiveAd", "onClicked"), events);

        // Ticks fall at 1, 2, 3 and 4 s and show 4, 3, 2 and 1, so at 4.5 s the text is 跳过 1 and
        // nothing has ended yet.
        idleFor(4500);
        assertEquals("跳过 1", countDown.getText().toString());
        assertEquals(2, events.size());
        // At 5 s the count is zero and the finish tick ends the splash: it reports onComplete,
        // empties the container and hides the countdown.
        idleFor(1000);
        assertEquals(List.of("onReceiveAd", "onClicked", "onComplete"), events);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, countDown.getVisibility());
    }

    @Test
    public void splashEndsOnSkipOnReturnFromBackgroundAndOnTimeout() {
        TTAdSdk.queueAd(new TTSplashAd(new View(activity), 2));
        ZYAGTouTiaoSplashAdapter splash = load(new ZYAGTouTiaoSplashAdapter(), "splash");
        idleFor(0);
        // Tapping the countdown skips the ad, which ends as the timer does, with onComplete rather
        // than onSkipped.
        activity.findViewById(R.id.countDownView).performClick();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.splash_container_wm)).getChildCount());
        // After the skip, this resume, pause and resume sequence reports onComplete once more.
        splash.onResume();
        splash.onPause();
        splash.onResume();
        assertEquals(List.of("onReceiveAd", "onComplete", "onComplete"), events);
        events.clear();

        // No ad is queued, so this load gets no answer before the 2000 ms timeouts.
        load(new ZYAGTouTiaoSplashAdapter(), "splash");
        idleFor(1999);
        assertEquals(List.of(), events);
        idleFor(1);
        // The adapter's own timer, then the SDK's timeout answer.
        assertEquals(List.of("onComplete", "onComplete"), events);
    }

    @Test
    public void rewardedVideoLoadsAndPlaysOnce() {
        // The test keeps the ad so it can call the interaction listener that the adapter
        // registered on it.
        TTRewardVideoAd ad = new TTRewardVideoAd();
        TTAdSdk.queueAd(ad);
        ZYAGTouTiaoVideoAdapter video = load(new ZYAGTouTiaoVideoAdapter(), "video");
        // The ad is not available until the answer has been delivered.
        assertFalse(video.isAdAvailable());
        idleFor(0);
        assertTrue(video.isAdAvailable());
        // A bar click before showing reports onClicked.
        ad.getRewardAdInteractionListener().onAdVideoBarClick();
        // Here showAd plays through to onComplete and uses up the ad, so isAdAvailable turns
        // false.
        video.showAd();
        assertFalse(video.isAdAvailable());
        assertEquals(List.of("onReceiveAd", "onClicked", "onComplete"), events);
        events.clear();

        // The same adapter loads again; a close without completion reports onSkipped instead of
        // onComplete.
        TTRewardVideoAd closedEarly = new TTRewardVideoAd();
        TTAdSdk.queueAd(closedEarly);
        video.loadAd();
        idleFor(0);
        closedEarly.getRewardAdInteractionListener().onAdClose();
        assertEquals(List.of("onReceiveAd", "onSkipped"), events);
    }

    @Test
    public void videosShownFromTheReceiveCallbackPlay() {
        ZYAGTouTiaoVideoAdapter video = new ZYAGTouTiaoVideoAdapter();
        TTAdSdk.queueAd(new TTRewardVideoAd());
        // showAd is called from inside onReceiveAd, so the adapter must already count the ad as
        // available when it calls the delegate.
        onReceive = video::showAd;
        load(video, "video");
        idleFor(0);
        assertFalse(video.isAdAvailable());
        assertEquals(List.of("onReceiveAd", "onComplete"), events);
        events.clear();

        // The same check for the full-screen video interstitial.
        ZYAGTouTiaoVideoInterstitialAdapter interstitial = new ZYAGTouTiaoVideoInterstitialAdapter();
        TTAdSdk.queueAd(new TTFullScreenVideoAd());
        onReceive = interstitial::showAd;
        load(interstitial, "interstitial");
        idleFor(0);
        assertFalse(interstitial.isAdAvailable());
        assertEquals(List.of("onReceiveAd", "onComplete"), events);
    }

    @Test
    public void fullScreenVideoLoadsAndPlaysOnce() {
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        TTAdSdk.queueAd(ad);
        ZYAGTouTiaoVideoInterstitialAdapter interstitial = load(new ZYAGTouTiaoVideoInterstitialAdapter(), "interstitial");
        idleFor(0);
        // The full-screen interstitial follows the reward video's rules: a bar click reports
        // onClicked, and showAd plays to onComplete and uses up the ad.
        assertTrue(interstitial.isAdAvailable());
        ad.getFullScreenVideoAdInteractionListener().onAdVideoBarClick();
        interstitial.showAd();
        assertFalse(interstitial.isAdAvailable());
        assertEquals(List.of("onReceiveAd", "onClicked", "onComplete"), events);
    }
}
