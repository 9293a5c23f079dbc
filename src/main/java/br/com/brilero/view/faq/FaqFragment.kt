/*
 * Fragment that shows the FAQ list. Once its activity exists, it attaches to an injected
 * presenter, passes the current locale's language and asks for the FAQ. The presenter answers
 * through loadFaq, showProgress or the error toast. The view is detached when the view hierarchy
 * goes, and the presenter is ended on destroy.
 */
package br.com.brilero.view.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import br.com.brilero.R
import br.com.brilero.common.LocaleHelper
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.common.base.BaseFragment
import br.com.brilero.domain.dto.Faq
import kotlinx.android.synthetic.main.fragment_faq.*
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.releaseContext

class FaqFragment : BaseFragment(), FaqView {

    private val presenter: FaqPresenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_faq, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setActionBarTitle(getString(R.string.menu_faq))

        // The fragment attaches before setLanguage and getFaq, so their results can reach this
        // view.
        presenter.attachView(this)
        presenter.setLanguage(LocaleHelper.getLanguage(context))
        presenter.getFaq()
    }

    override fun onDestroyView() {
        // Detaching before the views go keeps presenter callbacks from reaching views that no
        // longer exist.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter keeps the FAQ of one language, so a new screen gets a new presenter
        presenter.onDestroyed()
        // Releasing the Koin context named FaqFragment drops the instances bound to it, including
        // the injected presenter.
        releaseContext("FaqFragment")
        super.onDestroy()
    }

    override fun loadFaq(faqList: List<Faq>) {
        // Each row is the question, a newline and the answer; context!! throws if the fragment is
        // detached when the result arrives.
        faqListView.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, faqList.map { it.question + "\n" + it.answer })
    }

    override fun showLoadFaqErrorMessage() {
        Toast.makeText(context, R.string.it_was_not_possible_to_load_the_information, Toast.LENGTH_LONG).show()
    }

    override fun showProgress(show: Boolean) {
        faqProgress.visibility = if (show) View.VISIBLE else View.GONE
    }
}
