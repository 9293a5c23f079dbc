/*
 * Backs AppRepository with backend calls, boolean flags in the default SharedPreferences and
 * Firebase Messaging topic subscriptions.
 */
package br.com.brilero.data.repository

import android.content.Context
import android.preference.PreferenceManager
import br.com.brilero.data.network.BackendApi
import br.com.brilero.domain.repository.AppRepository
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import io.reactivex.Single

class AppDataRepository(context: Context, private val api: BackendApi) : AppRepository {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    override fun checkRewardVideoAction() = api.checkRewardVideoAction()

    override fun checkSplashAd() = api.checkSplashAd()

    override fun getAppInfo(languageId: Int) = api.getAppInfo(languageId)

    /**
     * A key that was never written reads as false.
     */
    override fun getBooleanPreference(prefKey: String): Single<Boolean> = Single.fromCallable { prefs.getBoolean(prefKey, false) }

    override fun putBooleanPreference(prefKey: String, value: Boolean): Completable =
            Completable.fromAction { prefs.edit().putBoolean(prefKey, value).apply() }

    /**
     * Emits the flag as it was and marks it seen: the first call emits false and stores true, and
     * every later call emits true.
     */
    override fun checkSawHint(prefKey: String): Single<Boolean> =
            getBooleanPreference(prefKey).flatMap { saw -> putBooleanPreference(prefKey, true).toSingleDefault(saw) }

    /**
     * The topic is subscribed when the Completable is subscribed, not when this method is called.
     */
    override fun subscribeToTopic(topic: String): Completable =
            Completable.fromAction { FirebaseMessaging.getInstance().subscribeToTopic(topic) }

    override fun updateRewardVideoWatched() = api.updateRewardVideoWatched()
}
