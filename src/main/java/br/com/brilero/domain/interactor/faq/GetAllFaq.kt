/*
 * Fetches the FAQ list for one language: execute maps the language prefix to an id with
 * LanguageHelper, subscribes to FaqRepository.getAll on subscribeOn, and delivers the list or the
 * error to the caller's observer on observeOn.
 */
package br.com.brilero.domain.interactor.faq

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.Faq
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.FaqRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetAllFaq constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val faqRepository: FaqRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(languagePrefix: String, subscriber: DisposableSingleObserver<List<Faq>>) {
        this.disposable = this.faqRepository.getAll(LanguageHelper.getIdByPrefix(languagePrefix))
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
