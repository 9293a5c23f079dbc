/*
 * Fetches the rules as plain strings for one language: the prefix goes through LanguageHelper to a
 * language id, RulesRepository.getAll runs on subscribeOn, and the list or error reaches the
 * observer on observeOn.
 */
package br.com.brilero.domain.interactor.rules

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.RulesRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetAllRules constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val rulesRepository: RulesRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(languagePrefix: String, subscriber: DisposableSingleObserver<List<String>>) {
        this.disposable = this.rulesRepository.getAll(LanguageHelper.getIdByPrefix(languagePrefix))
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
