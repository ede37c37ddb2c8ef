// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// a splash ad with the view a caller gives it; it has no countdown of its own.
package com.bdtt.sdk.wmsdk;

import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View mSplashView;
    private final int mInteractionType;

    public TTSplashAd(View splashView, int interactionType) {
        mSplashView = splashView;
        mInteractionType = interactionType;
    }

    public View getSplashView() {
        return mSplashView;
    }

    /**
     * Only clicks are wired; onAdShow is never raised here, though the SDK raises it when the
     * splash shows.
     */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        mSplashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, mInteractionType);
            }
        });
    }

    /**
     * Without a countdown of its own, the stand-in never raises onAdSkip or onAdTimeOver.
     */
    public void setNotAllowSdkCountdown() {
    }
}
