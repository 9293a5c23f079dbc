/*
 * Drives the splash flow as a chain of use-case calls that each report back to the attached view:
 * app info first, then a notification-topic subscription alongside session recovery, then the ad
 * check when the view asks for it. One actionInProgress value records the latest running step so
 * progress can be restored when a view reattaches, and errors pass through one handler that picks
 * the view's reaction by error type and step. setLanguage must come before getAppInfo, and
 * onDestroyed cancels every use case.
 */
package br.com.brilero.view.splash

import br.com.brilero.common.Constants
import br.com.brilero.common.base.BasePresenter
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.domain.dto.AppInfo
import br.com.brilero.domain.interactor.app.CheckSplashAd
import br.com.brilero.domain.interactor.app.GetAppInfo
import br.com.brilero.domain.interactor.app.SubscribeToTopic
import br.com.brilero.domain.interactor.user.RecoverSession
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class SplashPresenter(private val getAppInfo: GetAppInfo,
                      private val recoverSession: RecoverSession,
                      private val subscribeToTopic: SubscribeToTopic,
                      private val checkSplashAd: CheckSplashAd) : BasePresenter<SplashView>() {

    /**
     * Stays null until setLanguage; getAppInfo and checkUserSession both dereference it with !!.
     */
    private var language: String? = null
    /**
     * Written only when session recovery succeeds; stays false when recovery fails, so the flow
     * goes on as logged out.
     */
    var userIsLoggedIn = false

    private val ACTION_GET_APP_INFO = 1
    private val ACTION_RECOVER_SESSION = 2
    private val ACTION_CHECK_SHOW_AD = 3
    /**
     * Zero means idle; otherwise it holds the step started last, since each setActionState call
     * overwrites it.
     */
    private var actionInProgress: Int = 0

    fun setLanguage(language: String) {
        this.language = language
    }

    fun getAppInfo() {
        setActionState(ACTION_GET_APP_INFO, true)
        getAppInfo.execute(language!!, object : DisposableSingleObserver<AppInfo>() {
            override fun onSuccess(appInfo: AppInfo) {
                setActionState(ACTION_GET_APP_INFO, false)

                if (view != null) {
                    when {
                        // Maintenance wins over an available update; both end the flow in a
                        // dialog, and only the remaining case goes on to the session check.
                        appInfo.isUnderMaintenance -> view!!.showUnderMaintenanceDialog(appInfo.maintenanceMessage)
                        appInfo.latestVersion > 16 -> view!!.showUpdateAvailableDialog()
                        else -> checkUserSession()
                    }
                }
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "getAppInfo: %s", error.message)
                checkActionError(ACTION_GET_APP_INFO, error)
            }
        })
    }

    fun checkInterstialAd() {
        // The ad check shows no progress indicator, because setActionState toggles it only for the
        // first two steps.
        setActionState(ACTION_CHECK_SHOW_AD, true)
        checkSplashAd.execute(object : DisposableSingleObserver<Boolean>() {
            override fun onSuccess(value: Boolean) {
                setActionState(ACTION_CHECK_SHOW_AD, false)
                if (value) {
                    if (view != null) {
                        view!!.showInterstitialAd()
                    }
                } else {
                    if (view != null) {
                        view!!.goToNextScreen()
                    }
                }
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "checkInterstialAd: %s", e.message)
                checkActionError(ACTION_CHECK_SHOW_AD, e)
            }

        })
    }

    override fun onViewAttached() {
        // Example: rotating during session recovery leaves actionInProgress at 2, so the new view
        // shows its progress again; a pending ad check (3) just rewrites the same value.
        if (actionInProgress > 0)
            setActionState(actionInProgress, true)
    }

    /**
     * The activity calls this only on a real finish, not on rotation.
     */
    override fun onDestroyed() {
        getAppInfo.unsubscribe()
        recoverSession.unsubscribe()
        subscribeToTopic.unsubscribe()
        checkSplashAd.unsubscribe()
    }

    private fun setActionState(action: Int, inProgress: Boolean) {
        // Example: setActionState(2, true) stores 2 and shows progress; setActionState(2, false)
        // stores 0 and hides it.
        actionInProgress = if (inProgress) action else 0

        if (action == ACTION_GET_APP_INFO || action == ACTION_RECOVER_SESSION) {
            if (view != null) {
                view!!.showProgress(inProgress)
            }
        }
    }

    private fun checkActionError(action: Int, e: Throwable) {
        // Clears the step and hides progress before the view reacts to the error.
        setActionState(action, false)
        // No internet takes precedence over per-action handling. A session recovery failure
        // continues the flow as logged out, and a failed ad check goes on without the ad.
        when {
            e is NoInternetException -> if (view != null) {
                view!!.showNoInternetConnection()
            }
            action == ACTION_GET_APP_INFO -> if (view != null) {
                view!!.showErrorToConnectDialog()
            }
            action == ACTION_RECOVER_SESSION -> if (view != null) {
                view!!.checkDynamicLink()
            }
            action == ACTION_CHECK_SHOW_AD -> if (view != null) {
                view!!.goToNextScreen()
            }
        }
    }

    private fun checkUserSession() {
        setActionState(ACTION_RECOVER_SESSION, true)
        // The topic name is the news prefix joined with the language code; success or failure is
        // only logged and does not affect the flow.
        subscribeToTopic.execute(Constants.NOTIFICATION_TOPIC_NEWS + language!!, object : DisposableCompletableObserver() {
            override fun onComplete() {
                Timber.i("subscribeToTopic")
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "subscribeToTopic: %s", e.message)
            }
        })

        recoverSession.execute(object : DisposableSingleObserver<Boolean>() {
            override fun onSuccess(successful: Boolean) {
                setActionState(ACTION_RECOVER_SESSION, false)
                userIsLoggedIn = successful
                if (view != null) {
                    // The view then looks for a dynamic link and chooses between the ad check and
                    // direct navigation.
                    view!!.checkDynamicLink()
                }
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "checkUserSession: %s", error.message)
                checkActionError(ACTION_RECOVER_SESSION, error)
            }
        })
    }
}
