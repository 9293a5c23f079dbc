/*
 * Finds a channel by its external id and language, then fills in its YouTube data and subscription
 * state for the given credential before delivering it. The three repository calls run one after
 * another, each started only when the previous one succeeds, and the same Channel object is
 * mutated and emitted.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetChannelByExternalId(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      val channelRepository: ChannelRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(
          externalChannelId: String,
          languagePrefix: String,
          socialCredential: SocialCredential<Any>,
          subscriber: DisposableSingleObserver<Channel>
    ) {
        // Any failing step ends the chain, so the subscriber gets either a fully filled Channel or
        // an error, never a partly filled one.
        this.disposable =
              channelRepository.getByExternalId(
                    externalChannelId,
                    LanguageHelper.getIdByPrefix(languagePrefix)
              )
                    .flatMap { channel ->
                        // Load the YouTube data first, then the subscription state
                        channelRepository.getYoutubeChannel(
                              socialCredential,
                              channel.externalId
                        )
                              .map {
                                  // As the lambda's last statement, the assignment makes this map
                                  // emit Unit, which the next flatMap ignores.
                                  channel.youtubeChannel = it
                              }
                              .flatMap {
                                  channelRepository.isSubscribed(
                                        socialCredential,
                                        channel.externalId
                                  )
                                        .map {
                                            channel.subscribed = it
                                            channel
                                        }
                              }
                    }
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribeWith(subscriber)

    }

}
