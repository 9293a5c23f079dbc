/*
 * Holds the two schedulers that use cases apply to their streams, plus the latest subscription,
 * which unsubscribe disposes.
 */
package br.com.brilero.domain.interactor

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

abstract class BaseUseCase(
        protected val subscribeOn: Scheduler,
        protected val observeOn: Scheduler) {

    /**
     * Empty at first, so calling unsubscribe before any execute does nothing.
     */
    protected var disposable: Disposable = Disposables.empty()

    fun unsubscribe() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
