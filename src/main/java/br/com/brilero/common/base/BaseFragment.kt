/*
 * Lets a fragment reach its host's helpers; a null host does nothing, while a host that is not a
 * BaseActivity throws ClassCastException.
 */
package br.com.brilero.common.base

import android.app.AlertDialog
import android.support.v4.app.Fragment

abstract class BaseFragment : Fragment() {

    var alertDialog: AlertDialog? = null

    fun showNoInternetConnection() {
        (activity as BaseActivity?)?.showNoInternetConnection()
    }

    fun restartApp() {
        (activity as BaseActivity?)?.restartApp()
    }
}
