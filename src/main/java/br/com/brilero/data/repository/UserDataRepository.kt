/*
 * Backend user calls plus session recovery and push token upload; the stored Session token decides
 * whether a session can be recovered.
 */
package br.com.brilero.data.repository

import br.com.brilero.data.network.BackendApi
import br.com.brilero.data.network.Session
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.repository.UserRepository
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.HttpException

class UserDataRepository(private val api: BackendApi, private val session: Session) : UserRepository {

    override fun register() = api.register()

    override fun getCurrentUser() = api.getCurrentUser()

    /**
     * defer reads the token at subscription time. With no token it emits false without a call;
     * with one, a successful getCurrentUser means true, a 401 means false, and other errors pass
     * on.
     */
    override fun recoverSession(): Single<Boolean> = Single.defer {
        if (session.token == null) Single.just(false)
        else api.getCurrentUser().map { true }.onErrorResumeNext { e: Throwable ->
            if (e is HttpException && e.code() == 401) Single.just(false) else Single.error(e)
        }
    }

    override fun updateLastAccess() = api.updateLastAccess()

    /**
     * Reads the messaging token only when subscribed, then uploads it through persistToken.
     */
    override fun checkToken(): Completable = Completable.defer { persistToken(FirebaseMessaging.getInstance().token) }

    override fun persistToken(token: String) = api.putToken(mapOf("token" to token))

    override fun getInterests() = api.getInterests()

    override fun saveInterests(interests: List<Category>) = api.saveInterests(interests)
}
