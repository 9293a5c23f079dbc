/*
 * Binds each Language to a row that shows its image and name, highlights the row whose prefix
 * matches the language LocaleHelper reports, and passes taps to the Listener. A null list gives
 * zero rows.
 */
package br.com.brilero.view.language

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.brilero.R
import br.com.brilero.common.LocaleHelper
import br.com.brilero.domain.dto.Language
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_language_item.*

class LanguageAdapter(
        private val languages: List<Language>?, private val listener: Listener) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    interface Listener {
        fun onItemClick(language: Language)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_language_item, parent, false)

        return ViewHolder(view)
    }

    // getItemCount returns 0 for a null list, so rows are only bound when the list exists.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(languages!![position])

    override fun getItemCount(): Int = languages?.size ?: 0

    inner class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(language: Language) = with(itemView) {
            languageImage.setImageResource(language.imageId)
            languageName.text = language.name

            // Both branches set a background because a recycled row still has the previous row's
            // background. The current language gets solid grey, and every other row gets the
            // theme's selectable background.
            if (LocaleHelper.getLanguage(context) == language.prefix)
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.md_grey_200))
            else {
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                itemView.setBackgroundResource(outValue.resourceId)
            }

            // The listener is set again on each bind, so a recycled row reports its new language
            // and not the one it showed before.
            itemView.setOnClickListener({listener.onItemClick(language)})
        }
    }
}
