/*
 * Checks that the splash screen shows progress while its backend call is pending and then hands
 * over to login.
 */
package br.com.brilero

import android.content.Intent
import br.com.brilero.view.login.LoginActivity
import br.com.brilero.view.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestCase() {

    @Test
    fun launcherShowsProgressWhileAskingTheBackendForAppInfo() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        // The progress check runs while the server's monitor is held, so no reply can have arrived
        // yet.
        val splash = synchronized(server) {
            // the backend answers only once this block ends
            launch(SplashActivity::class.java, launcher).get().also { assertTrue(it.visible(R.id.loadingProgress)) }
        }
        // With no stored session, the next screen is login, and the splash finishes itself.
        next(LoginActivity::class.java)
        assertTrue(splash.isFinishing)
    }
}
