/*
 * Calls a channel-edit presenter makes on its screen: progress toggles for the dialog and for the
 * categories, delivery of the channel and the categories, one message per failing call, and a
 * notice that the update succeeded.
 */
package br.com.brilero.view.channel.edit

import br.com.brilero.common.base.BaseView
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel

interface ChannelEditView : BaseView {
    fun showDialogProgress(show: Boolean)
    fun loadChannel(channel: Channel)
    fun showGetChannelErrorMessage()
    fun showQuotaErrorMessage()
    fun showCategoryProgress(show: Boolean)
    fun loadCategories(categories: MutableList<Category>)
    fun showGetCategoriesErrorMessage()
    fun notifyChannelUpdated()
    fun showEditChannelErrorMessage()
}
