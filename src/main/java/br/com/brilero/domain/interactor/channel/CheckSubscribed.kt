package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class CheckSubscribed(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val channelRepository: ChannelRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(
          socialCredential: SocialCredential<Any>,
          channel: Channel,
          subscriber: DisposableSingleObserver<Boolean>
    ) {
        val disposable: DisposableSingleObserver<Boolean>? = channelRepository.isSubscribed(
              socialCredential,
              channel.externalId
        )
              .doOnSuccess {
                  // Confirmation runs only for a true result, outside this chain. The subscriber
                  // gets the result without waiting for it and is not told whether confirmation
                  // succeeded.
                  if (it) channelRepository.confirmSubscription(channel.id)
                        .subscribe()
              }
              .observeOn(observeOn)
              .subscribeOn(subscribeOn)
              .subscribeWith(subscriber)

        this.disposable = disposable!!
    }

}
