/*
 * Base of every ad platform adapter: setup stores the host's activity, the zone config and the
 * delegate, and subclasses read them back through the protected getters once loadAd runs. Each
 * result reaches the host as one Delegate callback that names the adapter, so a single delegate
 * can serve many adapters. How to unload is left to each platform, and the forwarded lifecycle
 * hooks do nothing here unless a subclass overrides them.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;

/**
 * What every platform adapter shares: the host's activity, the ad's config and the host's
 * delegate, handed in once through setup before loadAd.
 */
public abstract class ZYAGAdPlatformAdapter {
    /**
     * The host's listener; each callback receives the adapter that raised it.
     */
    public interface Delegate {
        void onReceiveAd(ZYAGAdPlatformAdapter adapter);
        void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType);
        /**
         * Same as the two-argument form, plus the platform's own text, such as the SDK's error
         * code and message.
         */
        void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType, String message);
        void onClicked(ZYAGAdPlatformAdapter adapter);
        void onSkipped(ZYAGAdPlatformAdapter adapter);
        void onComplete(ZYAGAdPlatformAdapter adapter);
    }

    public static class Config {
        public String appId;
        public String zoneId;

        public Config(String appId, String zoneId) {
            this.appId = appId;
            this.zoneId = zoneId;
        }
    }

    private Activity containerActivity;
    private Config config;
    private Delegate delegate;

    /**
     * Must run before loadAd; until then every getter returns null.
     */
    public void setup(Activity containerActivity, Config config, Delegate delegate) {
        this.containerActivity = containerActivity;
        this.config = config;
        this.delegate = delegate;
    }

    protected Activity getContainerActivity() {
        return containerActivity;
    }

    protected Config getConfig() {
        return config;
    }

    protected Delegate getDelegate() {
        return delegate;
    }

    public abstract void loadAd();

    public abstract void unload();

    /**
     * The host forwards its activity's onResume here.
     */
    public void onResume() {
    }

    /**
     * The host forwards its activity's onPause here.
     */
    public void onPause() {
    }
}
