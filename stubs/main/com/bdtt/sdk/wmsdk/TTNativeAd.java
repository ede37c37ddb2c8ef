// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// a native ad with the content a caller gives it; taps on the registered views reach the listener.
package com.bdtt.sdk.wmsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String mTitle;
    private final String mDescription;
    private final TTImage mIcon;
    private final int mInteractionType;
    private TTAppDownloadListener mDownloadListener;

    public TTNativeAd(String title, String description, TTImage icon, int interactionType) {
        mTitle = title;
        mDescription = description;
        mIcon = icon;
        mInteractionType = interactionType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public TTImage getIcon() {
        return mIcon;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    /**
     * The stand-in downloads and installs nothing, so it needs no activity.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
        listener.onIdle();
    }

    /**
     * The download progress comes from the SDK's own download; a caller raises it through this.
     */
    public TTAppDownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
        // onAdShow fires at once here, not when the ad is seen on screen as in the SDK.
        listener.onAdShow(this);
    }
}
