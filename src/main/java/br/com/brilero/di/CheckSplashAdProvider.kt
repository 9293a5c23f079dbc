/*
 * Builds a new CheckSplashAd on each invoke, resolving every dependency from the Koin context only
 * then, not when the provider is created.
 */
package br.com.brilero.di

import br.com.brilero.domain.interactor.app.CheckSplashAd
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import org.koin.dsl.context.Context

internal class CheckSplashAdProvider(private val context: Context) : Function0<CheckSplashAd> {
    /**
     * Both Scheduler arguments share one type, so only the names "subscribeOn" and "observeOn"
     * keep them in the right order.
     */
    override fun invoke(): CheckSplashAd = CheckSplashAd(
        context.koinContext.resolveInstance(Scheduler::class, CheckSplashAdSubscribeOnLookup(context.koinContext, "subscribeOn")),
        context.koinContext.resolveInstance(Scheduler::class, CheckSplashAdObserveOnLookup(context.koinContext, "observeOn")),
        context.koinContext.resolveInstance(AppRepository::class, CheckSplashAdRepositoryLookup(context.koinContext, AppRepository::class)))
}
