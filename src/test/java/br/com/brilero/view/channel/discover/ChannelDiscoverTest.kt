package br.com.brilero.view.channel.discover

import android.app.AlertDialog
import backend.BackendServer
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.domain.repository.ChannelRepository
import br.com.brilero.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

class ChannelDiscoverTest : AppTestCase() {

    @Test
    fun newUserSavesInterestsThenSkipsThroughOtherUsersChannels() {
        signIn("bruno@gmail.com")
        (1..5).forEach { server.data.youtubeChannels += BackendServer.YoutubeChannel("UCextra$it", "bruno@gmail.com", "Extra $it", "", "", true) }
        // a private channel first: the presenter skips it
        (listOf("UCdiego000000000000000004", "UCbruno000000000000000002") + (1..5).map { "UCextra$it" }).forEach { register(it) }
        signIn("ana@gmail.com")
        val main = launch(MainActivity::class.java).get()

        await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.listView?.adapter?.count == 5 }
        val interests = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        interests.listView.performItemClick(interests.listView.adapter.getView(1, null, interests.listView), 1, 1)
        interests.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        await { main.visible(R.id.channelCard) }
        assertEquals(listOf(2), server.users.first { it.email == "ana@gmail.com" }.interests)
        assertEquals(app.getString(R.string.credits, 10), main.text(R.id.creditsText))
        val seen = mutableListOf(main.text(R.id.channelTitle))
        while (!main.visible(R.id.messageText)) {
            main.findViewById<android.view.View>(R.id.skipButton).performClick()
            await { main.visible(R.id.messageText) || main.text(R.id.channelTitle) != seen.last() }
            if (main.visible(R.id.channelCard)) seen += main.text(R.id.channelTitle)
        }
        assertEquals(listOf("Bruno Cooks", "Extra 1", "Extra 2", "Extra 3", "Extra 4", "Extra 5"), seen)
        // after the 4th or 5th skip, the hidden channel's automatic skip included
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)

        server.subscribeOnYoutube("ana@gmail.com", "UCbruno000000000000000002")
        koin<ChannelRepository>().confirmSubscription(2).blockingAwait()
        await { main.text(R.id.creditsText) == app.getString(R.string.credits, 11) }
    }
}
