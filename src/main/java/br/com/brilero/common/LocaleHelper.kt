/*
 * Holds the app's chosen language in the default SharedPreferences and builds contexts whose
 * resources use it; BaseActivity wraps every activity's base context through wrap.
 */
package br.com.brilero.common

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import br.com.brilero.domain.common.LanguageHelper
import java.util.Locale

object LocaleHelper {
    private const val PREF_KEY_LANGUAGE = "PREF_KEY_LANGUAGE"

    /**
     * The saved language, else the device's when the app has it, else English.
     */
    @JvmStatic
    fun getLanguage(context: Context?): String {
        val saved = context?.let { PreferenceManager.getDefaultSharedPreferences(it).getString(PREF_KEY_LANGUAGE, null) }
        val device = Locale.getDefault().language
        // A saved value wins even if LanguageHelper does not know it; with none saved, device "es"
        // gives id 3 and is kept, while "fr" gives 0 and falls back to "en".
        return saved ?: if (LanguageHelper.getIdByPrefix(device) > 0) device else "en"
    }

    /**
     * Saves the language; activities created from then on use it.
     */
    @JvmStatic
    fun setLocale(context: Context?, language: String) {
        // A null context saves nothing; apply writes to disk in the background, but later reads
        // see the new value at once.
        context?.let { PreferenceManager.getDefaultSharedPreferences(it).edit().putString(PREF_KEY_LANGUAGE, language).apply() }
    }

    /** A context whose resources are in the saved language. */
    @JvmStatic
    fun wrap(context: Context): Context {
        // Copies the configuration so the incoming context's own configuration is left as it was.
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(getLanguage(context)))
        return context.createConfigurationContext(config)
    }
}
