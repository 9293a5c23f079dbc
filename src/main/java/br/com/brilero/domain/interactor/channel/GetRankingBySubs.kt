/*
 * A use case for one page of the subscriber ranking, filtered by language, category and a window
 * of recent hours.
 */
package br.com.brilero.domain.interactor.channel

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetRankingBySubs constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val channelRepository: ChannelRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(languagePrefix: String, categoryId: Int, lastQtyHours: Int, page: Int, subscriber: DisposableSingleObserver<List<Channel>>) {
        // Turns the prefix into its id first: "es" becomes 3, and an unknown prefix becomes 0 and
        // is sent as 0. The Disposable goes into disposable.
        this.disposable = this.channelRepository.getRankingBySubs(LanguageHelper.getIdByPrefix(languagePrefix), categoryId, lastQtyHours, page)
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
