/*
 * Drives the channel edit screen against the in-memory backend. The owner picks a channel from the
 * main menu, changes its language and category, and the new ids must reach the server's channel
 * record. It then adds a subscription and reopens the same screen, which must lock the category.
 * An empty language choice must be refused with a toast.
 */
package br.com.brilero.view.channel.edit

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.Spinner
import backend.BackendServer
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class ChannelEditTest : AppTestCase() {

    private fun ChannelEditActivity.spinner(id: Int) = findViewById<Spinner>(id)

    @Test
    fun editsTheChosenChannel() {
        signIn("ana@gmail.com")
        register("UCana0000000000000000001", languageId = 1, categoryId = 2)
        val main = launch(MainActivity::class.java).get()
        shadowOf(main).clickMenuItem(R.id.menu_my_channel)
        // The menu first opens a chooser of the user's channels. Ana owns one, so the list must
        // reach one row before its first row is clicked.
        await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.listView?.adapter?.count == 1 }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)

        val edit = next(ChannelEditActivity::class.java)
        await { edit.findViewById<View>(R.id.updateButton).isEnabled }
        // Spinner positions match the stored ids: position 1 is languageId 1, selecting 3 stores
        // 3, and position 0 is the empty choice refused at the end.
        assertEquals(1, edit.spinner(R.id.languageSpinner).selectedItemPosition)
        assertEquals(2, edit.spinner(R.id.categorySpinner).selectedItemPosition)
        edit.spinner(R.id.languageSpinner).setSelection(3)
        edit.spinner(R.id.categorySpinner).setSelection(4)
        edit.findViewById<View>(R.id.updateButton).performClick()
        await { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals(3, server.channels.single().languageId)
        assertEquals(4, server.channels.single().categoryId)

        // a channel that gained subscribers keeps its language and category
        server.subscriptions += BackendServer.Subscription(2, 1, System.currentTimeMillis())
        // Relaunching with the same intent reloads the channel. The subscription to channel id 1
        // now makes the backend report isNotEditable for it.
        val locked = launch(ChannelEditActivity::class.java, edit.intent).get()
        await { locked.findViewById<View>(R.id.updateButton).isEnabled }
        assertFalse(locked.spinner(R.id.categorySpinner).isEnabled)
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.categoryDisabledMessage).visibility)

        locked.spinner(R.id.languageSpinner).setSelection(0)
        locked.findViewById<View>(R.id.updateButton).performClick()
        // The toast is read with no await, so the empty language is refused on the click itself.
        assertEquals(app.getString(R.string.please_select_a_language), toast())
    }
}
