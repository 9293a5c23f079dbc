/*
 * End-to-end discover flows through MainActivity and the BackendServer: choosing interests and
 * then skipping channels to the end, subscribing on YouTube and confirming the credits, and the
 * reward video offer. Users and channels are set up through the base class's signIn and register.
 * Each step is awaited through the views or the server's state.
 */
package br.com.brilero.view.channel.discover

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import backend.BackendServer
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ChannelDiscoverTest : AppTestCase() {

    @Test
    fun newUserSavesInterestsThenSkipsThroughOtherUsersChannels() {
        // The channel owner signs in and is given five more YouTube channels on the server, so
        // there are enough channels to skip through.
        signIn("bruno@gmail.com")
        (1..5).forEach { server.data.youtubeChannels += BackendServer.YoutubeChannel("UCextra$it", "bruno@gmail.com", "Extra $it", "", "", true) }
        // a private channel first: the presenter skips it
        (listOf("UCdiego000000000000000004", "UCbruno000000000000000002") + (1..5).map { "UCextra$it" }).forEach { register(it) }
        signIn("ana@gmail.com")
        val main = launch(MainActivity::class.java).get()

        // A new viewer without interests is asked for them first, and the list has five entries.
        await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.listView?.adapter?.count == 5 }
        val interests = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Row 1 is picked, and it is saved below as interest id 2.
        interests.listView.performItemClick(interests.listView.adapter.getView(1, null, interests.listView), 1, 1)
        interests.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        await { main.visible(R.id.channelCard) }
        assertEquals(listOf(2), server.users.first { it.email == "ana@gmail.com" }.interests)
        // A new user starts with 10 credits.
        assertEquals(app.getString(R.string.credits, 10), main.text(R.id.creditsText))
        val seen = mutableListOf(main.text(R.id.channelTitle))
        // The loop skips until the end message shows; a title is recorded only while a card is
        // visible, so the final skip adds nothing.
        while (!main.visible(R.id.messageText)) {
            main.findViewById<android.view.View>(R.id.skipButton).performClick()
            // Either the next channel's title or the end message ends the wait.
            await { main.visible(R.id.messageText) || main.text(R.id.channelTitle) != seen.last() }
            if (main.visible(R.id.channelCard)) seen += main.text(R.id.channelTitle)
        }
        assertEquals(listOf("Bruno Cooks", "Extra 1", "Extra 2", "Extra 3", "Extra 4", "Extra 5"), seen)
        // after the 4th or 5th skip, the hidden channel's automatic skip included
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size)
    }

    @Test
    fun subscribingOnYoutubeMovesTheCreditsUntilItIsUndone() {
        signIn("bruno@gmail.com")
        register("UCbruno000000000000000002")
        register("UCcarla000000000000000003")
        signIn("ana@gmail.com")
        // The viewer, signed in last, gets interest 1 set directly on the server instead of
        // through the dialog.
        server.users.last().interests = listOf(1)
        val main = launch(MainActivity::class.java).get()
        await { main.visible(R.id.channelCard) }
        assertEquals("Bruno Cooks", main.text(R.id.channelTitle))

        main.findViewById<View>(R.id.subscribeButton).performClick()
        // The subscribe button opens the channel's YouTube URL.
        val youtube = shadowOf(main).nextStartedActivity
        assertEquals("http://www.youtube.com/channel/UCbruno000000000000000002", youtube.dataString)
        server.subscribeOnYoutube("ana@gmail.com", "UCbruno000000000000000002")
        // The YouTube screen returns RESULT_CANCELED, yet the app still confirms with the backend,
        // which sees the subscription.
        shadowOf(main).receiveResult(youtube, Activity.RESULT_CANCELED, null)
        await { dialogMessage() == app.getString(R.string.subscription_confirmed) && main.text(R.id.channelTitle) == "Carla Codes" }
        // Owner and viewer, in that order: 10 - 1 = 9 and 10 + 1 = 11.
        assertEquals(listOf(9, 11), server.users.map { it.credits })
        await { main.text(R.id.creditsText) == app.getString(R.string.credits, 11) }

        // back without subscribing
        main.findViewById<View>(R.id.subscribeButton).performClick()
        // With no subscription, the confirmation fails: a toast shows and the same channel stays.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_CANCELED, null)
        await { toast() == app.getString(R.string.failed_to_subscribe) }
        assertEquals("Carla Codes", main.text(R.id.channelTitle))

        // subscribed, but the channel left the app before the subscription was confirmed
        ShadowToast.reset()
        // The channel is removed from the server before confirmation, so the confirmation fails
        // even though the subscription exists, and the credits stay at 9 and 11.
        server.channels.removeIf { it.externalId == "UCcarla000000000000000003" }
        main.findViewById<View>(R.id.subscribeButton).performClick()
        server.subscribeOnYoutube("ana@gmail.com", "UCcarla000000000000000003")
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_CANCELED, null)
        await { toast() == app.getString(R.string.failed_to_subscribe) }
        assertEquals(listOf(9, 11), server.users.map { it.credits })

        // undone on YouTube: the owner gets the credits back when discover opens again
        server.youtubeSubscriptions.getValue("ana@gmail.com").clear()
        // With the viewer's YouTube subscriptions cleared, reopening discover moves the credit
        // back, leaving both at 10.
        shadowOf(main).clickMenuItem(R.id.menu_discover)
        await { server.users.map { it.credits } == listOf(10, 10) }
    }

    @Test
    fun rewardVideoIsOfferedWhileVideosAreLeftAndPaysOnce() {
        signIn("ana@gmail.com")
        // Two videos are already watched and two rewards paid, yet the dialog still offers a
        // video.
        val ana = server.users.single().apply { interests = listOf(1); rewardVideosWatched = 2; rewardsGiven = 2 }
        val main = launch(MainActivity::class.java).get()
        await { dialogMessage() == app.getString(R.string.watch_reward_video) && main.visible(R.id.messageText) }
        // Accepting while the server is down gives the failed-reward toast; the server is running
        // again afterwards.
        withBackendDown {
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            await { toast() == app.getString(R.string.failed_to_add_reward) }
        }

        ShadowAlertDialog.reset()
        shadowOf(main).clickMenuItem(R.id.menu_discover)
        await { dialogMessage() == app.getString(R.string.watch_reward_video) }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The paid reward gives 10 + 2 = 12 and counts a third watched video.
        await { ana.credits == 12 && ana.rewardVideosWatched == 3 && main.text(R.id.creditsText) == app.getString(R.string.credits, 12) }

        // no video left
        ShadowAlertDialog.reset()
        shadowOf(main).clickMenuItem(R.id.menu_discover)
        // There is no condition to wait for, since the check is that nothing shows, so 50 fixed
        // rounds let discover settle.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        assertTrue(main.visible(R.id.messageText))
        // The dialogs were reset above, so any offer dialog would be the latest one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
