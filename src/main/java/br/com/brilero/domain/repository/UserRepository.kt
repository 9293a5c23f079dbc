/*
 * Contract for the signed-in user's data: registration, the current user, session recovery,
 * last-access and push token updates, and interest categories, each returned as a Single for data
 * or a Completable when only success matters.
 */
package br.com.brilero.domain.repository

import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.User
import io.reactivex.Completable
import io.reactivex.Single

interface UserRepository {
    fun register(): Single<User>
    fun getCurrentUser(): Single<User>
    /** true when a stored session is still valid on the backend. */
    fun recoverSession(): Single<Boolean>
    fun updateLastAccess(): Completable
    /** Sends the push service's current token to the backend. */
    fun checkToken(): Completable
    fun persistToken(token: String): Completable
    fun getInterests(): Single<List<Category>>
    fun saveInterests(interests: List<Category>): Completable
}
