// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// showing plays the ad through as a user who watches to the end and closes.
package com.bdtt.sdk.wmsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    String mRewardName;
    int mRewardAmount;
    private RewardAdInteractionListener mListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * A tap on the SDK's own video screen; a caller raises it through this.
     */
    public RewardAdInteractionListener getRewardAdInteractionListener() {
        return mListener;
    }

    /**
     * onRewardVerify always passes true before this returns, while the SDK verifies the reward
     * only after real playback.
     */
    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onRewardVerify(true, mRewardAmount, mRewardName);
        mListener.onAdClose();
    }
}
