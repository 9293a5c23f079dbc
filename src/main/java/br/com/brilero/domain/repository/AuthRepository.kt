/*
 * Contract for Google sign-in with a social credential, which emits a String, and for sign-out.
 */
package br.com.brilero.domain.repository

import br.com.brilero.domain.dto.SocialCredential
import io.reactivex.Completable
import io.reactivex.Single

interface AuthRepository {
    fun signInWithGoogle(socialCredential: SocialCredential<Any>): Single<String>
    fun signOut(): Completable
}
