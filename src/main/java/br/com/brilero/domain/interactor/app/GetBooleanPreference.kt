/*
 * Reads a boolean preference by key from the repository and passes the value to the caller's
 * observer on the observe scheduler.
 */
package br.com.brilero.domain.interactor.app

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetBooleanPreference constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(prefKey: String, subscriber: DisposableSingleObserver<Boolean>) {
        // The key goes to the repository unchanged, and any error from the Single reaches the
        // observer's onError.
        this.disposable = this.appRepository.getBooleanPreference(prefKey)
                .observeOn(this.observeOn)
                .subscribeOn(this.subscribeOn)
                .subscribeWith(subscriber)
    }
}
