/*
 * Contract for app-level data: reward video and splash ad checks, app info per language id,
 * Boolean preferences by key, topic subscription and hint tracking, each returned as a Single for
 * a result or a Completable for a side effect.
 */
package br.com.brilero.domain.repository

import br.com.brilero.domain.dto.AppInfo
import io.reactivex.Completable
import io.reactivex.Single

interface AppRepository {
    fun checkRewardVideoAction(): Single<Int>
    fun checkSplashAd(): Single<Boolean>
    fun getAppInfo(languageId: Int): Single<AppInfo>
    fun getBooleanPreference(prefKey: String): Single<Boolean>
    fun putBooleanPreference(prefKey: String, value: Boolean): Completable
    /** Whether the hint under prefKey was seen already; it counts as seen from then on. */
    fun checkSawHint(prefKey: String): Single<Boolean>
    fun subscribeToTopic(topic: String): Completable
    fun updateRewardVideoWatched(): Completable
}
