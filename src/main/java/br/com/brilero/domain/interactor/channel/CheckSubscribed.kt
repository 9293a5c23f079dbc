/*
 * Checks whether the credential's account is subscribed to a channel and, when it is, confirms the
 * subscription through the repository before reporting the result. The check uses the channel's
 * externalId while the confirmation uses its id, so the Channel passed in needs both set.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.Single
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
        // Example: if isSubscribed emits false, Single.just(false) reaches the subscriber and
        // confirmSubscription is never called.
        this.disposable = channelRepository.isSubscribed(
              socialCredential,
              channel.externalId
        )
              .flatMap {
                  // Confirmation runs only for a true result, inside this chain: the subscriber
                  // gets the result once it is confirmed, or the confirmation's error.
                  if (it) channelRepository.confirmSubscription(channel.id).toSingleDefault(it)
                  else Single.just(it)
              }
              .observeOn(observeOn)
              .subscribeOn(subscribeOn)
              .subscribeWith(subscriber)
    }

}
