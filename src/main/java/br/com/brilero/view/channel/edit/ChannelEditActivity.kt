/*
 * Shows a screen where the user changes a channel's language and category. On creation it fills
 * the language spinner from a fixed list, wires the hint icons and the update button, attaches
 * itself to the injected presenter, and asks the presenter for the channel whose id came in the
 * intent. The presenter answers through the ChannelEditView callbacks: loadChannel fills the
 * photo, title and language, loadCategories fills the category spinner, and the error methods show
 * dialogs or toasts. updateChannel copies both spinner choices into presenter.channelToEdit and
 * sends it back; on success the screen finishes with RESULT_OK.
 */
package br.com.brilero.view.channel.edit

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import br.com.brilero.R
import br.com.brilero.common.Constants
import br.com.brilero.common.LocaleHelper
import br.com.brilero.common.base.BaseActivity
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.Language
import br.com.brilero.view.common.DialogHelper

import com.bumptech.glide.Glide
import com.google.common.base.Predicate
import com.google.common.collect.Iterables
import com.joanfuentes.hintcase.HintCase
import com.joanfuentes.hintcaseassets.hintcontentholders.SimpleHintContentHolder
import com.joanfuentes.hintcaseassets.shapeanimators.RevealCircleShapeAnimator
import com.joanfuentes.hintcaseassets.shapeanimators.UnrevealCircleShapeAnimator
import com.joanfuentes.hintcaseassets.shapes.CircularShape

import jp.wasabeef.glide.transformations.CropCircleTransformation

import kotlinx.android.synthetic.main.activity_channel_edit.*

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.releaseContext

class ChannelEditActivity : BaseActivity(), ChannelEditView {

    private val presenter by inject<ChannelEditPresenter>()
    /**
     * Holds the last hint shown so onDestroy can hide it.
     */
    private var hintCase: HintCase? = null
    /**
     * Filled by loadLanguages in onCreate; loadChannel dereferences it with !!, so loadLanguages
     * must run before any channel arrives.
     */
    private var languages: MutableList<Language>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_edit)

        setupToolbar()
        loadLanguages()
        setupListeners()

        setActionBarTitle(getString(R.string.channel_edit_title))

        presenter.attachView(this)

        val langCode = LocaleHelper.getLanguage(this)
        presenter.setLanguage(langCode)

        // A missing extra yields channel id 0.
        presenter.getChannel(intent.getLongExtra(Constants.EXTRA_CHANNEL_ID, 0L))
    }

    override fun onDestroy() {
        // Only a hint that still has its view gets hidden.
        hintCase?.let {
            if (it.view != null) {
                it.hide()
            }
        }

        presenter.detachView()

        // On a configuration change such as rotation the presenter keeps its state and the Koin
        // context is kept; both are torn down only when the activity is destroyed for good.
        if (!isChangingConfigurations) {
            presenter.onDestroyed()
            releaseContext("ChannelEditActivity")
        }

        super.onDestroy()
    }

    override fun showDialogProgress(show: Boolean) {
        // Any dialog held in alertDialog is dismissed first, so at most one dialog shows, and
        // show(false) just closes it.
        alertDialog?.dismiss()

        if (show) {
            alertDialog = DialogHelper.getProgressDialog(this, getString(R.string.wait))
            alertDialog?.show()
        }
    }

    override fun loadChannel(channel: Channel) {
        // TextUtils.isEmpty is true for null or "", and in that case the photo view is hidden
        // rather than left empty.
        if (!TextUtils.isEmpty(channel.imageUrl)) {
            Glide.with(this)
                    .load(channel.imageUrl)
                    .bitmapTransform(CropCircleTransformation(this))
                    .error(R.drawable.img_no_image)
                    .override(150, 150)
                    .into(channelPhoto)

            channelPhoto.visibility = View.VISIBLE
        } else {
            channelPhoto.visibility = View.GONE
        }

        channelTitle.text = channel.title

        // Picks the first language whose prefix is non-empty and whose id matches the channel, so
        // the "choose one" row at index 0 is never matched.
        languageSpinner.setSelection(Iterables.indexOf(languages!!, Predicate { language ->
            language!!.prefix != "" && language.languageId == channel.languageId
        }))

        // A channel that is not editable has both spinners disabled, and the category message
        // explains why.
        if (channel.isNotEditable) {
            languageSpinner.isEnabled = false

            categorySpinner.isEnabled = false
            categoryDisabledMessage.visibility = View.VISIBLE
        }
    }

    override fun showGetChannelErrorMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Oops")
                .setMessage(R.string.it_was_not_possible_to_load_the_channel)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, { _, _ -> finish() })

        alertDialog = builder.create()
        alertDialog?.show()
    }

    override fun showQuotaErrorMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.attention)
                .setMessage(R.string.quota_exceeded_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, { _, _ -> finish() })

        alertDialog = builder.create()
        alertDialog?.show()
    }

    override fun showCategoryProgress(show: Boolean) {
        categoryProgress.visibility = if (show) View.VISIBLE else View.GONE
        // INVISIBLE, unlike GONE, keeps the spinner's space in the layout while the progress
        // indicator shows.
        categorySpinner.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    override fun loadCategories(categories: MutableList<Category>) {
        // Inserts a placeholder with id 0 at index 0 of the caller's list; updateChannel treats
        // position 0 as "nothing chosen".
        categories.add(0, Category(0, getString(R.string.choose_one)))

        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categories)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        categorySpinner.adapter = arrayAdapter

        val channel = presenter.channelToEdit
        if (channel != null) {
            // Needs channel.category to be non-null. Selects the row whose categoryId equals the
            // channel's, offset by one because of the placeholder.
            categorySpinner.setSelection(Iterables.indexOf(categories, Predicate { category ->
                category!!.categoryId == channel.category!!.categoryId
            }))
        }

        // Enabling waits for the categories, because updateChannel reads the category spinner.
        updateButton.isEnabled = true
    }

    override fun showGetCategoriesErrorMessage() {
        Toast.makeText(this, R.string.fail_to_load_the_categories, Toast.LENGTH_SHORT).show()
    }

    override fun notifyChannelUpdated() {
        // RESULT_OK lets the caller know the channel changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showEditChannelErrorMessage() {
        Toast.makeText(this, R.string.failed_to_edit_channel, Toast.LENGTH_SHORT).show()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun loadLanguages() {
        // The order is significant: index 0 is the placeholder, and updateChannel stores the
        // spinner position as languageId. For example, English in row 2 is saved as 2.
        languages = ArrayList()

        languages!!.add(Language("", getString(R.string.choose_one)))
        languages!!.add(Language("pt", getString(R.string.portuguese)))
        languages!!.add(Language("en", getString(R.string.english)))
        languages!!.add(Language("es", getString(R.string.spanish)))
        languages!!.add(Language("hi", getString(R.string.hindi)))
        languages!!.add(Language("tr", getString(R.string.turkish)))
        languages!!.add(Language("ar", getString(R.string.arabic)))

        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, languages!!)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        languageSpinner.adapter = arrayAdapter
    }

    private fun setupListeners() {
        languageHintIcon.setOnClickListener { showHint(languageLabel, R.string.channel_add_language_hint) }

        categoryHintIcon.setOnClickListener { showHint(categoryLabel, R.string.channel_add_category_hint) }

        updateButton.setOnClickListener { updateChannel() }
    }

    /**
     * A null view shows nothing. Otherwise a circular reveal highlights the view over its root
     * view, with the text from descriptionId.
     */
    private fun showHint(view: View?, descriptionId: Int) {
        if (view != null) {
            val hintBlock = SimpleHintContentHolder.Builder(view.context)
                    .setContentText(descriptionId)
                    .setTitleStyle(R.style.Hint_Title)
                    .setContentStyle(R.style.Hint_Content)
                    .setMarginByResourcesId(R.dimen.default_margin, R.dimen.default_margin, R.dimen.default_margin, R.dimen.default_margin)
                    .build()

            hintCase = HintCase(view.rootView)
                    .setTarget(view, CircularShape())
                    .setShapeAnimators(RevealCircleShapeAnimator(), UnrevealCircleShapeAnimator())
                    .setHintBlock(hintBlock)

            hintCase!!.show()
        }
    }

    private fun updateChannel() {
        // Position 0 is the "choose one" placeholder in both spinners, so the update stops with a
        // toast until a real choice is made.
        if (languageSpinner.selectedItemPosition == 0) {
            Toast.makeText(this, R.string.please_select_a_language, Toast.LENGTH_SHORT).show()
            return
        }

        if (categorySpinner.selectedItemPosition == 0) {
            Toast.makeText(this, R.string.please_select_a_category, Toast.LENGTH_SHORT).show()
            return
        }

        // The channel is edited in place on the presenter's copy. The final !! makes a null
        // channelToEdit throw, so the channel must have loaded first.
        val channel = presenter.channelToEdit
        channel?.languageId = languageSpinner.selectedItemPosition
        // The cast holds because the category adapter holds Category objects.
        channel?.category = categorySpinner.selectedItem as Category
        channel?.subsValue = 1
        presenter.updateChannel(channel!!)
    }

}
