/*
 * Lists six fixed languages. A tap stores the chosen prefix through LocaleHelper and recreates the
 * host activity so that its text loads in that language. The list is built in onActivityCreated,
 * after the layout is inflated, because the synthetic languagesRecycler reference needs the
 * inflated view. The host activity must be a BaseActivity, or the cast used to set the title
 * throws.
 */
package br.com.brilero.view.language

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.brilero.R
import br.com.brilero.common.LocaleHelper
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.common.base.BaseFragment
import br.com.brilero.domain.dto.Language
import kotlinx.android.synthetic.main.fragment_language.*

class LanguageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_language, container, false)

        // Clears any fixed orientation on the host activity. The setting stays on the activity
        // after this fragment is gone.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as BaseActivity).setActionBarTitle(getString(R.string.menu_language))
        setupList()
    }

    private fun setupList() {
        // Names come from getString, so they appear in the current locale. The prefix is the value
        // LocaleHelper compares and stores.
        val languages = mutableListOf<Language>()
        languages.add(Language("pt", getString(R.string.portuguese), R.drawable.ic_language_portuguese))
        languages.add(Language("en", getString(R.string.english), R.drawable.ic_language_english))
        languages.add(Language("es", getString(R.string.spanish), R.drawable.ic_language_spanish))
        languages.add(Language("hi", getString(R.string.hindi), R.drawable.ic_language_hindi))
        languages.add(Language("tr", getString(R.string.turkish), R.drawable.ic_language_turkish))
        languages.add(Language("ar", getString(R.string.arabic), R.drawable.ic_language_arabic))

        val listener = object: LanguageAdapter.Listener {
            override fun onItemClick(language: Language) {
                LocaleHelper.setLocale(context, language.prefix)

                // Recreating the activity reloads every screen in the new locale, and it also
                // rebuilds this list, so the highlight moves to the chosen row.
                activity?.recreate()
            }
        }

        val adapter = LanguageAdapter(languages, listener)

        languagesRecycler.layoutManager = LinearLayoutManager(context)
        languagesRecycler.adapter = adapter
    }
}
