/*
 * Runs the launcher screen against the in-memory backend and checks where it leads. A signed-in
 * user reaches main, carrying the channel id from a dynamic link and joining the news topic for
 * the language. The splash ad is shown or skipped according to the backend's answer. The app info
 * answer, a failed backend and a missing network each end in their own dialog or toast. The tests
 * change server.data between launches, which works because the backend reads it on every request.
 */
package br.com.brilero.view.splash

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.common.Constants
import br.com.brilero.view.main.MainActivity
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class SplashTest : AppTestCase() {

    private fun launchSplash(data: Uri? = null) = launch(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java).setData(data))

    @Test
    fun loggedInUserReachesMainWithTheLinksChannel() {
        signIn("ana@gmail.com")
        // The deep link sits URL-encoded in the link parameter, and its cid value must arrive as
        // the channel extra.
        val link = Uri.parse("https://example.page.link/?link=" + Uri.encode("https://example.com/channel?cid=UCbruno000000000000000002"))
        launchSplash(link)

        var main: Intent? = null
        await { shadowOf(app).nextStartedActivity?.also { main = it } != null }
        assertEquals(MainActivity::class.java.name, main!!.component!!.className)
        assertEquals("UCbruno000000000000000002", main!!.getStringExtra(Constants.EXTRA_CHANNEL_ID))
        assertTrue(FirebaseMessaging.getInstance().topics.contains(Constants.NOTIFICATION_TOPIC_NEWS + "en"))
    }

    @Test
    fun splashAdClosesOntoTheNextScreen() {
        signIn("ana@gmail.com")
        // The backend answers true when the user's check count is a multiple of splashAdEvery, so
        // 1 makes every check true.
        server.data.splashAdEvery = 1
        launchSplash()
        await { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)

        // no ad to show, then an ad check that fails on the server: on without the ad
        InterstitialAd.fill = false
        try {
            launchSplash()
            await { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        } finally {
            InterstitialAd.fill = true
        }
        // With 0, the backend's modulo throws ArithmeticException, which its handler turns into a
        // 400 answer: the failing ad check.
        server.data.splashAdEvery = 0
        launchSplash()
        await { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // Still one log entry in all, so neither launch after the first showed an ad.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)
    }

    @Test
    fun appInfoBranches() {
        server.data.underMaintenance = true
        server.data.maintenanceMessage = "Back at noon"
        launchSplash()
        await { dialogMessage() == "Back at noon" }

        server.data.maintenanceMessage = null
        launchSplash()
        await { dialogMessage() == app.getString(R.string.maintenance_description) }

        server.data.underMaintenance = false
        server.data.latestVersion = 17
        launchSplash()
        await { dialogMessage() == app.getString(R.string.update_description) }

        withBackendDown {
            launchSplash()
            await { dialogMessage() == app.getString(R.string.unable_to_connect_to_app_service) }
        }

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        launchSplash()
        await { toast() == app.getString(R.string.no_internet_connection) }
    }
}
