/*
 * Actions any presenter can ask of its screen; BaseActivity and BaseFragment have matching
 * methods.
 */
package br.com.brilero.common.base

interface BaseView {
    fun showNoInternetConnection()
    fun restartApp()
}
