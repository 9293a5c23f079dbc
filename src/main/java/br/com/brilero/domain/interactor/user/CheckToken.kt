/*
 * Runs UserRepository.checkToken as a Completable on subscribeOn; the caller's observer gets
 * onComplete or onError on observeOn and receives no value, since the call only signals success or
 * failure.
 */
package br.com.brilero.domain.interactor.user

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.UserRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class CheckToken constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val userRepository: UserRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableCompletableObserver) {
        this.disposable = this.userRepository.checkToken()
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
