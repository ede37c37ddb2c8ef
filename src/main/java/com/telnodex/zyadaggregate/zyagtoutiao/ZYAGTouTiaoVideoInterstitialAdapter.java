/*
 * Connects the aggregator's interstitial adapter contract to the TouTiao full-screen video SDK.
 * loadAd checks the config, initializes the SDK through the shared platform singleton, builds an
 * ad slot and requests a video with this object as the listener. The load callback stores the ad,
 * attaches an interaction listener that forwards clicks and completion to the delegate, then
 * reports onReceiveAd. showAd uses up the stored ad, so isAdAvailable turns false after one show,
 * and unload drops it.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.res.Configuration;
import android.util.Log;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTFullScreenVideoAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGTouTiaoVideoInterstitialAdapter extends ZYAGAdPlatformInterstitialAdapter
		implements TTAdNative.FullScreenVideoAdListener {
	/**
	 * Holds the loaded ad between the load callback and showAd; null means there is nothing to
	 * show.
	 */
	private TTFullScreenVideoAd mttFullVideoAd;
	private String TAG = "TouTiaoVideoInterstitial";

	@Override
	public void onError(int code, String message) {
		Log.i(TAG, "onError: " + message);
		// SDK load failures are reported as PlatformAdFailed, with the code and message joined
		// into the reason; for example, code 5 and "timeout" give "load error : 5, timeout".
		getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
	}

	@Override
	public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
		Log.i(TAG, "FullVideoAd loaded");
		mttFullVideoAd = ttFullScreenVideoAd;

		mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
			// Set by onVideoComplete so that a later onAdClose does not report completion a second
			// time for this ad.
			private boolean complete;

			@Override
			public void onAdShow() {
				Log.i(TAG, "FullVideoAd show");
			}

			@Override
			public void onAdVideoBarClick() {
				Log.i(TAG, "FullVideoAd bar click");
				getDelegate().onClicked(ZYAGTouTiaoVideoInterstitialAdapter.this);
			}

			@Override
			public void onAdClose() {
				Log.i(TAG, "FullVideoAd close");
				// Close reports onComplete unless video completion already did, so each viewing
				// reports it once.
				if (!complete) {
					getDelegate().onComplete(ZYAGTouTiaoVideoInterstitialAdapter.this);
				}
			}

			@Override
			public void onVideoComplete() {
				Log.i(TAG, "FullVideoAd complete");
				complete = true;
				getDelegate().onComplete(ZYAGTouTiaoVideoInterstitialAdapter.this);
			}

			@Override
			public void onSkippedVideo() {
				Log.i(TAG, "FullVideoAd error");
			}
		});
		// The delegate is told once the ad is stored, so it can show the ad inside onReceiveAd.
		getDelegate().onReceiveAd(this);
	}

	@Override
	public void onFullScreenVideoCached() {
		Log.i(TAG, "FullVideoAd video cache");
	}

	@Override
	public void loadAd() {
		// A missing config, or a null or empty appId or zoneId, fails at once with AdZoneIdEmpty
		// and makes no SDK call.
		if (null == getConfig() || null == getConfig().appId || getConfig().appId.isEmpty()
				|| null == getConfig().zoneId || getConfig().zoneId.isEmpty()) {
			getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
			return;
		}

		// The SDK is initialized with the appId before the manager is taken from the same
		// singleton.
		ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
		TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();

		TTAdNative ttAdNative = ttAdManager.createAdNative(getContainerActivity().getApplicationContext());
		// SDK orientation: 1 = vertical, 2 = horizontal
		int orientation;
		// Any value other than portrait, landscape included, maps to 2.
		if (getContainerActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = 1;
		} else {
			orientation = 2;
		}
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(getConfig().zoneId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setOrientation(orientation)
				.build();
		// The result arrives asynchronously on this object, through onFullScreenVideoAdLoad or
		// onError.
		ttAdNative.loadFullScreenVideoAd(adSlot, this);
	}

	@Override
	public void showAd() {
		if (mttFullVideoAd != null) {
			mttFullVideoAd.showFullScreenVideoAd(getContainerActivity());
			// Clearing the ad after showing it means each loaded ad is shown once, and another
			// loadAd is needed before the next show; with no stored ad, showAd does nothing.
			mttFullVideoAd = null;
		}
	}

	@Override
	public boolean isAdAvailable() {
		return mttFullVideoAd != null;
	}

	@Override
	public void unload() {
		if (mttFullVideoAd != null) {
			mttFullVideoAd = null;
		}
	}
}
