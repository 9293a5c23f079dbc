/*
 * A use case that fetches the account's own YouTube channel, not a channel by id, for the given
 * social credential.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.YoutubeChannel
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetYoutubeChannel constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val channelRepository: ChannelRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(socialCredential: SocialCredential<Any>, subscriber: DisposableSingleObserver<YoutubeChannel>) {
        // A non-Account credential throws ClassCastException from execute itself; YouTube errors,
        // such as QuotaExceededException, reach the subscriber's onError.
        this.disposable = this.channelRepository.getMyYoutubeChannel(socialCredential)
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
