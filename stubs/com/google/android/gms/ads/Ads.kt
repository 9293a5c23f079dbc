// Plain stand-in for Google Mobile Ads (an ad service, not rebuilt): an interstitial is loaded at
// once (with fill off, it fails at once) and closes as soon as it is shown; AdView is a placeholder;
// reward/ holds the rewarded video.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import com.google.android.gms.ads.reward.RewardedVideoAd

open class AdListener {
    open fun onAdClosed() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set
    /** A load ends at once, with an ad unless a test has set [fill] false. */
    val isLoading = false

    fun loadAd(request: AdRequest) {
        isLoaded = fill
    }

    fun show() {
        Log.i("InterstitialAd", "shown: $adUnitId")
        isLoaded = false
        // Closes at once after logging, unlike the real InterstitialAd, which calls onAdClosed
        // only when the user dismisses the ad.
        adListener?.onAdClosed()
    }

    companion object {
        /** Whether the ad network has an ad to give. */
        var fill = true
    }
}

object MobileAds {
    @JvmStatic
    fun getRewardedVideoAdInstance(context: Context) = RewardedVideoAd()
}

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun loadAd(request: AdRequest) {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }
}
