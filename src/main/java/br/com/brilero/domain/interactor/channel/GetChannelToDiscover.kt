/*
 * Asks the repository for a channel to discover in the caller's language, then attaches that
 * channel's YouTube data fetched with the social credential. Unlike the lookup by external id,
 * subscription state is not filled in here.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetChannelToDiscover(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val channelRepository: ChannelRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(
          languagePrefix: String,
          socialCredential: SocialCredential<Any>,
          subscriber: DisposableSingleObserver<Channel>
    ) {
        this.disposable =
              channelRepository.getChannelToDiscover(
                    LanguageHelper.getIdByPrefix(languagePrefix)
              )
                    .flatMap { channel: Channel ->
                        channelRepository.getYoutubeChannel(socialCredential, channel.externalId)
                              .map {
                                  // The channel is mutated in place and returned, so the map emits
                                  // the Channel rather than Unit. A failed YouTube fetch reaches
                                  // the subscriber as an error.
                                  channel.youtubeChannel = it
                                  channel
                              }
                    }
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribeWith(subscriber)
    }

}
