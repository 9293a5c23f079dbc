/*
 * Fetches the reward video action code from the repository as an integer and delivers it to the
 * caller's observer.
 */
package br.com.brilero.domain.interactor.app

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class CheckRewardVideoAction constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableSingleObserver<Int>) {
        // subscribeOn acts on the source wherever it sits in the chain, so placing it after
        // observeOn still runs the request on that scheduler.
        this.disposable = this.appRepository.checkRewardVideoAction()
                .observeOn(this.observeOn)
                .subscribeOn(this.subscribeOn)
                .subscribeWith(subscriber)
    }
}
