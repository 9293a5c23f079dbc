package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class AddChannel(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val channelRepository: ChannelRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(channel: Channel, subscriber: DisposableSingleObserver<Channel>) {
        // subscribeWith returns the same subscriber it is given, so that subscriber is what
        // the held disposable becomes.
        this.disposable = channelRepository.create(channel)
              .observeOn(observeOn)
              .subscribeOn(subscribeOn)
              .subscribeWith(subscriber)

    }

}
