// Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which no registry serves: no network;
// the ads are served whatever the slot asks, so a slot keeps only the reward it hands on.
package com.bdtt.sdk.wmsdk;

public class AdSlot {
    public static final int TYPE_BANNER = 1;

    String mRewardName;
    int mRewardAmount;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        /**
         * The code ID is dropped here, unlike the SDK, which loads the ad set up for that code.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mSlot.mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
