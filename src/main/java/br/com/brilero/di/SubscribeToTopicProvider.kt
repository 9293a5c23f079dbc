/*
 * Builds a new SubscribeToTopic on each invoke from two named Schedulers and the AppRepository
 * found by class, all resolved through the Koin context in constructor order: subscribeOn,
 * observeOn, then the repository.
 */
package br.com.brilero.di

import br.com.brilero.domain.interactor.app.SubscribeToTopic
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import org.koin.dsl.context.Context

/**
 * Keeps the DSL context only to reach its koinContext, so every lookup runs per invoke and none at
 * construction.
 */
internal class SubscribeToTopicProvider(private val context: Context) : Function0<SubscribeToTopic> {
    /**
     * Swapping the two name strings would swap threads, and both would still pass as Schedulers.
     */
    override fun invoke(): SubscribeToTopic = SubscribeToTopic(
        context.koinContext.resolveInstance(Scheduler::class, SubscribeToTopicSubscribeOnLookup(context.koinContext, "subscribeOn")),
        context.koinContext.resolveInstance(Scheduler::class, SubscribeToTopicObserveOnLookup(context.koinContext, "observeOn")),
        context.koinContext.resolveInstance(AppRepository::class, SubscribeToTopicRepositoryLookup(context.koinContext, AppRepository::class)))
}
