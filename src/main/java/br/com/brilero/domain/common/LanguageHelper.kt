/*
 * Numbers language prefixes by their place in the list, so a new prefix added at the end keeps the
 * existing ids.
 */
package br.com.brilero.domain.common

object LanguageHelper {
    private val prefixes = listOf("pt", "en", "es", "hi", "tr", "ar")

    /**
     * pt=1, en=2, es=3, hi=4, tr=5, ar=6: the positions of the language spinners. 0 for any other.
     */
    fun getIdByPrefix(prefix: String): Int = prefixes.indexOf(prefix) + 1
}
