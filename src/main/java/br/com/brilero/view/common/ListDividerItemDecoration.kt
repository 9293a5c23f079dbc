/*
 * RecyclerView decoration that paints one drawable, at its intrinsic height, across the parent
 * between its left and right padding.
 */
package br.com.brilero.view.common

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView

/**
 * Draws the divider below every row but the last.
 */
class ListDividerItemDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no drawable, nothing is drawn.
        val divider = divider ?: return
        // Stopping at childCount - 1 skips the last visible child, so with zero or one child the
        // loop never runs.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
