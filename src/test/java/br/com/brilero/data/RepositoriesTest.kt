/*
 * Exercises the repositories against the BackendServer with blocking calls. It covers the discover
 * order and its 404 end, the credit transfer on a confirmed subscription, reward payments, and how
 * a YouTube quota failure differs from a lost connection.
 */
package br.com.brilero.data

import android.net.ConnectivityManager
import br.com.brilero.AppTestCase
import br.com.brilero.data.exception.NoInternetException
import br.com.brilero.data.exception.QuotaExceededException
import br.com.brilero.domain.common.eventbus.UserCreditsChanged
import br.com.brilero.domain.repository.AppRepository
import br.com.brilero.domain.repository.ChannelRepository
import br.com.brilero.domain.repository.RewardRepository
import br.com.brilero.domain.repository.UserRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

class RepositoriesTest : AppTestCase() {

    /**
     * A getter, so each use resolves the bean again after signIn changes the session.
     */
    private val channels get() = koin<ChannelRepository>()

    /**
     * Blocking RxJava calls rethrow checked errors wrapped in a RuntimeException, and the cause is
     * unwrapped so the HttpException can be checked. A block that succeeds throws AssertionError,
     * which is not caught here and fails the test.
     */
    private fun error(block: () -> Unit): Throwable = try {
        block()
        throw AssertionError("no error")
    } catch (e: RuntimeException) {
        e.cause ?: e
    }

    @Test
    fun discoverEndsWith404OnceEveryChannelIsSkipped() {
        signIn("bruno@gmail.com")
        register("UCbruno000000000000000002")
        // Registering the same external id twice answers 409.
        assertEquals(409, (error { register("UCbruno000000000000000002") } as HttpException).code())
        register("UCcarla000000000000000003")

        signIn("ana@gmail.com")
        // The second user gets the two channels in registration order, skipping each one so it is
        // not offered again.
        val found = (1..2).map { channels.getChannelToDiscover(2).blockingGet().also { channels.skip(it.id).blockingAwait() }.externalId }
        assertEquals(listOf("UCbruno000000000000000002", "UCcarla000000000000000003"), found)
        // Once every channel is skipped, the backend answers 404 rather than an empty result.
        assertEquals(404, (error { channels.getChannelToDiscover(2).blockingGet() } as HttpException).code())
    }

    @Test
    fun confirmedSubscriptionMovesCreditsAndTellsTheApp() {
        signIn("bruno@gmail.com")
        val channel = register("UCbruno000000000000000002")
        signIn("ana@gmail.com")
        val events = ArrayList<Int>()
        koin<EventBus>().register(object {
            @Subscribe
            fun on(event: UserCreditsChanged) { events += event.credits }
        })

        // Confirming answers 412 while the viewer is not yet subscribed on YouTube.
        assertEquals(412, (error { channels.confirmSubscription(channel.id).blockingAwait() } as HttpException).code())
        server.subscribeOnYoutube("ana@gmail.com", channel.externalId)
        channels.confirmSubscription(channel.id).blockingAwait()
        // One UserCreditsChanged event carries the viewer's new total: 10 plus the channel's
        // subsValue of 1 gives 11, while the owner drops from 10 to 9.
        assertEquals(listOf(11), events)
        assertEquals(11, koin<UserRepository>().getCurrentUser().blockingGet().credits)
        assertEquals(9, server.users.first { it.email == "bruno@gmail.com" }.credits)
    }

    @Test
    fun rewardPaysOncePerWatchedVideoWhicheverCallComesFirst() {
        signIn("ana@gmail.com")
        val rewards = koin<RewardRepository>()
        val videos = koin<AppRepository>()
        // Each payment adds 2, so 10 becomes 12; a second payment with no further watched video
        // answers 409.
        assertEquals(12, rewards.addReward().blockingGet())
        assertEquals(409, (error { rewards.addReward().blockingGet() } as HttpException).code())
        videos.updateRewardVideoWatched().blockingAwait()
        videos.updateRewardVideoWatched().blockingAwait()
        // After two watched calls, one more payment goes through and 12 becomes 14.
        assertEquals(14, rewards.addReward().blockingGet())
        assertEquals(1, videos.checkRewardVideoAction().blockingGet())
    }

    @Test
    fun youtubeQuotaAndNoConnectionAreToldApart() {
        val ana = signIn("ana@gmail.com")
        assertEquals("Ana Plays", channels.getMyYoutubeChannel(ana).blockingGet().title)
        // A zero YouTube quota makes the lookup fail with QuotaExceededException, not an HTTP
        // error.
        server.data.youtubeQuota = 0
        assertTrue(error { channels.getYoutubeChannel(ana, "UCbruno000000000000000002").blockingGet() } is QuotaExceededException)

        // With no active network, the repository fails with NoInternetException.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertTrue(error { channels.getChannelToDiscover(2).blockingGet() } is NoInternetException)
    }
}
