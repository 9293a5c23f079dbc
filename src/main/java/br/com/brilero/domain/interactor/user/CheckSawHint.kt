/*
 * Asks AppRepository whether the hint stored under prefKey was already seen, passing prefKey
 * through unchanged; the check runs on subscribeOn, and the Boolean reaches the caller's observer
 * on observeOn.
 */
package br.com.brilero.domain.interactor.user

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class CheckSawHint constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(prefKey: String, subscriber: DisposableSingleObserver<Boolean>) {
        this.disposable = this.appRepository.checkSawHint(prefKey)
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
