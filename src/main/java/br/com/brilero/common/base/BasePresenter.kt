/*
 * Holds a nullable view between attachView and detachView; attachView sets it before
 * onViewAttached runs, so subclasses can use it there.
 */
package br.com.brilero.common.base

abstract class BasePresenter<V : BaseView> {

    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
        onViewAttached()
    }

    fun detachView() {
        view = null
    }

    abstract fun onViewAttached()

    abstract fun onDestroyed()
}
