/*
 * Exercises the ranking screen's paging against the in-memory backend, which orders channels by
 * subscription count. Pages load as the list is scrolled, and a page that failed is retried. A
 * refresh restarts from the first page. No error may reach RxJava's global handler when a request
 * is still running as the screen is left. An empty channel list must end in the no-channels
 * message.
 */
package br.com.brilero.view.ranking

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import backend.BackendServer
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.view.main.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class RankingTest : AppTestCase() {

    @Test
    fun pagesOfChannelsRankedBySubscriptions() {
        signIn("ana@gmail.com")
        // channel n has gained n subscriptions through the app
        for (n in 1..35) {
            // In order, the arguments are id n, owner 1, externalId UC followed by n, title, empty
            // image URL, language 2, category 1 and subscription value 1.
            server.channels += BackendServer.Channel(n.toLong(), 1, "UC$n", "Channel $n", "", 2, 1, 1)
            // Each subscription comes from a distinct user id from 100 up, so channel 35 has 35
            // and heads the ranking, as the first row asserts.
            repeat(n) { server.subscriptions += BackendServer.Subscription(100L + it, n.toLong(), System.currentTimeMillis()) }
        }
        val main = launch(MainActivity::class.java).get()
        shadowOf(main).clickMenuItem(R.id.menu_ranking)
        await { main.findViewById<RecyclerView>(R.id.rcvChannels)?.adapter?.itemCount == 10 }
        val list = main.findViewById<RecyclerView>(R.id.rcvChannels)
        val first = list.getChildAt(0)
        assertEquals("1", first.findViewById<TextView>(R.id.tvwPosition).text)
        assertEquals("Channel 35", first.findViewById<TextView>(R.id.tvwTitle).text)
        assertEquals("35", first.findViewById<TextView>(R.id.tvwSubs).text)

        first.performClick()
        val youtube = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, youtube.action)
        assertEquals("http://www.youtube.com/channel/UC35", youtube.dataString)

        // a page that fails is asked for again on the next scroll
        withBackendDown {
            list.scrollBy(0, 100000)
            await { toast() == app.getString(R.string.it_was_not_possible_to_load_the_information) }
        }
        assertEquals(10, list.adapter?.itemCount)
        // Scrolling back a little lets the next scroll to the end count as a new request for the
        // page that failed.
        list.scrollBy(0, -100)
        // The third scroll leaves the list at 30 rows. Each wait also needs the last row's view
        // type to be other than 0.
        for (count in listOf(20, 30, 30)) {
            list.scrollBy(0, 100000)
            await { list.adapter?.itemCount == count && (list.adapter as RankingChannelBySubsAdapter).getItemViewType(count - 1) != 0 }
        }
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)

        val fragment = main.supportFragmentManager.findFragmentById(R.id.content) as RankingChannelBySubsFragment
        fragment.onRefresh()
        await { list.adapter?.itemCount == 10 }
        list.scrollBy(0, -100000)
        list.scrollBy(0, 100000)
        await { list.adapter?.itemCount == 20 && (list.adapter as RankingChannelBySubsAdapter).getItemViewType(19) != 0 }

        // a page still on its way when a refresh starts and the screen is left: errors that
        // reach RxJava's handler would end the app on a device
        val crashes = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            shadowOf(main).clickMenuItem(R.id.menu_faq)
            list.scrollBy(0, 100000)
            fragment.onRefresh()
            // Fifty rounds of running the main looper's due tasks and sleeping 10 ms give
            // in-flight responses about half a second to arrive and be handled.
            repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        } finally {
            // Cleared in finally so the collecting handler never outlives this test, even when the
            // steps above throw.
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(listOf<Throwable>(), crashes)

        server.channels.clear()
        shadowOf(main).clickMenuItem(R.id.menu_ranking)
        await { main.visible(R.id.tvwNoChannels) }
    }
}
