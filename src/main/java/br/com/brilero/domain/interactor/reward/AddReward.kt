/*
 * Credits a reward through RewardRepository and hands the emitted Int to the caller's observer;
 * the repository call runs on subscribeOn, and the result or error arrives on observeOn.
 */
package br.com.brilero.domain.interactor.reward

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.RewardRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class AddReward constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val rewardRepository: RewardRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableSingleObserver<Int>) {
        this.disposable = this.rewardRepository.addReward()
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
