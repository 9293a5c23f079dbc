// Plain stand-in for Google sign-in (a sign-in service, not rebuilt): it signs in the device's
// first Google account from AccountManager, and fails when there is none.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

object GoogleSignIn {
    private const val ACCOUNT = "account"

    private fun prefs(context: Context) = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE)

    fun signIn(context: Context): Account {
        // Takes the first device account without any chooser, unlike Google sign-in, which asks
        // the user.
        val account = AccountManager.get(context.applicationContext).getAccountsByType("com.google").firstOrNull()
                ?: throw IllegalStateException("No Google account on this device")
        prefs(context).edit().putString(ACCOUNT, account.name).apply()
        return account
    }

    fun getLastSignedInAccount(context: Context): Account? =
            prefs(context).getString(ACCOUNT, null)?.let { Account(it, "com.google") }

    fun signOut(context: Context) = prefs(context).edit().clear().apply()
}
