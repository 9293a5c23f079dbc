/*
 * Holds a presenter in the LoaderManager so that a recreated screen gets back the same instance.
 */
package br.com.brilero.common

import android.content.Context
import android.support.v4.content.Loader
import br.com.brilero.common.base.BasePresenter

/**
 * Keeps a presenter across configuration changes and destroys it when the loader is reset.
 */
class PresenterLoader<T : BasePresenter<*>>(context: Context, private val presenter: T) : Loader<T>(context) {

    /**
     * Hands back the same presenter on every start, with no background work.
     */
    override fun onStartLoading() = deliverResult(presenter)

    /**
     * Ends the presenter through onDestroyed once the LoaderManager drops this loader.
     */
    override fun onReset() = presenter.onDestroyed()
}
