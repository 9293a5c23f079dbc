/*
 * Runs the Google sign-in interactor for the login screen and turns its single result into view
 * calls. The signingIn flag mirrors the running request, so a view attached mid-request gets its
 * progress back. onDestroyed unsubscribes the interactor.
 */
package br.com.brilero.view.login

import br.com.brilero.common.base.BasePresenter
import br.com.brilero.common.base.BaseView
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.User
import br.com.brilero.domain.interactor.authentication.SignInWithGoogle
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

interface LoginView : BaseView {
    fun showProgress(show: Boolean)
    fun goToMainScreen()
    fun showSignInErrorMessage()
}

/**
 * Signs in with the Google account and registers the user.
 */
class LoginPresenter(private val signInWithGoogle: SignInWithGoogle) : BasePresenter<LoginView>() {

    /**
     * This is true from signIn until onSuccess or onError, and it is kept even while no view is
     * attached.
     */
    private var signingIn = false

    fun signIn(socialCredential: SocialCredential<Any>) {
        setSigningIn(true)
        signInWithGoogle.execute(socialCredential, object : DisposableSingleObserver<User>() {
            override fun onSuccess(user: User) {
                setSigningIn(false)
                view?.goToMainScreen()
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "signIn: %s", error.message)
                setSigningIn(false)
                // A missing connection gets the shared no-internet message; any other error gets
                // the sign-in message.
                if (error is NoInternetException) view?.showNoInternetConnection() else view?.showSignInErrorMessage()
            }
        })
    }

    override fun onViewAttached() {
        // Only a running request is restored here; otherwise the view's own state is left alone.
        if (signingIn) view?.showProgress(true)
    }

    override fun onDestroyed() = signInWithGoogle.unsubscribe()

    /**
     * The flag is set before the view is told, so onViewAttached later sees the same state the
     * view last showed.
     */
    private fun setSigningIn(signingIn: Boolean) {
        this.signingIn = signingIn
        view?.showProgress(signingIn)
    }
}
