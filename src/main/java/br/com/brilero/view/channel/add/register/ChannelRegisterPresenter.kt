/*
 * Drives the channel registration screen: it forwards the chosen YouTube channel to the view,
 * loads categories for the set language and adds the channel through AddChannel. Each request
 * records itself in actionInProgress and toggles its own progress indicator, so a view attached
 * later gets the spinner back. All failures go through checkActionError.
 */
package br.com.brilero.view.channel.add.register

import br.com.brilero.common.base.BasePresenter
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.YoutubeChannel
import br.com.brilero.domain.interactor.category.GetAllCategories
import br.com.brilero.domain.interactor.channel.AddChannel
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.HttpException
import timber.log.Timber

/**
 * Shows the selected YouTube channel with the categories to choose from, and registers it.
 */
class ChannelRegisterPresenter(private val getAllCategories: GetAllCategories,
                               private val addChannel: AddChannel) : BasePresenter<ChannelRegisterView>() {

    /**
     * Action ids must stay above 0, because 0 in actionInProgress means nothing is running.
     */
    private val ACTION_GET_CATEGORIES = 1
    private val ACTION_ADD_CHANNEL = 2
    // The backend's answer to a channel that is registered already
    private val HTTP_CONFLICT = 409

    /**
     * Holds only the most recently started action; finishing or failing any action resets it to 0.
     */
    private var actionInProgress: Int = 0
    private var language: String? = null

    fun setLanguage(language: String) {
        this.language = language
    }

    /**
     * The channel goes straight to the view; with no view attached it is dropped, not kept.
     */
    fun setSelectedChannel(channel: YoutubeChannel) {
        view?.loadChannelData(channel)
    }

    fun getCategories() {
        setActionState(ACTION_GET_CATEGORIES, true)
        // setLanguage must be called first; while language is still null, the !! throws.
        getAllCategories.execute(language!!, object : DisposableSingleObserver<List<Category>>() {
            override fun onSuccess(result: List<Category>) {
                setActionState(ACTION_GET_CATEGORIES, false)
                view?.loadCategories(result.toMutableList())
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "getCategories: %s", e.message)
                checkActionError(ACTION_GET_CATEGORIES, e)
            }
        })
    }

    fun addChannel(channel: Channel) {
        setActionState(ACTION_ADD_CHANNEL, true)
        addChannel.execute(channel, object : DisposableSingleObserver<Channel>() {
            override fun onSuccess(added: Channel) {
                setActionState(ACTION_ADD_CHANNEL, false)
                view?.notifyChannelAdded()
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "addChannel: %s", e.message)
                checkActionError(ACTION_ADD_CHANNEL, e)
            }
        })
    }

    override fun onViewAttached() {
        // Re-shows the spinner of an action that was running while no view was attached; for
        // example, ACTION_ADD_CHANNEL reopens the dialog progress.
        if (actionInProgress > 0) {
            setActionState(actionInProgress, true)
        }
    }

    override fun onDestroyed() {
        getAllCategories.unsubscribe()
        addChannel.unsubscribe()
    }

    private fun setActionState(action: Int, inProgress: Boolean) {
        actionInProgress = if (inProgress) action else 0

        when (action) {
            ACTION_GET_CATEGORIES -> view?.showCategoryProgress(inProgress)
            ACTION_ADD_CHANNEL -> view?.showDialogProgress(inProgress)
        }
    }

    /**
     * Order matters: no connection wins for any action, a categories failure always gets its own
     * message, and only an add failure is checked for 409. For example, an add failing with
     * HttpException 409 shows the existing-channel message, while 500 shows the generic one.
     */
    private fun checkActionError(action: Int, e: Throwable) {
        setActionState(action, false)

        when {
            e is NoInternetException -> view?.showNoInternetConnection()
            action == ACTION_GET_CATEGORIES -> view?.showGetCategoriesErrorMessage()
            e is HttpException && e.code() == HTTP_CONFLICT -> view?.showAddExistingChannelErrorMessage()
            else -> view?.showAddChannelErrorMessage()
        }
    }
}
