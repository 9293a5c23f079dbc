/*
 * Drives ChannelAddActivity from the main menu to register the viewer's own YouTube channel, then
 * checks the duplicate dialog and the missing-category toast.
 */
package br.com.brilero.view.channel.add

import android.view.View
import android.widget.Spinner
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChannelAddTest : AppTestCase() {

    private fun ChannelAddActivity.choose(language: Int, category: Int) {
        // Waits until the YouTube channel and all six category rows are loaded, so the selections
        // below hit real entries.
        await { text(R.id.channelTitle) == "Ana Plays" && findViewById<Spinner>(R.id.categorySpinner).count == 6 }
        findViewById<Spinner>(R.id.languageSpinner).setSelection(language)
        findViewById<Spinner>(R.id.categorySpinner).setSelection(category)
        findViewById<View>(R.id.finishButton).performClick()
    }

    @Test
    fun registersTheUsersYoutubeChannelOnce() {
        signIn("ana@gmail.com")
        val main = launch(MainActivity::class.java).get()
        shadowOf(main).clickMenuItem(R.id.menu_add_channel)
        val add = next(ChannelAddActivity::class.java)
        // Spinner positions become the stored ids: language 3 and category 2 are saved as 3 and 2.
        add.choose(language = 3, category = 2)
        await { add.isFinishing }
        val channel = server.channels.single()
        assertEquals("UCana0000000000000000001", channel.externalId)
        assertEquals(3, channel.languageId)
        assertEquals(2, channel.categoryId)

        // The activity is launched directly a second time, with the channel already stored.
        val again = launch(ChannelAddActivity::class.java).get()
        again.choose(language = 2, category = 1)
        await { dialogMessage() == app.getString(R.string.add_existing_channel) }

        // Category position 0 means no category, so the screen shows a toast and stays open.
        again.choose(language = 2, category = 0)
        assertEquals(app.getString(R.string.please_select_a_category), toast())
        assertTrue(!again.isFinishing)
    }
}
