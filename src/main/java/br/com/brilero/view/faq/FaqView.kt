/*
 * Callbacks a FAQ screen implements to show entries, a load error and progress.
 */
package br.com.brilero.view.faq

import br.com.brilero.common.base.BaseView
import br.com.brilero.domain.dto.Faq

interface FaqView : BaseView {

    fun loadFaq(faqList: List<Faq>)

    fun showLoadFaqErrorMessage()

    fun showProgress(show: Boolean)
}
