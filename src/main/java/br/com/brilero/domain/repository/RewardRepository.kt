/*
 * Single-method contract that AddReward calls to credit a reward.
 */
package br.com.brilero.domain.repository

import io.reactivex.Single

interface RewardRepository {
    /** Credits the reward for a watched video; emits the user's new credits. */
    fun addReward(): Single<Int>
}
