/*
 * Checks that the FAQ follows the language picked in the app. The English FAQ loads first.
 * Choosing the third row of the language list switches the locale to Spanish and marks that row
 * grey, and reopening the FAQ brings the Spanish text from the backend. With the backend down, the
 * load must end in an error toast.
 */
package br.com.brilero.view.faq

import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.widget.ListView
import br.com.brilero.AppTestCase
import br.com.brilero.R
import br.com.brilero.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FaqAndLanguageTest : AppTestCase() {

    /**
     * Gives null while the list is absent or still empty, so await can poll it before the FAQ has
     * loaded.
     */
    private fun MainActivity.firstFaq(): String? =
            findViewById<ListView>(R.id.faqListView)?.adapter?.takeIf { it.count > 0 }?.getItem(0)?.toString()

    @Test
    fun faqFollowsTheChosenLanguage() {
        signIn("ana@gmail.com")
        val controller = launch(MainActivity::class.java)
        shadowOf(controller.get()).clickMenuItem(R.id.menu_faq)
        await { controller.get().firstFaq() == "How do I earn credits?\nBy subscribing to the channels you discover." }

        shadowOf(controller.get()).clickMenuItem(R.id.menu_language)
        await { controller.get().findViewById<RecyclerView>(R.id.languagesRecycler)?.childCount ?: 0 > 2 }
        controller.get().findViewById<RecyclerView>(R.id.languagesRecycler).getChildAt(2).performClick()
        await { controller.get().findViewById<RecyclerView>(R.id.languagesRecycler)?.childCount ?: 0 > 2 }
        // The row is looked up again after the click instead of reused, since the list may be
        // rebuilt once the language changes.
        val spanish = controller.get().findViewById<RecyclerView>(R.id.languagesRecycler).getChildAt(2)
        assertEquals(app.getColor(R.color.md_grey_200), (spanish.background as ColorDrawable).color)
        assertEquals("es", controller.get().resources.configuration.locales[0].language)

        shadowOf(controller.get()).clickMenuItem(R.id.menu_faq)
        await { controller.get().firstFaq() == "¿Cómo gano créditos?\nSuscribiéndote a los canales que descubres." }

        withBackendDown {
            shadowOf(controller.get()).clickMenuItem(R.id.menu_faq)
            await { toast() == app.getString(R.string.it_was_not_possible_to_load_the_information) }
        }
    }
}
