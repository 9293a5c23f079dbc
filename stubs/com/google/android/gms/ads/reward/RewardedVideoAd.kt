// Plain stand-in for Google Mobile Ads' rewarded video (an ad service, not rebuilt): a video is
// loaded at once; shown, it plays at once, reports its reward, then closes.
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest

class RewardItem

interface RewardedVideoAdListener {
    fun onRewarded(reward: RewardItem)
    fun onRewardedVideoAdClosed()
}

class RewardedVideoAd {
    var rewardedVideoAdListener: RewardedVideoAdListener? = null
    var isLoaded = false
        private set

    fun loadAd(adUnitId: String, request: AdRequest) {
        isLoaded = true
    }

    fun show() {
        isLoaded = false
        // Rewards at once, unlike the real ad, which rewards after playback.
        rewardedVideoAdListener?.onRewarded(RewardItem())
        rewardedVideoAdListener?.onRewardedVideoAdClosed()
    }
}
