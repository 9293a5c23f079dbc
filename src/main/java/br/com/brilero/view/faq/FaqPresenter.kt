/*
 * Loads FAQ entries for the stored language through GetAllFaq, keeps the first non-empty result in
 * memory, and passes entries, errors and a progress flag to the attached FaqView. Call setLanguage
 * before a getFaq that has no cached list, because the language is force-unwrapped. While a load
 * runs, actionInProgress holds its action code so that a view attached again gets its progress
 * indicator back.
 */
package br.com.brilero.view.faq

import br.com.brilero.common.base.BasePresenter
import br.com.brilero.domain.dto.Faq
import br.com.brilero.domain.interactor.faq.GetAllFaq
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber

class FaqPresenter(private val getAllFaq: GetAllFaq): BasePresenter<FaqView>() {

    private val ACTION_LOAD_FAQ = 1

    private var language: String? = null
    private var faqList: List<Faq> = emptyList()
    private var actionInProgress = 0

    override fun onViewAttached() {
        // A view attached while a load is still running would otherwise never see the progress
        // indicator.
        if (actionInProgress > 0) {
            setActionState(actionInProgress, true)
        }
    }

    override fun onDestroyed() = getAllFaq.unsubscribe()

    fun setLanguage(language: String) {
        this.language = language
    }

    fun getFaq() {
        // Only a non-empty list counts as cached, so an empty server result leads to a new request
        // on the next call.
        if (faqList.isNotEmpty()) {
            view?.loadFaq(faqList)
            return
        }
        setActionState(ACTION_LOAD_FAQ, true)
        getAllFaq.execute(language!!, object : DisposableSingleObserver<List<Faq>>() {
            override fun onSuccess(t: List<Faq>) {
                faqList = t
                setActionState(ACTION_LOAD_FAQ, false)
                view?.loadFaq(t)
            }

            override fun onError(e: Throwable) {
                Timber.e(e, "getFaq: %s", e.message)
                setActionState(ACTION_LOAD_FAQ, false)
                view?.showLoadFaqErrorMessage()
            }

        })
    }

    private fun setActionState(action: Int, inProgress: Boolean) {
        // Holds the action code while busy and 0 when idle: setActionState(1, true) stores 1, and
        // setActionState(1, false) stores 0.
        actionInProgress = (if (inProgress) action else 0)

        when (action) {
            ACTION_LOAD_FAQ -> view?.showProgress(inProgress)
        }
    }
}
