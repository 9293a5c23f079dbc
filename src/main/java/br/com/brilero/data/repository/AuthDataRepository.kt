/*
 * Opens and closes the backend session: sign-in stores the returned token in Session, and sign-out
 * clears it and signs out of Google too.
 */
package br.com.brilero.data.repository

import android.accounts.Account
import android.content.Context
import br.com.brilero.data.network.BackendApi
import br.com.brilero.data.network.Session
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.repository.AuthRepository
import com.google.android.gms.auth.api.signin.GoogleSignIn
import io.reactivex.Single

class AuthDataRepository(private val context: Context, private val api: BackendApi, private val session: Session) : AuthRepository {

    /** Opens a backend session for the Google account; emits its token. */
    override fun signInWithGoogle(socialCredential: SocialCredential<Any>): Single<String> =
            api.signIn(mapOf("email" to (socialCredential.credential as Account).name))
                    .map { it.getValue("token").also { token -> session.token = token } }

    /**
     * Session and Google are cleared only after the backend confirms sign-out; an error leaves
     * both as they were.
     */
    override fun signOut() = api.signOut().doOnComplete {
        session.token = null
        GoogleSignIn.signOut(context)
    }
}
