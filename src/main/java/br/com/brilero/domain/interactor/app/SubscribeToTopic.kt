/*
 * Subscribes to a named topic through the repository and reports completion or failure to the
 * caller's observer.
 */
package br.com.brilero.domain.interactor.app

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class SubscribeToTopic constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(topic: String, subscriber: DisposableCompletableObserver) {
        // The topic string is passed as given; the work runs on subscribeOn, and the result is
        // observed on observeOn.
        this.disposable = this.appRepository.subscribeToTopic(topic)
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
