/*
 * Callbacks that MainPresenter makes on the main screen: waiting dialog, user data, menu hint,
 * channels, login navigation and error messages.
 */
package br.com.brilero.view.main

import br.com.brilero.common.base.BaseView
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.User

interface MainView : BaseView {
    fun showWaitingDialog(show: Boolean)
    fun loadUserData(user: User)
    fun showMenuHint()
    fun goToLoginScreen()
    fun showSignOutErrorMessage()
    fun showChannels(channels: List<Channel>)
    fun showLoadChannelsErrorMessage()
}
