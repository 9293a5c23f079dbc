/*
 * Builds a ProgressDialog with the given message that the user can't cancel; it is returned
 * unshown, so the caller must show it and later dismiss it.
 */
package br.com.brilero.view.common

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context

object DialogHelper {
    fun getProgressDialog(context: Context, message: String): AlertDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage(message)
        dialog.setCancelable(false)
        return dialog
    }
}
