// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// showing plays the ad through as a user who watches to the end and closes.
package com.bdtt.sdk.wmsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener mListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * A tap on the SDK's own video screen; a caller raises it through this.
     */
    public FullScreenVideoAdInteractionListener getFullScreenVideoAdInteractionListener() {
        return mListener;
    }

    /**
     * All callbacks run before this returns; the SDK instead plays the video on its own screen.
     */
    public void showFullScreenVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onAdClose();
    }
}
