/*
 * Loads the current User from UserRepository on subscribeOn and delivers it, or the failure, to
 * the caller's observer on observeOn; the subscription is kept in disposable, replacing any
 * reference held there before.
 */
package br.com.brilero.domain.interactor.user

import br.com.brilero.domain.dto.User
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.UserRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetCurrentUser constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val userRepository: UserRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableSingleObserver<User>) {
        this.disposable = this.userRepository.getCurrentUser()
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
