package br.com.brilero.di

import br.com.brilero.domain.interactor.app.UpdateRewardVideoWatched
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import org.koin.dsl.context.Context

/**
 * Argument order must match UpdateRewardVideoWatched's constructor: the subscribeOn scheduler, the
 * observeOn scheduler, then AppRepository.
 */
internal class UpdateRewardVideoWatchedProvider(private val context: Context) : Function0<UpdateRewardVideoWatched> {
    /**
     * A resolved bean of the wrong type fails with ClassCastException where it is passed to the
     * constructor, not when the bean is looked up.
     */
    override fun invoke(): UpdateRewardVideoWatched = UpdateRewardVideoWatched(
        context.koinContext.resolveInstance(Scheduler::class, UpdateRewardVideoWatchedSubscribeOnLookup(context.koinContext, "subscribeOn")),
        context.koinContext.resolveInstance(Scheduler::class, UpdateRewardVideoWatchedObserveOnLookup(context.koinContext, "observeOn")),
        context.koinContext.resolveInstance(AppRepository::class, UpdateRewardVideoWatchedRepositoryLookup(context.koinContext, AppRepository::class)))
}
