/*
 * Walks the app from its launcher intent. It builds each started activity through Robolectric,
 * prints its class and the latest dialog message, then waits for the next started activity.
 */
package br.com.brilero

import android.app.Activity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not a test): the backend replacement on this machine, then the
 * launcher activity started as Android starts it; prints each screen the app reaches.
 */
class AppLauncher : AppTestCase() {

    @Test
    fun start() {
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            // The intent's component names the class, so any activity the app starts can be built.
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            println("screen: ${screen.javaClass.simpleName}")
            intent = null
            // When await times out, its AssertionError is swallowed by runCatching; intent stays
            // null and the walk ends.
            runCatching { await { shadowOf(app).nextStartedActivity?.also { intent = it } != null } }
            dialogMessage()?.let { println("dialog: $it") }
        }
    }
}
