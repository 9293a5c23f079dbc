/*
 * A use case that loads the signed-in user's channels from ChannelRepository, doing the work on
 * subscribeOn and delivering to the subscriber on observeOn.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetChannelsByUser constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val channelRepository: ChannelRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(subscriber: DisposableSingleObserver<List<Channel>>) {
        // Subscribing here starts the request; the resulting Disposable is kept in disposable from
        // BaseUseCase.
        this.disposable = this.channelRepository.getByUser()
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
