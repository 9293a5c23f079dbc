/*
 * Pages a ranking of channels by subscribers for a language, a category and an hours window, up to
 * three pages. getRankingBySubs either replays the cached list, restarts at page 1, or appends the
 * next page to channels, and then hands the whole list to the view. setLanguage must be called
 * before any fetch. A full load drives the refresh indicator through actionInProgress, which
 * onViewAttached restores. Page loads use the loading-more indicator instead.
 */
package br.com.brilero.view.ranking

import br.com.brilero.common.base.BasePresenter
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.interactor.channel.GetRankingBySubs
import br.com.brilero.domain.interactor.user.CheckSawHint
import io.reactivex.observers.DisposableSingleObserver
import java.util.Random
import timber.log.Timber

class RankingChannelBySubsPresenter(
    private val getRankingBySubs: GetRankingBySubs,
    checkSawHint: CheckSawHint)
    : BasePresenter<RankingChannelBySubsView>() {

    private val ACTION_GET_RANKING_BY_SUBS = 1

    /**
     * Unwrapped with !! when a request is built, so it must be set before the first fetch.
     */
    private var language: String? = null
    private var selectedCategory: Int = 0
    private var lastQtyHours: Int = 0
    private var channels: List<Channel>? = null

    private var actionInProgress: Int = 0
    private var currentPage = 1
    // Page (2 or 3) after whose load the interstitial banner is shown
    private val pageToShowInterstitial: Int = Random().nextInt(2) + 2

    fun setLanguage(language: String) {
        this.language = language
    }

    /**
     * Changing filters always refetches from page 1 and replaces the cached list.
     */
    fun updateFilters(selectedCategory: Int, lastQtyHours: Int) {
        this.selectedCategory = selectedCategory
        this.lastQtyHours = lastQtyHours

        getRankingBySubs(forceRefresh = true, nextPage = false)
    }

    /**
     * A view call is skipped when no view is attached.
     */
    fun getRankingBySubs(forceRefresh: Boolean, nextPage: Boolean) {
        if (nextPage) {
            // Pages run 1 to 3. A next-page call made while page 3 is loaded returns without
            // sending any request.
            if (currentPage == 3) {
                return
            }
            currentPage++
            view?.showLoadingMore(true)
        } else {
            // A plain call with a list already loaded only redisplays that list and sends no
            // request.
            if (forceRefresh || channels == null) {
                currentPage = 1
                setActionState(ACTION_GET_RANKING_BY_SUBS, true)
            } else {
                view?.loadChannels(channels!!)
                return
            }
        }

        // For next-page calls currentPage was already advanced, so this requests the new page.
        getRankingBySubs.execute(
            language!!,
            selectedCategory,
            lastQtyHours,
            currentPage,
            object : DisposableSingleObserver<List<Channel>>() {
                override fun onSuccess(responseChannels: List<Channel>) {
                    // Appended pages make loadChannels receive every page loaded so far, while a
                    // first-page load replaces the list.
                    if (nextPage) {
                        view?.showLoadingMore(false)
                        (channels as MutableList<Channel>).addAll(responseChannels)
                    } else {
                        channels = responseChannels
                    }

                    setActionState(ACTION_GET_RANKING_BY_SUBS, false)
                    view?.loadChannels(channels)

                    // With pageToShowInterstitial at 2, the banner appears after page 2 loads. A
                    // refresh resets the count to 1, so reaching page 2 again shows the banner
                    // again.
                    if (currentPage == pageToShowInterstitial) {
                        view?.showInterstitialBanner()
                    }
                }

            override fun onError(error: Throwable) {
                Timber.e(error, "getRankingBySubs: %s", error.message)
                // A failed page is asked for again on the next scroll.
                if (nextPage) {
                    // For example, if page 3 fails, currentPage goes back to 2, so the next call
                    // requests page 3 again.
                    currentPage--
                    view?.showLoadingMore(false)
                }
                checkActionError(ACTION_GET_RANKING_BY_SUBS, error)
            }
        })
    }

    override fun onViewAttached() {
        if (actionInProgress > 0) {
            setActionState(actionInProgress, true)
        }
    }

    override fun onDestroyed() {
        getRankingBySubs.unsubscribe()
    }

    private fun setActionState(action: Int, inProgress: Boolean) {
        // Only the full-load action toggles the refresh indicator. A failed page load still calls
        // this with false through checkActionError.
        actionInProgress = if (inProgress) action else 0

        if (action == ACTION_GET_RANKING_BY_SUBS) {
            view?.showRefreshing(inProgress)
        }
    }

    private fun checkActionError(action: Int, e: Throwable) {
        setActionState(action, false)

        // A missing connection shows the no-internet notice instead of the load error message.
        if (e is NoInternetException) {
            view?.showNoInternetConnection()
        } else if (action == ACTION_GET_RANKING_BY_SUBS) {
            view?.showLoadChannelsErrorMessage()
        }
    }
}
