/*
 * Signs the current session out through the auth repository and reports completion or failure to a
 * Completable observer.
 */
package br.com.brilero.domain.interactor.authentication

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AuthRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class SignOut(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val authRepository: AuthRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableCompletableObserver) {
        // Subscription happens on the subscribeOn scheduler, while completion or error is
        // delivered on the observeOn scheduler.
        this.disposable =
              authRepository.signOut()
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribeWith(subscriber)
    }

}
