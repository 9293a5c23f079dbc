/*
 * Builds a new UpdateLastAccess on each invoke, resolving through the Koin context the
 * "subscribeOn" and "observeOn" Schedulers and a UserRepository found by class.
 */
package br.com.brilero.di

import br.com.brilero.domain.interactor.user.UpdateLastAccess
import br.com.brilero.domain.repository.UserRepository
import io.reactivex.Scheduler
import org.koin.dsl.context.Context

internal class UpdateLastAccessProvider(private val context: Context) : Function0<UpdateLastAccess> {
    /**
     * The repository here is UserRepository, not AppRepository, and the two Schedulers of the same
     * type are told apart only by their names.
     */
    override fun invoke(): UpdateLastAccess = UpdateLastAccess(
        context.koinContext.resolveInstance(Scheduler::class, UpdateLastAccessSubscribeOnLookup(context.koinContext, "subscribeOn")),
        context.koinContext.resolveInstance(Scheduler::class, UpdateLastAccessObserveOnLookup(context.koinContext, "observeOn")),
        context.koinContext.resolveInstance(UserRepository::class, UpdateLastAccessRepositoryLookup(context.koinContext, UserRepository::class)))
}
