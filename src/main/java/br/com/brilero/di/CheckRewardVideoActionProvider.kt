package br.com.brilero.di

import br.com.brilero.domain.interactor.app.CheckRewardVideoAction
import br.com.brilero.domain.repository.AppRepository
import io.reactivex.Scheduler
import org.koin.dsl.context.Context

/**
 * Argument order must match CheckRewardVideoAction's constructor: the subscribeOn scheduler, the
 * observeOn scheduler, then AppRepository.
 */
internal class CheckRewardVideoActionProvider(private val context: Context) : Function0<CheckRewardVideoAction> {
    /**
     * Both schedulers have the same type, so a swapped name string would still compile and run
     * the work on the wrong thread.
     */
    override fun invoke(): CheckRewardVideoAction = CheckRewardVideoAction(
        context.koinContext.resolveInstance(Scheduler::class, CheckRewardVideoActionSubscribeOnLookup(context.koinContext, "subscribeOn")),
        context.koinContext.resolveInstance(Scheduler::class, CheckRewardVideoActionObserveOnLookup(context.koinContext, "observeOn")),
        context.koinContext.resolveInstance(AppRepository::class, CheckRewardVideoActionRepositoryLookup(context.koinContext, AppRepository::class)))
}
