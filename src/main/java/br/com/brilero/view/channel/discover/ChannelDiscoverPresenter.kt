/*
 * Drives a screen that offers the signed-in user one channel at a time to subscribe to or skip. It
 * loads the user first and, if they have no interests, opens the interests dialog before any
 * channel is fetched. Each use case runs asynchronously and reports to an observer that updates
 * the view only if one is attached. setLanguage and setSocialCredential must be called before
 * fetching or checking channels, because those paths force-unwrap both values. A single
 * actionInProgress code lets a re-attached view get its progress indicator back, and credit
 * changes arrive through the EventBus rather than from the calls here.
 */
package br.com.brilero.view.channel.discover

import br.com.brilero.common.base.BasePresenter
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.data.exception.QuotaExceededException
import br.com.brilero.domain.common.eventbus.UserCreditsChanged
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.User
import br.com.brilero.domain.interactor.app.CheckRewardVideoAction
import br.com.brilero.domain.interactor.app.UpdateRewardVideoWatched
import br.com.brilero.domain.interactor.category.GetAllCategories
import br.com.brilero.domain.interactor.channel.CheckSubscribed
import br.com.brilero.domain.interactor.channel.CheckSubscribedLastChannels
import br.com.brilero.domain.interactor.channel.GetChannelByExternalId
import br.com.brilero.domain.interactor.channel.GetChannelToDiscover
import br.com.brilero.domain.interactor.channel.SkipChannel
import br.com.brilero.domain.interactor.reward.AddReward
import br.com.brilero.domain.interactor.user.GetCurrentUser
import br.com.brilero.domain.interactor.user.GetUserInterests
import br.com.brilero.domain.interactor.user.SaveUserInterests
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.HttpException
import timber.log.Timber

class ChannelDiscoverPresenter(
    private val getCurrentUser: GetCurrentUser,
    private val checkSubscribedLastChannels: CheckSubscribedLastChannels,
    private val getChannelToDiscover: GetChannelToDiscover,
    private val skipChannel: SkipChannel,
    private val updateRewardVideoWatched: UpdateRewardVideoWatched,
    private val addReward: AddReward,
    private val eventBus: EventBus,
    private val getChannelByExternalId: GetChannelByExternalId,
    private val getAllCategories: GetAllCategories,
    private val getUserInterests: GetUserInterests,
    private val saveUserInterests: SaveUserInterests,
    private val checkSubscribed: CheckSubscribed,
    private val checkRewardVideoAction: CheckRewardVideoAction
) : BasePresenter<ChannelDiscoverView>() {

    /**
     * Set by getCurrentUser. saveInterests writes the new interests into it so the local copy
     * matches what was saved.
     */
    var loggedInUser: User? = null
        private set
    private var language: String? = null
    private var socialCredential: SocialCredential<Any>? = null
    /**
     * The channel on screen. It is replaced on every successful fetch, even for a channel that is
     * skipped at once, so skipChannel and checkSubscription act on the latest one.
     */
    var channelToSubscribe: Channel? = null
        private set

    /**
     * Holds one ACTION_* code, or 0 when idle. With a single slot, starting an action overwrites
     * the previous code, and finishing any action resets it to 0.
     */
    private var actionInProgress: Int = 0
    private val ACTION_GET_CURRENT_USER = 1
    private val ACTION_GET_CHANNEL_TO_LIKE = 2
    private val ACTION_SKIP_CHANNEL = 3
    private val ACTION_SUBSCRIBE_CHANNEL = 4
    private val ACTION_INTERESTS = 5

    /**
     * Successful skips left before the next interstitial is shown.
     */
    private var countToShowAd = getRandomCountToShowAd()

    private fun getRandomCountToShowAd(): Int {
        // nextInt(2) yields 0 or 1, so the count is 4 or 5.
        return Random().nextInt(2) + 4
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    fun setSocialCredential(socialCredential: SocialCredential<Any>) {
        this.socialCredential = socialCredential
    }

    /**
     * Receives events only after onViewAttached has registered this presenter, and delivers them
     * on the main thread so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserCreditsChanged) {
        view?.loadCurrentBalance(event.credits)
    }

    /**
     * Loads the user, shows the balance, and then either starts discovery and the reward-video
     * check or asks for interests.
     */
    fun getCurrentUser() {
        setActionState(ACTION_GET_CURRENT_USER, true)
        getCurrentUser.execute(object : DisposableSingleObserver<User>() {
            override fun onSuccess(user: User) {
                this@ChannelDiscoverPresenter.loggedInUser = user
                setActionState(ACTION_GET_CURRENT_USER, false)
                view?.loadCurrentBalance(loggedInUser!!.credits)

                // A null or empty interests list opens the dialog with forceSave true instead of
                // loading a channel; saveInterests starts discovery afterwards.
                if (loggedInUser!!.interests != null && !loggedInUser!!.interests!!.isEmpty()) {
                    getNextChannel(true)
                    checkRewardVideoAction()

                } else {
                    view?.openInterestsDialog(true)
                }
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "getCurrentUser: %s", error.message)
                checkActionError(ACTION_GET_CURRENT_USER, error)
            }
        })
    }

    /**
     * The result is only logged, and the view is never told. The !! throws NullPointerException if
     * setSocialCredential has not been called.
     */
    fun checkUnsubscriptions() {
        checkSubscribedLastChannels.execute(socialCredential!!, object : DisposableCompletableObserver() {
            override fun onComplete() {
                Timber.i("checkUnsubscriptions success!")
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "checkUnsubscriptions: %s", error.message)
            }
        })
    }

    /**
     * With forceNewChannel false, a cached channel is shown again without a network call, for
     * example after the view is recreated; true always fetches.
     */
    fun getNextChannel(forceNewChannel: Boolean) {
        if (!forceNewChannel && channelToSubscribe != null) {
            view?.loadChannel(channelToSubscribe!!)

        } else {
            setActionState(ACTION_GET_CHANNEL_TO_LIKE, true)
            getChannelToDiscover.execute(language!!, socialCredential!!, object : DisposableSingleObserver<Channel>() {

                override fun onSuccess(channel: Channel) {
                    setActionState(ACTION_GET_CHANNEL_TO_LIKE, false)

                    // Stored before the visibility check so that skipChannel can send this
                    // channel's id.
                    channelToSubscribe = channel
                    if (channel != null) {
                        // A channel lacking its YouTube data or not public is skipped
                        // automatically. That skip goes through checkShowInterstitial, so it also
                        // counts toward the interstitial.
                        if (channel.youtubeChannel != null && channel.youtubeChannel!!.isPublic) {
                            view?.loadChannel(channel)

                        } else {
                            // channel missing its YouTube data or not public
                            skipChannel()
                        }

                    } else {
                        // channel returned empty
                        getNextChannel(true)
                    }
                }

                override fun onError(error: Throwable) {
                    Timber.e(error, "getNextChannel: %s", error.message)
                    checkActionError(ACTION_GET_CHANNEL_TO_LIKE, error)
                }
            })
        }
    }

    /**
     * Shows the channel of a link, with its YouTube data, in place of a discovered one.
     */
    fun getChannel(externalChannelId: String) {
        setActionState(ACTION_GET_CHANNEL_TO_LIKE, true)
        getChannelByExternalId.execute(externalChannelId, language!!, socialCredential!!, object : DisposableSingleObserver<Channel>() {
            override fun onSuccess(channel: Channel) {
                setActionState(ACTION_GET_CHANNEL_TO_LIKE, false)
                channelToSubscribe = channel
                view?.loadChannel(channel)
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "getChannel: %s", error.message)
                checkActionError(ACTION_GET_CHANNEL_TO_LIKE, error)
            }
        })
    }

    /**
     * All categories, with the user's interests among them, for the interests dialog.
     */
    fun getInterests() {
        setActionState(ACTION_INTERESTS, true)
        // The two loads run one after the other, and the wait message stays up until both succeed.
        // A failure in either clears it and shows the interests error.
        getAllCategories.execute(language!!, object : DisposableSingleObserver<List<Category>>() {
            override fun onSuccess(categories: List<Category>) {
                getUserInterests.execute(object : DisposableSingleObserver<List<Category>>() {
                    override fun onSuccess(interests: List<Category>) {
                        setActionState(ACTION_INTERESTS, false)
                        view?.loadInterests(categories, interests)
                    }

                    override fun onError(error: Throwable) {
                        Timber.e(error, "getUserInterests: %s", error.message)
                        checkActionError(ACTION_INTERESTS, error)
                    }
                })
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "getInterests: %s", error.message)
                checkActionError(ACTION_INTERESTS, error)
            }
        })
    }

    fun saveInterests(interests: List<Category>) {
        setActionState(ACTION_INTERESTS, true)
        saveUserInterests.execute(interests, object : DisposableCompletableObserver() {
            override fun onComplete() {
                setActionState(ACTION_INTERESTS, false)
                loggedInUser?.interests = interests
                // Forces a fresh fetch, replacing any channel cached before the interests changed.
                getNextChannel(true)
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "saveInterests: %s", error.message)
                checkActionError(ACTION_INTERESTS, error)
            }
        })
    }

    fun skipChannel() {
        // The state is set before the null check so that checkActionError always has a started
        // action to clear.
        setActionState(ACTION_SKIP_CHANNEL, true)
        if (channelToSubscribe != null) {
            skipChannel.execute(channelToSubscribe!!.id, object : DisposableCompletableObserver() {
                override fun onComplete() {
                    setActionState(ACTION_SKIP_CHANNEL, false)
                    checkShowInterstitial()
                }

                override fun onError(error: Throwable) {
                    Timber.e(error, "skipChannel: %s", error.message)
                    checkActionError(ACTION_SKIP_CHANNEL, error)
                }
            })
        } else {
            // A plain Exception is not NoInternetException, so it falls through to
            // showSkipErrorMessage.
            checkActionError(ACTION_SKIP_CHANNEL, Exception())
        }
    }

    /**
     * Checks on YouTube whether the user has subscribed to the shown channel; if so, the backend
     * moves the credits and the next channel is loaded.
     */
    fun checkSubscription() {
        setActionState(ACTION_SUBSCRIBE_CHANNEL, true)
        // Both !! require a credential and a shown channel; calling this before any channel has
        // loaded throws NullPointerException.
        checkSubscribed.execute(socialCredential!!, channelToSubscribe!!, object : DisposableSingleObserver<Boolean>() {
            override fun onSuccess(subscribed: Boolean) {
                setActionState(ACTION_SUBSCRIBE_CHANNEL, false)
                if (subscribed) {
                    view?.showConfirmationDialog()
                    // On success the user sees a confirmation and a new channel is fetched. A
                    // false result keeps the same channel so the user can subscribe and check
                    // again.
                    getNextChannel(true)

                } else {
                    view?.showSubscribeErrorMessage()
                }
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "checkSubscription: %s", error.message)
                checkActionError(ACTION_SUBSCRIBE_CHANNEL, error)
            }
        })
    }

    private fun checkRewardVideoAction() {
        checkRewardVideoAction.execute(object : DisposableSingleObserver<Int>() {
            override fun onSuccess(videosLeft: Int) {
                // The alert appears only when the count is positive. Errors are only logged, so a
                // failed check shows nothing.
                if (videosLeft > 0) view?.showWatchRewardVideoAlert()
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "checkRewardVideoAction: %s", e.message)
            }
        })
    }

    /**
     * The new credits reach the view through UserCreditsChanged.
     */
    fun addReward() {
        addReward.execute(object : DisposableSingleObserver<Int>() {
            override fun onSuccess(credits: Int) {
                Timber.i("addReward: success")
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "addReward: %s", e.message)
                view?.showAddVideoRewardErrorMessage()
            }
        })
    }

    fun updateRewardVideoWatched() {
        updateRewardVideoWatched.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                Timber.i("updateRewardVideoWatched: success")
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "updateRewardVideoWatched: %s", e.message)
            }
        })
    }

    override fun onViewAttached() {
        // The guard is needed because EventBus throws if the same subscriber registers twice, and
        // onViewAttached can run many times.
        if (!eventBus.isRegistered(this))
            eventBus.register(this)

        // Shows the saved action's indicator again on a newly attached view. For example, an
        // actionInProgress of 2 turns the wait message back on.
        if (actionInProgress > 0) {
            setActionState(actionInProgress, true)
        }
    }

    override fun onDestroyed() {
        // Disposes the pending observers of these use cases so their callbacks stop reaching a
        // gone view.
        getCurrentUser.unsubscribe()
        getChannelToDiscover.unsubscribe()
        skipChannel.unsubscribe()
        addReward.unsubscribe()
        getChannelByExternalId.unsubscribe()
        getAllCategories.unsubscribe()
        getUserInterests.unsubscribe()
        saveUserInterests.unsubscribe()
        checkSubscribed.unsubscribe()
        checkRewardVideoAction.unsubscribe()

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    /**
     * Codes 1, 2 and 5 toggle the full wait message, and codes 3 and 4 toggle the smaller
     * skip/subscribe progress. Any other code only changes actionInProgress.
     */
    private fun setActionState(action: Int, inProgress: Boolean) {
        actionInProgress = if (inProgress) action else 0

        if (action == ACTION_GET_CURRENT_USER || action == ACTION_GET_CHANNEL_TO_LIKE || action == ACTION_INTERESTS) {
            view?.showWaitMessage(inProgress)

        } else if (action == ACTION_SKIP_CHANNEL || action == ACTION_SUBSCRIBE_CHANNEL) {
            view?.showSkipOrSubscribeProgress(inProgress)
        }
    }

    /**
     * The progress indicator is cleared first. A missing connection takes priority for every
     * action, and after that each action maps the error to its own message.
     */
    private fun checkActionError(action: Int, e: Throwable) {
        setActionState(action, false)
        if (e is NoInternetException) {
            view?.showNoInternetConnection()
        } else if (action == ACTION_GET_CHANNEL_TO_LIKE) {
            // A 404 from the channel fetch means there is no channel left to discover.
            if (e is HttpException && e.code() == 404) {
                view?.showNoMoreChannelsToDiscover()
            } else if (e is UserRecoverableAuthIOException) {
                // The exception is passed on so the view can ask the user to grant the Google
                // account access and then retry.
                view?.requestAuthPermission(e)
            } else if (e is QuotaExceededException) {
                view?.showQuotaErrorMessage()
            } else {
                view?.showLoadChannelErrorMessage()
            }

        } else if (action == ACTION_SKIP_CHANNEL) {
            view?.showSkipErrorMessage()
        } else if (action == ACTION_INTERESTS) {
            view?.showInterestsErrorMessage()
        } else if (action == ACTION_SUBSCRIBE_CHANNEL) {
            if (e is UserRecoverableAuthIOException) {
                view?.requestAuthPermission(e)
            } else if (e is QuotaExceededException) {
                view?.showQuotaErrorMessage()
            } else {
                view?.showSubscribeErrorMessage()
            }
        }
    }

    /**
     * The counter is decremented before the comparison. For a count of 4, skips 1 to 3 fetch the
     * next channel, while skip 4 shows the interstitial instead of fetching and resets the count
     * to 4 or 5.
     */
    private fun checkShowInterstitial() {
        countToShowAd--
        if (countToShowAd == 0) {
            view?.showInterstitialBanner()
            countToShowAd = getRandomCountToShowAd()

        } else {
            getNextChannel(true)
        }
    }
}
