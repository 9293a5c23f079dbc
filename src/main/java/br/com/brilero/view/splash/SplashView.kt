/*
 * Contract the splash presenter uses to drive its screen: progress, blocking dialogs, link check,
 * interstitial ad and navigation.
 */
package br.com.brilero.view.splash

import br.com.brilero.common.base.BaseView

interface SplashView : BaseView {
    fun showProgress(show: Boolean)
    fun showUpdateAvailableDialog()
    fun showUnderMaintenanceDialog(message: String)
    fun showErrorToConnectDialog()
    fun checkDynamicLink()
    fun showInterstitialAd()
    fun goToNextScreen()
}
