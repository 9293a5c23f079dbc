/*
 * Shows a chosen YouTube channel and lets the user pick a language and a category before
 * registering it through the injected presenter. The host activity must implement Listener, and
 * setSelectedChannel must be called before the activity is created. At that point
 * onActivityCreated gives the presenter the language and channel and asks it for categories. The
 * presenter calls back through the ChannelRegisterView methods to fill the views, toggle progress
 * and report errors. The finish button runs addChannel, which checks both spinners before passing
 * a Channel to the presenter; on success the flow ends at listener.onChannelAdded.
 */
package br.com.brilero.view.channel.add.register

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import br.com.brilero.R
import br.com.brilero.common.LocaleHelper
import br.com.brilero.common.base.BaseFragment
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.Language
import br.com.brilero.domain.dto.YoutubeChannel
import br.com.brilero.view.common.DialogHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.joanfuentes.hintcase.HintCase
import com.joanfuentes.hintcaseassets.hintcontentholders.SimpleHintContentHolder
import com.joanfuentes.hintcaseassets.shapeanimators.RevealCircleShapeAnimator
import com.joanfuentes.hintcaseassets.shapeanimators.UnrevealCircleShapeAnimator
import com.joanfuentes.hintcaseassets.shapes.CircularShape

import jp.wasabeef.glide.transformations.CropCircleTransformation

import kotlinx.android.synthetic.main.fragment_channel_register.*

import org.koin.android.ext.android.inject
import org.koin.android.ext.android.releaseContext

class ChannelRegisterFragment : BaseFragment(), ChannelRegisterView {

    /**
     * Koin creates this lazily on first use. onDestroyView releases it only when the activity is
     * not changing configuration, so it can survive a rotation.
     */
    private val presenter: ChannelRegisterPresenter by inject()

    /**
     * Holds the most recently shown hint so onDestroyView can hide it while its view still exists;
     * each showHint call replaces it.
     */
    private var hintCase: HintCase? = null

    private var listener: Listener? = null

    /**
     * Stays null until the host calls setSelectedChannel; onActivityCreated and addChannel both
     * depend on it.
     */
    private var selectedChannel: YoutubeChannel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener fails here with a ClassCastException instead of
        // failing later on a callback.
        if (context is Listener) {
            listener = context
        } else {
            throw ClassCastException(
                    context.toString() + " must implement ChannelRegisterFragment.Listener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_channel_register, container, false)
        // Attached with every new view and paired with detachView in onDestroyView, so the
        // presenter only calls back while views exist.
        presenter.attachView(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupListeners()
        // Without a channel there is nothing to show or register, so the host is told and no
        // presenter work starts.
        if (selectedChannel == null) {
            listener?.onSelectedChannelNotExists()
        } else {
            val language = LocaleHelper.getLanguage(context)
            // Language and channel are handed over before getCategories, so the presenter has both
            // when it loads and calls back.
            presenter.setLanguage(language)
            presenter.setSelectedChannel(selectedChannel!!)
            presenter.getCategories()
        }
    }

    override fun onResume() {
        super.onResume()
        if (languageSpinner.adapter == null) loadLanguages()
    }

    override fun onDestroyView() {
        hintCase?.let {
            // Only hides a hint whose view is still present, so a hint that was already dismissed
            // is not touched.
            if (it.view != null) it.hide()
        }
        presenter.detachView()
        activity?.let {
            // During a rotation the presenter and its Koin context are kept for the next view;
            // otherwise they are torn down here.
            if (!it.isChangingConfigurations) {
                presenter.onDestroyed()
                releaseContext("ChannelRegisterFragment")
            }
        }
        super.onDestroyView()
    }

    fun setSelectedChannel(selectedChannel: YoutubeChannel) {
        this.selectedChannel = selectedChannel
    }

    override fun loadChannelData(youtubeChannel: YoutubeChannel) {
        // An empty or null URL hides the photo rather than showing the error image.
        if (!TextUtils.isEmpty(youtubeChannel.imageUrl)) {
            // The image is cropped to a circle and loaded at 150 by 150. It is not cached on disk,
            // and it falls back to img_no_image if loading fails.
            Glide.with(this)
                    .load(youtubeChannel.imageUrl)
                    .bitmapTransform(CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.img_no_image)
                    .override(150, 150)
                    .into(channelPhoto)
            channelPhoto.visibility = View.VISIBLE
        } else {
            channelPhoto.visibility = View.GONE
        }
        channelTitle.text = youtubeChannel.title
        // A blank description shows the no_description text instead of an empty field.
        if (TextUtils.isEmpty(youtubeChannel.description)) {
            channelDescription.setText(R.string.no_description)
        } else {
            channelDescription.text = youtubeChannel.description
        }
    }

    override fun showCategoryProgress(show: Boolean) {
        categoryProgress.visibility = if (show) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the spinner's space in the layout while the progress
        // bar shows.
        categorySpinner.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    override fun loadCategories(categories: MutableList<Category>) {
        // Puts a placeholder with id 0 at index 0 of the caller's own list. addChannel treats
        // position 0 as "nothing chosen".
        categories.add(0, Category(0, getString(R.string.choose_one)))
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, categories)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        categorySpinner.adapter = adapter
    }

    override fun showGetCategoriesErrorMessage() {
        Toast.makeText(context, R.string.fail_to_load_the_categories, Toast.LENGTH_SHORT).show()
    }

    override fun showDialogProgress(show: Boolean) {
        // Dismisses whatever dialog alertDialog holds first, so at most one progress dialog is
        // open; passing false just closes it.
        alertDialog?.dismiss()
        if (show) {
            alertDialog = DialogHelper.getProgressDialog(context!!, getString(R.string.wait))
            alertDialog?.show()
        }
    }

    override fun notifyChannelAdded() {
        listener?.onChannelAdded()
    }

    override fun showAddChannelErrorMessage() {
        Toast.makeText(context, R.string.failed_to_add_channel, Toast.LENGTH_SHORT).show()
    }

    override fun showAddExistingChannelErrorMessage() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.attention)
                .setMessage(R.string.add_existing_channel)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
        // Kept in alertDialog, so a later showDialogProgress call dismisses this notice too.
        alertDialog = builder.create()
        alertDialog?.show()
    }

    private fun setupListeners() {
        languageHintIcon.setOnClickListener {
            showHint(languageLabel, R.string.channel_add_language_hint)
        }
        categoryHintIcon.setOnClickListener {
            showHint(categoryLabel, R.string.channel_add_category_hint)
        }
        finishButton.setOnClickListener {
            addChannel()
        }
    }

    private fun loadLanguages() {
        // The list is built once a view, so a resume keeps the user's choice.
        val languages = ArrayList<Language>()
        languages.add(Language("", getString(R.string.choose_one)))
        languages.add(Language("pt", getString(R.string.portuguese)))
        languages.add(Language("en", getString(R.string.english)))
        languages.add(Language("es", getString(R.string.spanish)))
        languages.add(Language("hi", getString(R.string.hindi)))
        languages.add(Language("tr", getString(R.string.turkish)))
        languages.add(Language("ar", getString(R.string.arabic)))

        val adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, languages)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        languageSpinner.adapter = adapter
    }

    private fun showHint(view: View?, descriptionId: Int) {
        // A null view does nothing, so no hint is shown.
        view?.let {
            // Build the hint content
            val contentHolder = SimpleHintContentHolder.Builder(view.context)
                    .setContentText(descriptionId)
                    .setTitleStyle(R.style.Hint_Title)
                    .setContentStyle(R.style.Hint_Content)
                    .setMarginByResourcesId(R.dimen.default_margin, R.dimen.default_margin,
                            R.dimen.default_margin, R.dimen.default_margin).build()

            // Apply our values to our HintCase
            hintCase = HintCase(view.rootView)
                    .setTarget(view, CircularShape())
                    .setShapeAnimators(RevealCircleShapeAnimator(), UnrevealCircleShapeAnimator())
                    .setHintBlock(contentHolder)

            // Display our HintCase
            hintCase?.show()
        }
    }

    private fun addChannel() {
        selectedChannel?.let {
            // Position 0 is the empty-code placeholder added first in loadLanguages.
            if (languageSpinner.selectedItemPosition == 0) {
                Toast.makeText(context, R.string.please_select_a_language, Toast.LENGTH_SHORT).show()
                return
            }
            // The null check covers a spinner that has no selectable item, for example when no
            // categories have loaded.
            if (categorySpinner.selectedItemPosition == 0 || categorySpinner.selectedItem == null) {
                Toast.makeText(context, R.string.please_select_a_category, Toast.LENGTH_SHORT).show()
                return
            }
            val channel = Channel().apply {
                // The id sent is the spinner position, not the language code. For example, Spanish
                // at position 3 sends 3, so reordering loadLanguages changes the ids sent.
                languageId = languageSpinner.selectedItemPosition
                category = categorySpinner.selectedItem as Category
                // Identity, title and image come from the selected YouTube channel; only language
                // and category come from the form.
                externalId = it.id
                title = it.title
                imageUrl = it.imageUrl
                subsValue = 1
            }
            presenter.addChannel(channel)
        }
    }

    /**
     * The host activity must implement this; onAttach enforces it. onChannelAdded follows a
     * successful add, and onSelectedChannelNotExists fires when no channel was set before
     * onActivityCreated.
     */
    interface Listener {
        fun onChannelAdded()
        fun onSelectedChannelNotExists()
    }
}
