/*
 * Callbacks ChannelDiscoverPresenter calls to show channels, balance and interests, toggle its two
 * progress indicators, and report each kind of failure.
 */
package br.com.brilero.view.channel.discover

import br.com.brilero.common.base.BaseView
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel

interface ChannelDiscoverView : BaseView {

    fun loadChannel(channel: Channel)

    fun loadCurrentBalance(credits: Int)

    fun showQuotaErrorMessage()

    fun showInterstitialBanner()

    /**
     * The presenter passes true when the signed-in user has no interests yet.
     */
    fun openInterestsDialog(forceSave: Boolean)

    fun showSkipOrSubscribeProgress(show: Boolean)

    fun showWaitMessage(show: Boolean)

    fun showAddVideoRewardErrorMessage()

    fun showConfirmationDialog()

    fun showSkipErrorMessage()

    fun showLoadChannelErrorMessage()

    fun showNoMoreChannelsToDiscover()

    fun showSubscribeErrorMessage()

    fun showWatchRewardVideoAlert()

    fun requestAuthPermission(exception: Exception)

    fun loadInterests(categories: List<Category>, interests: List<Category>)

    fun showInterestsErrorMessage()
}
