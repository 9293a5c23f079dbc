/*
 * Supplies Schedulers.newThread(), which starts a fresh thread for each worker it creates.
 */
package br.com.brilero.di

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

internal object NewThreadSchedulerProvider : Function0<Scheduler> {
    override fun invoke(): Scheduler = Schedulers.newThread()
}
