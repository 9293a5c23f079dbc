/*
 * Shows one channel at a time to subscribe to or skip, and acts as the view of
 * ChannelDiscoverPresenter. Setup wires the buttons and loads an interstitial and a rewarded video
 * ad. It then attaches the view and passes the language and Google credential before asking for
 * either a linked channel or the current user. Returns from YouTube and from the authorization
 * screen come back through onActivityResult. The interests dialog, the ads and the toasts are
 * shown on the presenter's request.
 */
package br.com.brilero.view.channel.discover

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import br.com.brilero.R
import br.com.brilero.common.Constants
import br.com.brilero.common.LocaleHelper
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.common.base.BaseFragment
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import jp.wasabeef.glide.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.fragment_channel_discover.*
import org.koin.android.ext.android.inject

/**
 * One channel at a time to subscribe to or skip, with the user's credits.
 */
class ChannelDiscoverFragment : BaseFragment(), ChannelDiscoverView {

    /**
     * Request codes that tell onActivityResult which screen has returned.
     */
    private val REQUEST_AUTHORIZATION = 1
    private val REQUEST_SUBSCRIBE = 2

    private val presenter: ChannelDiscoverPresenter by inject()
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var rewardedVideoAd: RewardedVideoAd
    /**
     * Set by openInterestsDialog and read later when loadInterests builds the dialog, where it
     * makes the dialog non-cancelable.
     */
    private var forceSaveInterests = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_channel_discover, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setActionBarTitle(getString(R.string.menu_discover))
        skipButton.setOnClickListener { presenter.skipChannel() }
        // The person subscribes on YouTube; coming back, the subscription is checked
        subscribeButton.setOnClickListener {
            // A channel must be loaded: a click before presenter.channelToSubscribe is set makes
            // the !! throw.
            val url = "http://www.youtube.com/channel/" + presenter.channelToSubscribe!!.externalId
            startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_SUBSCRIBE)
        }

        interstitialAd = InterstitialAd(context!!)
        interstitialAd.adUnitId = getString(R.string.key_google_ads_discover_interstitial)
        interstitialAd.adListener = object : AdListener() {
            // A fresh ad is requested at once so the next showInterstitialBanner can show it, and
            // then the next channel is loaded.
            override fun onAdClosed() {
                interstitialAd.loadAd(AdRequest.Builder().build())
                presenter.getNextChannel(true)
            }
        }
        interstitialAd.loadAd(AdRequest.Builder().build())

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context!!)
        rewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {
            // Credit comes only from onRewarded; closing the video records it as watched whether
            // or not a reward was earned.
            override fun onRewarded(reward: RewardItem) = presenter.addReward()

            override fun onRewardedVideoAdClosed() = presenter.updateRewardVideoWatched()
        }
        rewardedVideoAd.loadAd(getString(R.string.key_google_ads_discover_reward_video), AdRequest.Builder().build())

        // Attach and configure the presenter first, because the loads below report back through
        // this view.
        presenter.attachView(this)
        presenter.setLanguage(LocaleHelper.getLanguage(context))
        // The !! requires a signed-in Google account.
        presenter.setSocialCredential(SocialCredential(GoogleSignIn.getLastSignedInAccount(context!!)!!))
        val linkedChannelId = arguments?.getString(Constants.EXTRA_CHANNEL_ID)
        // A channel id passed through newInstance loads that channel; without one, the presenter
        // starts from the current user.
        if (linkedChannelId != null) presenter.getChannel(linkedChannelId) else presenter.getCurrentUser()
        presenter.checkUnsubscriptions()
    }

    override fun onDestroyView() {
        presenter.detachView()
        presenter.onDestroyed()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not examined: returning from authorization always retries the next
        // channel, and returning from YouTube always checks the subscription, even after a cancel.
        if (requestCode == REQUEST_AUTHORIZATION) presenter.getNextChannel(true)
        if (requestCode == REQUEST_SUBSCRIBE) presenter.checkSubscription()
    }

    override fun loadChannel(channel: Channel) {
        // YouTube data takes priority over the stored fields; a null or empty URL skips Glide and
        // leaves the previous photo in place.
        val imageUrl = channel.youtubeChannel?.imageUrl ?: channel.imageUrl
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this)
                    .load(imageUrl)
                    .bitmapTransform(CropCircleTransformation(context))
                    .error(R.drawable.img_no_image)
                    .into(channelPhoto)
        }
        channelTitle.text = channel.youtubeChannel?.title ?: channel.title
        // There is no fallback here: a channel without youtubeChannel gets an empty description.
        channelDescription.text = channel.youtubeChannel?.description
        channelCategory.text = channel.category?.name
        channelCard.visibility = View.VISIBLE
        messageText.visibility = View.GONE
    }

    override fun loadCurrentBalance(credits: Int) {
        creditsText.text = getString(R.string.credits, credits)
    }

    override fun showQuotaErrorMessage() = showMessage(R.string.quota_exceeded_message)

    override fun showInterstitialBanner() {
        // The next channel is requested once the ad closes
        if (interstitialAd.isLoaded) interstitialAd.show() else presenter.getNextChannel(true)
    }

    /**
     * The flag must be set before getInterests, because loadInterests reads it when the presenter
     * answers.
     */
    override fun openInterestsDialog(forceSave: Boolean) {
        forceSaveInterests = forceSave
        presenter.getInterests()
    }

    override fun loadInterests(categories: List<Category>, interests: List<Category>) {
        // Holds one flag per category, true when any interest shares its categoryId. For example,
        // categories with ids 1, 2 and 3 and an interest with id 3 give [false, false, true].
        val checked = categories.map { category -> interests.any { it.categoryId == category.categoryId } }.toBooleanArray()
        // With forceSaveInterests set, the dialog ignores back and outside taps, so Save is the
        // only way out. Save sends the categories whose flags are set; for example, ticking id 1
        // above sends ids 1 and 3.
        alertDialog = AlertDialog.Builder(context)
                .setTitle(R.string.choose_your_interests)
                .setMultiChoiceItems(categories.map { it.name }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
                .setCancelable(!forceSaveInterests)
                .setPositiveButton(R.string.save) { _, _ -> presenter.saveInterests(categories.filterIndexed { i, _ -> checked[i] }) }
                .create()
        alertDialog?.show()
    }

    override fun showInterestsErrorMessage() = showMessage(R.string.it_was_not_possible_to_load_the_information)

    override fun showSkipOrSubscribeProgress(show: Boolean) {
        // Both buttons are disabled during the request, so a second skip or subscribe can't start
        // meanwhile.
        skipButton.isEnabled = !show
        subscribeButton.isEnabled = !show
        discoverProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showWaitMessage(show: Boolean) {
        discoverProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showAddVideoRewardErrorMessage() = showMessage(R.string.failed_to_add_reward)

    override fun showConfirmationDialog() {
        alertDialog = AlertDialog.Builder(context)
                .setMessage(R.string.subscription_confirmed)
                .setPositiveButton(R.string.ok, null)
                .create()
        alertDialog?.show()
    }

    override fun showSkipErrorMessage() = showMessage(R.string.failed_to_skip_channel)

    override fun showLoadChannelErrorMessage() = showMessage(R.string.it_was_not_possible_to_load_the_channel)

    override fun showNoMoreChannelsToDiscover() {
        channelCard.visibility = View.GONE
        messageText.visibility = View.VISIBLE
    }

    override fun showSubscribeErrorMessage() = showMessage(R.string.failed_to_subscribe)

    /**
     * The video plays only if it has already loaded; otherwise OK just closes the dialog.
     */
    override fun showWatchRewardVideoAlert() {
        alertDialog = AlertDialog.Builder(context)
                .setMessage(R.string.watch_reward_video)
                .setPositiveButton(R.string.ok) { _, _ -> if (rewardedVideoAd.isLoaded) rewardedVideoAd.show() }
                .setNegativeButton(R.string.close, null)
                .create()
        alertDialog?.show()
    }

    override fun requestAuthPermission(exception: Exception) {
        // The cast requires a UserRecoverableAuthIOException; its intent opens Google's consent
        // screen, and the result returns as REQUEST_AUTHORIZATION.
        startActivityForResult((exception as UserRecoverableAuthIOException).intent, REQUEST_AUTHORIZATION)
    }

    private fun showMessage(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * A null id is stored as null, so getString returns null and setup takes the current-user
         * path.
         */
        fun newInstance(linkedChannelId: String?) = ChannelDiscoverFragment().apply {
            arguments = Bundle().apply { putString(Constants.EXTRA_CHANNEL_ID, linkedChannelId) }
        }
    }
}
