/*
 * Base for the app's Robolectric tests. It starts one BackendServer per JVM on the port of
 * backend_url and resets it before each test. It offers helpers to resolve Koin beans, sign in,
 * register channels, launch activities and wait on the main looper. Every helper that reads a
 * result produced on another thread goes through the polling in await.
 */
package br.com.brilero

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.repository.AuthRepository
import br.com.brilero.domain.repository.ChannelRepository
import br.com.brilero.domain.repository.UserRepository
import io.reactivex.observers.DisposableSingleObserver
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.time.Duration

/**
 * The app as Robolectric runs it (the manifest's Application, real Koin modules, real threads),
 * against the backend replacement on the port of the backend_url setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The companion field keeps the server across test classes, so only the first access starts
     * it, on the URI's port.
     */
    val server: BackendServer get() = backend ?: BackendServer().start(URI(app.getString(R.string.backend_url)).port).also { backend = it }

    /**
     * Each test starts from the server's reset state.
     */
    @Before
    fun resetBackend() = server.reset()

    /**
     * Resolves from the app's running Koin context, so tests get the same instances the activities
     * inject.
     */
    inline fun <reified T : Any> koin(): T = StandAloneContext.koinContext.get(T::class)

    /** Runs the main looper until the condition holds. */
    fun await(condition: () -> Boolean) {
        // Up to 500 rounds, each advancing the main looper's clock by 10 ms and sleeping 10 ms of
        // real time so background threads can progress, which gives at least 5 s of real time
        // before fail.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        // fail throws AssertionError, which callers may catch to treat a timeout as an answer.
        fail("timed out")
    }

    fun addAccount(email: String) = Account(email, "com.google").also { shadowOf(AccountManager.get(app)).addAccount(it) }

    /** Signs the account in through the repositories, as LoginActivity does; it becomes the stored session and the device's only account. */
    fun signIn(email: String): SocialCredential<Any> {
        // Signing the account in goes through the same calls LoginActivity makes, before the
        // repositories run.
        shadowOf(AccountManager.get(app)).removeAllAccounts()
        val credential = SocialCredential<Any>(addAccount(email))
        com.google.android.gms.auth.api.signin.GoogleSignIn.signIn(app)
        // Auth sign-in and then user registration run in order and block, so the session exists
        // when signIn returns.
        koin<AuthRepository>().signInWithGoogle(credential).flatMap { koin<UserRepository>().register() }.blockingGet()
        return credential
    }

    /**
     * setup drives the activity through create, start and resume, so its views and presenter are
     * ready.
     */
    fun <T : Activity> launch(activity: Class<T>, intent: Intent = Intent(app, activity)): ActivityController<T> =
            Robolectric.buildActivity(activity, intent).setup()

    /** The activity the app started last, launched as Android would. */
    fun <T : Activity> next(activity: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity consumes the recorded intent, so each call to next takes a different
        // start.
        await { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    /**
     * Turns an interactor that reports to an observer into a return value: the first result is
     * returned, or thrown if it is an error.
     */
    fun <T> single(execute: (DisposableSingleObserver<T>) -> Unit): T {
        val results = ArrayList<Any?>()
        execute(object : DisposableSingleObserver<T>() {
            override fun onSuccess(t: T) { results += t }
            override fun onError(e: Throwable) { results += e }
        })
        // The observer may be called from another thread; await keeps the main looper running
        // until it is.
        await { results.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        return (results[0] as? Throwable)?.let { throw it } ?: results[0] as T
    }

    /** Registers a channel of the signed-in user through the repository. */
    fun register(externalId: String, languageId: Int = 2, categoryId: Int = 1) = koin<ChannelRepository>().create(Channel().also {
        // The title equals the external id, language 2 and category 1 are the defaults, and
        // subsValue is 1, the credit a confirmed subscription moves.
        it.externalId = externalId
        it.title = externalId
        it.languageId = languageId
        it.category = Category(categoryId, "")
        it.subsValue = 1
    }).blockingGet()

    fun withBackendDown(block: () -> Unit) {
        val port = URI(app.getString(R.string.backend_url)).port
        // The port is read before stopping, and finally restarts on it even if block fails, so
        // later tests still find the server.
        server.stop()
        try { block() } finally { server.start(port) }
    }

    fun dialogMessage(): String? {
        // This is the latest dialog built, even if it was dismissed, and null when none has been
        // built since the last reset.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
        return dialog?.let { shadowOf(it).message?.toString() }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    companion object {
        private var backend: BackendServer? = null
    }
}
