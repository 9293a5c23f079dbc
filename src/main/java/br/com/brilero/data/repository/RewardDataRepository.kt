/*
 * Claims a reward on the backend, emits only the new credit total and posts it on the EventBus
 * before the subscriber receives it.
 */
package br.com.brilero.data.repository

import br.com.brilero.data.network.BackendApi
import br.com.brilero.domain.common.eventbus.UserCreditsChanged
import br.com.brilero.domain.repository.RewardRepository
import org.greenrobot.eventbus.EventBus

class RewardDataRepository(private val api: BackendApi, private val eventBus: EventBus) : RewardRepository {
    override fun addReward() = api.addReward().map { it.credits }.doOnSuccess { eventBus.post(UserCreditsChanged(it)) }
}
