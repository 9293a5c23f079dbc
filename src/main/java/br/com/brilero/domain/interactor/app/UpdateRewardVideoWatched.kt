/*
 * Records through the repository that a reward video was watched; it takes no input and reports
 * only completion or error.
 */
package br.com.brilero.domain.interactor.app

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class UpdateRewardVideoWatched constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableCompletableObserver) {
        // Calling execute again overwrites the stored disposable, so unsubscribe then reaches only
        // the newest call.
        this.disposable = this.appRepository.updateRewardVideoWatched()
                .observeOn(this.observeOn)
                .subscribeOn(this.subscribeOn)
                .subscribeWith(subscriber)
    }
}
