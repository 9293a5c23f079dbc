/*
 * Saves the chosen interest categories through UserRepository, passing the list as given, so an
 * empty list goes through unchanged; the Completable runs on subscribeOn, and completion or error
 * reaches the observer on observeOn.
 */
package br.com.brilero.domain.interactor.user

import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.UserRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class SaveUserInterests constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val userRepository: UserRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(interests: List<Category>, subscriber: DisposableCompletableObserver) {
        this.disposable = this.userRepository.saveInterests(interests)
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
