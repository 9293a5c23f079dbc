/*
 * Asks ChannelRepository for the Int that getSubsFromChannel returns for one channel id; the id is
 * passed through unchanged, the call runs on subscribeOn, and the count or error reaches the
 * observer on observeOn.
 */
package br.com.brilero.domain.interactor.user

import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetSubsFromChannel constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val channelRepository: ChannelRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(channelId: Long, subscriber: DisposableSingleObserver<Int>) {
        this.disposable = this.channelRepository.getSubsFromChannel(channelId)
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
