/*
 * Stores the token in its own "session" preferences file, apart from the default preferences used
 * elsewhere.
 */
package br.com.brilero.data.network

import android.content.Context

/** The backend session token of the signed-in user, kept in SharedPreferences. */
class Session(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * Setting null removes the key, so the getter then returns null.
     */
    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()
}
