/*
 * Covers sign-in and the main screen. A device account leads to main with the user's name and
 * credits, the push token reaches the backend, and signing out returns to login. A channel id
 * passed in the main intent must be the one shown. With no device account, sign-in must fail with
 * a toast.
 */
package br.com.brilero.view.main

import android.content.Intent
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.common.Constants
import br.com.brilero.view.login.LoginActivity
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainTest : AppTestCase() {

    @Test
    fun signInReachesMainAndSignOutReturnsToLogin() {
        addAccount("ana@gmail.com")
        val login = launch(LoginActivity::class.java).get()
        login.findViewById<android.view.View>(R.id.signInButton).performClick()

        val main = next(MainActivity::class.java)
        await { main.text(R.id.userCredits) == app.getString(R.string.credits, 10) }
        assertEquals("ana", main.text(R.id.userName))
        await { server.users.single().pushToken == FirebaseMessaging.getInstance().token }
        assertTrue(login.isFinishing)

        shadowOf(main).clickMenuItem(R.id.menu_sign_out)
        next(LoginActivity::class.java)
        assertTrue(main.isFinishing)
    }

    @Test
    fun linkedChannelIsShownInPlaceOfADiscoveredOne() {
        signIn("bruno@gmail.com")
        register("UCbruno000000000000000002")
        register("UCcarla000000000000000003")
        signIn("ana@gmail.com")
        // Both channels are bruno's, and discover takes the first match in list order, which would
        // favour the UCbruno one. Seeing Carla Codes proves the linked channel was used.
        val main = launch(MainActivity::class.java, Intent(app, MainActivity::class.java)
                .putExtra(Constants.EXTRA_CHANNEL_ID, "UCcarla000000000000000003")).get()
        await { main.visible(R.id.channelCard) }
        assertEquals("Carla Codes", main.text(R.id.channelTitle))
    }

    @Test
    fun signInWithNoAccountFails() {
        val login = launch(LoginActivity::class.java).get()
        login.findViewById<android.view.View>(R.id.signInButton).performClick()
        assertEquals(app.getString(R.string.sign_in_failed), toast())
    }
}
