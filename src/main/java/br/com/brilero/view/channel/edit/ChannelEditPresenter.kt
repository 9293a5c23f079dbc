/*
 * Edits one channel: getChannel loads it, stores it in channelToEdit and only then requests the
 * categories, so categories never load if the channel fails. updateChannel saves the edited copy,
 * and setLanguage must be called before getChannel. Each request records itself in
 * actionInProgress and toggles its progress, which onViewAttached restores. All failures go
 * through checkActionError.
 */
package br.com.brilero.view.channel.edit

import br.com.brilero.common.base.BasePresenter
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.data.exception.QuotaExceededException
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.interactor.category.GetAllCategories
import br.com.brilero.domain.interactor.channel.GetChannelById
import br.com.brilero.domain.interactor.channel.UpdateChannel
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

/**
 * Loads the channel, then the categories to choose from, and saves the edited channel.
 */
class ChannelEditPresenter(private val getChannelById: GetChannelById,
                           private val getAllCategories: GetAllCategories,
                           private val updateChannel: UpdateChannel) : BasePresenter<ChannelEditView>() {

    /**
     * Action ids are all above 0, because 0 in actionInProgress means idle.
     */
    private val ACTION_GET_CHANNEL = 1
    private val ACTION_GET_CATEGORIES = 2
    private val ACTION_UPDATE_CHANNEL = 3

    /**
     * Holds only one action: after the channel loads, it goes to 0 and then straight to
     * ACTION_GET_CATEGORIES.
     */
    private var actionInProgress: Int = 0
    private var language: String? = null

    /**
     * Readable by the view and written only when getChannel succeeds.
     */
    var channelToEdit: Channel? = null
        private set

    fun setLanguage(language: String) {
        this.language = language
    }

    fun getChannel(channelId: Long) {
        setActionState(ACTION_GET_CHANNEL, true)
        getChannelById.execute(channelId, language!!, object : DisposableSingleObserver<Channel>() {
            override fun onSuccess(channel: Channel) {
                // Stored before loadChannel, so the view can already read channelToEdit there.
                channelToEdit = channel
                setActionState(ACTION_GET_CHANNEL, false)
                view?.loadChannel(channel)
                getCategories()
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "getChannel: %s", e.message)
                checkActionError(ACTION_GET_CHANNEL, e)
            }
        })
    }

    fun updateChannel(channel: Channel) {
        setActionState(ACTION_UPDATE_CHANNEL, true)
        updateChannel.execute(channel, object : DisposableCompletableObserver() {
            override fun onComplete() {
                setActionState(ACTION_UPDATE_CHANNEL, false)
                view?.notifyChannelUpdated()
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "updateChannel: %s", e.message)
                checkActionError(ACTION_UPDATE_CHANNEL, e)
            }
        })
    }

    /**
     * Private because it runs only as the second step of getChannel.
     */
    private fun getCategories() {
        setActionState(ACTION_GET_CATEGORIES, true)
        getAllCategories.execute(language!!, object : DisposableSingleObserver<List<Category>>() {
            override fun onSuccess(categories: List<Category>) {
                setActionState(ACTION_GET_CATEGORIES, false)
                view?.loadCategories(categories.toMutableList())
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "getCategories: %s", e.message)
                checkActionError(ACTION_GET_CATEGORIES, e)
            }
        })
    }

    override fun onViewAttached() {
        // A request started while no view was attached gets its spinner back; for example,
        // ACTION_UPDATE_CHANNEL reopens the dialog progress.
        if (actionInProgress > 0) {
            setActionState(actionInProgress, true)
        }
    }

    override fun onDestroyed() {
        getChannelById.unsubscribe()
        getAllCategories.unsubscribe()
        updateChannel.unsubscribe()
    }

    private fun setActionState(action: Int, inProgress: Boolean) {
        actionInProgress = if (inProgress) action else 0

        when (action) {
            // Loading the channel and saving it share the dialog progress; only the categories use
            // the inline one.
            ACTION_GET_CHANNEL, ACTION_UPDATE_CHANNEL -> view?.showDialogProgress(inProgress)
            ACTION_GET_CATEGORIES -> view?.showCategoryProgress(inProgress)
        }
    }

    private fun checkActionError(action: Int, e: Throwable) {
        setActionState(action, false)

        // No connection wins for every action, and a quota error gets its own message only while
        // the channel is loading. For example, GET_CHANNEL with QuotaExceededException shows the
        // quota message, while the same exception during an update shows the edit error.
        when {
            e is NoInternetException -> view?.showNoInternetConnection()
            action == ACTION_GET_CHANNEL && e is QuotaExceededException -> view?.showQuotaErrorMessage()
            action == ACTION_GET_CHANNEL -> view?.showGetChannelErrorMessage()
            action == ACTION_GET_CATEGORIES -> view?.showGetCategoriesErrorMessage()
            action == ACTION_UPDATE_CHANNEL -> view?.showEditChannelErrorMessage()
        }
    }
}
