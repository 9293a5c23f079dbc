// Stand-in for the HintCase library (com.joanfuentes, not served here): own code written from the
// project's calls. It lays the hint's view over the root view, just below its target.
package com.joanfuentes.hintcase

import android.content.Context
import android.view.View
import android.view.ViewGroup

open class Shape

open class ShapeAnimator

abstract class ContentHolder {
    abstract fun getView(context: Context, hintCase: HintCase, parent: ViewGroup): View
}

class HintCase(private val rootView: View) {
    private var target: View? = null
    private var hintBlock: ContentHolder? = null

    /** The shown hint, or null once hidden. */
    var view: View? = null
        private set

    /**
     * The shape is ignored, so no highlight is drawn around the target.
     */
    fun setTarget(target: View, shape: Shape) = apply { this.target = target }

    /**
     * Both animators are ignored; HintCase plays them on show and hide.
     */
    fun setShapeAnimators(showAnimator: ShapeAnimator, hideAnimator: ShapeAnimator) = this

    fun setHintBlock(hintBlock: ContentHolder) = apply { this.hintBlock = hintBlock }

    fun show() {
        val parent = rootView as ViewGroup
        val hint = hintBlock!!.getView(rootView.context, this, parent)
        val location = IntArray(2)
        target?.getLocationInWindow(location)
        hint.y = (location[1] + (target?.height ?: 0)).toFloat()
        hint.setOnClickListener { hide() }
        parent.addView(hint, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view = hint
    }

    fun hide() {
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
    }
}
