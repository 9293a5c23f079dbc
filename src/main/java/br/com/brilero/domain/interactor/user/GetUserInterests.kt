/*
 * Loads the user's interest categories from UserRepository on subscribeOn and delivers the list or
 * the error on observeOn; the subscription is stored in disposable, so a second execute overwrites
 * the reference to the first.
 */
package br.com.brilero.domain.interactor.user

import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.UserRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetUserInterests constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val userRepository: UserRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableSingleObserver<List<Category>>) {
        this.disposable = this.userRepository.getInterests()
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
