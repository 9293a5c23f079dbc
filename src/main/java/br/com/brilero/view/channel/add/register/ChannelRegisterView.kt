/*
 * Screen contract driven by ChannelRegisterPresenter: it shows the channel and the categories, has
 * separate progress for categories and for adding, and has distinct messages for an add failure
 * and an already registered channel.
 */
package br.com.brilero.view.channel.add.register

import br.com.brilero.common.base.BaseView
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.YoutubeChannel

interface ChannelRegisterView : BaseView {
    fun loadChannelData(youtubeChannel: YoutubeChannel)
    fun showCategoryProgress(show: Boolean)
    fun loadCategories(categories: MutableList<Category>)
    fun showGetCategoriesErrorMessage()
    fun showDialogProgress(show: Boolean)
    fun notifyChannelAdded()
    fun showAddChannelErrorMessage()
    fun showAddExistingChannelErrorMessage()
}
