/*
 * Supplies the Android main-thread Scheduler, so work scheduled on it runs on the UI thread.
 */
package br.com.brilero.di

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

internal object MainThreadSchedulerProvider : Function0<Scheduler> {
    override fun invoke(): Scheduler = AndroidSchedulers.mainThread()
}
