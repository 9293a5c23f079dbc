/*
 * A use case that sends an edited channel to the backend, which returns no body.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class UpdateChannel constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val channelRepository: ChannelRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(channel: Channel, subscriber: DisposableCompletableObserver) {
        // The channel's own id picks the record to change, so it must carry the id the backend
        // gave it; completion arrives on observeOn.
        this.disposable = this.channelRepository.update(channel)
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
