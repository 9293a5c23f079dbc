/*
 * Loads one channel by its numeric id in the language given by a prefix and delivers it to a
 * Single observer, with no YouTube data or subscription lookup added.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetChannelById(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val channelRepository: ChannelRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(
          channelId: Long,
          languagePrefix: String,
          subscriber: DisposableSingleObserver<Channel>
    ) {
        // The repository is subscribed on the subscribeOn scheduler, and success or error is
        // delivered on observeOn.
        this.disposable =
              channelRepository.getById(
                    channelId,
                    LanguageHelper.getIdByPrefix(languagePrefix)
              )
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribeWith(subscriber)
    }

}
