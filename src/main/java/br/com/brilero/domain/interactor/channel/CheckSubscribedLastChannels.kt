/*
 * Asks the channel repository to check subscription state for the last channels with the given
 * social credential, reporting only completion or an error.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableCompletableObserver

class CheckSubscribedLastChannels(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val channelRepository: ChannelRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(
          socialCredential: SocialCredential<Any>,
          subscriber: DisposableCompletableObserver
    ) {
        // No value comes back to the observer; it learns only that the check finished or failed,
        // on the observeOn scheduler.
        this.disposable =
              channelRepository.checkSubscribedLastChannels(socialCredential)
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribeWith(subscriber)
    }

}
