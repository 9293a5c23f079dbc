/*
 * Stores a boolean preference under a key through the repository, reporting only completion or
 * error to the caller's observer.
 */
package br.com.brilero.domain.interactor.app

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class PutBooleanPreference constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(prefKey: String, value: Boolean, subscriber: DisposableCompletableObserver) {
        // No value comes back; onComplete signals that the write finished, and unsubscribe cancels
        // it while it is still pending.
        this.disposable = this.appRepository.putBooleanPreference(prefKey, value)
                .observeOn(this.observeOn)
                .subscribeOn(this.subscribeOn)
                .subscribeWith(subscriber)
    }
}
