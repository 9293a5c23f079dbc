/*
 * Asks the repository whether a splash ad applies and delivers the boolean answer to the caller's
 * observer.
 */
package br.com.brilero.domain.interactor.app

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class CheckSplashAd constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableSingleObserver<Boolean>) {
        // Each call replaces disposable, so unsubscribe then cancels only the latest execute.
        this.disposable = this.appRepository.checkSplashAd()
                .observeOn(this.observeOn)
                .subscribeOn(this.subscribeOn)
                .subscribeWith(subscriber)
    }
}
