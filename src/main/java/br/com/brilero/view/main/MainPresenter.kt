/*
 * Runs the main screen by starting one interactor per public method and passing its result to the
 * attached MainView, if there is one. Loading the user, loading channels and signing out are
 * treated as blocking actions. setActionState records the running one in actionInProgress and
 * toggles the waiting dialog, and checkActionError clears that record and chooses a reaction. The
 * first user fetched is cached in currentUser, so later requests for it skip the interactor. The
 * token check, the last-access update and the hint check only log their outcome or show the hint,
 * and never show the dialog.
 */
package br.com.brilero.view.main

import br.com.brilero.common.base.BasePresenter
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.User
import br.com.brilero.domain.interactor.authentication.SignOut
import br.com.brilero.domain.interactor.channel.GetChannelsByUser
import br.com.brilero.domain.interactor.user.CheckSawHint
import br.com.brilero.domain.interactor.user.CheckToken
import br.com.brilero.domain.interactor.user.GetCurrentUser
import br.com.brilero.domain.interactor.user.UpdateLastAccess
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class MainPresenter(private val getCurrentUser: GetCurrentUser,
                    private val updateLastAccess: UpdateLastAccess,
                    private val signOut: SignOut,
                    private val checkToken: CheckToken,
                    private val checkSawHint: CheckSawHint,
                    private val getChannelsByUser: GetChannelsByUser) : BasePresenter<MainView>() {

    /**
     * Codes must be positive and distinct, because onViewAttached treats any value above zero as a
     * running action and the when blocks dispatch on these values.
     */
    private val ACTION_GET_USER_DATA = 1
    private val ACTION_SIGN_OUT = 2
    private val ACTION_GET_CHANNELS = 3

    /**
     * 0 means idle; otherwise it holds one of the ACTION_ codes. Only the most
     * recent action is remembered.
     */
    private var actionInProgress: Int = 0

    private var currentUser: User? = null
    private var socialCredential: SocialCredential<Any>? = null

    fun setSocialCredential(socialCredential: SocialCredential<Any>) {
        this.socialCredential = socialCredential
    }

    /**
     * When the user is already cached, the dialog is switched on and then off in the same call, so
     * actionInProgress ends at 0 and loadUserData runs synchronously.
     */
    fun getCurrentUser() {
        setActionState(ACTION_GET_USER_DATA, true)

        if (currentUser != null) {
            setActionState(ACTION_GET_USER_DATA, false)
            view?.loadUserData(currentUser!!)
            return
        }

        // On success the user is cached for later calls. On failure checkActionError either shows
        // the no-internet notice or asks the view to restart the app.
        getCurrentUser.execute(object : DisposableSingleObserver<User>() {

            override fun onSuccess(user: User) {
                currentUser = user

                setActionState(ACTION_GET_USER_DATA, false)
                view?.loadUserData(user)
            }

            override fun onError(error: Throwable) {
                Timber.e(error,"getCurrentUser: %s", error.message)
                checkActionError(ACTION_GET_USER_DATA, error)
            }
        })
    }

    /**
     * Failures are only logged, and the view is never told.
     */
    fun updateLastAccess() {
        updateLastAccess.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                Timber.i("updateLastAccess")
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "updateLastAccess: %s", e.message)
            }
        })
    }

    /**
     * Both outcomes are only logged, and the view gets no callback.
     */
    fun checkToken() {
        checkToken.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                Timber.i("checkToken")
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "checkToken: %s", e.message)
            }
        })
    }

    fun checkHintMenu() {
        // The key selects which hint flag is read. A false result means the hint has not been seen
        // yet, so the view shows it.
        checkSawHint.execute("PREF_KEY_HINT_MENU", object : DisposableSingleObserver<Boolean>() {
            override fun onSuccess(alreadySawHint: Boolean) {
                if (!alreadySawHint) {
                    view?.showMenuHint()
                } else {
                    Timber.i("already saw hint")
                }
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "checkHintMenu: %s", error.message)
            }
        })
    }

    /**
     * Channels are not cached, so every call fetches again behind the waiting dialog.
     */
    fun getChannelsByUser() {
        setActionState(ACTION_GET_CHANNELS, true)

        getChannelsByUser.execute(object : DisposableSingleObserver<List<Channel>>() {
            override fun onSuccess(channels: List<Channel>) {
                setActionState(ACTION_GET_CHANNELS, false)
                view?.showChannels(channels)
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "getChannelsByUser: %s", error.message)
                checkActionError(ACTION_GET_CHANNELS, error)
            }
        })
    }

    /**
     * The view moves to the login screen only after the interactor completes. A failure keeps the
     * user on this screen with either an error message or the no-internet notice.
     */
    fun doSignOut() {
        setActionState(ACTION_SIGN_OUT, true)

        signOut.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                setActionState(ACTION_SIGN_OUT, false)
                view?.goToLoginScreen()
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "doSignOut: %s", error.message)
                checkActionError(ACTION_SIGN_OUT, error)
            }
        })
    }

    /**
     * If a view attaches while an action is still recorded, the view shows the waiting dialog
     * again.
     */
    override fun onViewAttached() {
        if (actionInProgress > 0) {
            setActionState(actionInProgress, true)
        }
    }

    /**
     * unsubscribe is called on all six interactors, including ones that were never executed.
     */
    override fun onDestroyed() {
        getCurrentUser.unsubscribe()
        updateLastAccess.unsubscribe()
        signOut.unsubscribe()
        checkToken.unsubscribe()
        checkSawHint.unsubscribe()
        getChannelsByUser.unsubscribe()
    }

    private fun setActionState(action: Int, inProgress: Boolean) {
        // Passing false resets the field to 0 whatever it held, so finishing any action clears the
        // recorded one.
        actionInProgress = if (inProgress) action else 0

        when(action) {
            // All three codes drive the same dialog, and any other value changes only the field.
            ACTION_GET_USER_DATA, ACTION_SIGN_OUT, ACTION_GET_CHANNELS -> view?.showWaitingDialog(inProgress)
        }
    }

    private fun checkActionError(action: Int, e: Throwable) {
        // The dialog is hidden before the view shows any error.
        setActionState(action, false)

        if (e is NoInternetException) {
            view?.showNoInternetConnection()
        } else {
            when(action) {
                // Any failure to load the user, other than a missing connection, makes the view
                // restart the app.
                ACTION_GET_USER_DATA -> view?.restartApp()
                ACTION_SIGN_OUT -> view?.showSignOutErrorMessage()
                ACTION_GET_CHANNELS -> view?.showLoadChannelsErrorMessage()
            }
        }
    }
}
