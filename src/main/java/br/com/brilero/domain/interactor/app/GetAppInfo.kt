/*
 * Loads app info for a language by turning the given language prefix into an id before asking the
 * repository.
 */
package br.com.brilero.domain.interactor.app

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.AppInfo
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetAppInfo constructor(
        subscribeOn: Scheduler,
        observeOn: Scheduler,
        private val appRepository: AppRepository)
    : BaseUseCase(subscribeOn, observeOn) {

    fun execute(languagePrefix: String, subscriber: DisposableSingleObserver<AppInfo>) {
        // The prefix is converted when execute is called, before subscribing; the request runs on
        // subscribeOn and the AppInfo reaches the observer on observeOn.
        this.disposable = this.appRepository.getAppInfo(LanguageHelper.getIdByPrefix(languagePrefix))
                .subscribeOn(this.subscribeOn)
                .observeOn(this.observeOn)
                .subscribeWith(subscriber)
    }
}
