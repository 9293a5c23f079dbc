// Stand-in for HintCaseAssets (com.joanfuentes, not served here): own code written from the
// project's calls. The hint is its text, in the content style, on a dark band; it has no title.
package com.joanfuentes.hintcaseassets.hintcontentholders

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.joanfuentes.hintcase.ContentHolder
import com.joanfuentes.hintcase.HintCase

class SimpleHintContentHolder private constructor(private val builder: Builder) : ContentHolder() {

    override fun getView(context: Context, hintCase: HintCase, parent: ViewGroup): View =
            TextView(context).apply {
                setTextAppearance(builder.contentStyle)
                setText(builder.contentText)
                setBackgroundColor(Color.argb(220, 0, 0, 0))
                val m = builder.margins.map { context.resources.getDimensionPixelSize(it) }
                // The margins become padding here, not the hint block's layout margins as in
                // HintCaseAssets.
                setPadding(m[0], m[1], m[2], m[3])
            }

    class Builder(private val context: Context) {
        internal var contentText = 0
        internal var contentStyle = 0
        internal var margins = listOf<Int>()

        fun setContentText(resId: Int) = apply { contentText = resId }

        /**
         * The title style is ignored, since this stub shows no title.
         */
        fun setTitleStyle(resId: Int) = this

        fun setContentStyle(resId: Int) = apply { contentStyle = resId }

        fun setMarginByResourcesId(left: Int, top: Int, right: Int, bottom: Int) =
                apply { margins = listOf(left, top, right, bottom) }

        fun build() = SimpleHintContentHolder(this)
    }
}
