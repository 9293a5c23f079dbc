/*
 * A selectable language; its id comes from the prefix through LanguageHelper, and is 0 if the
 * prefix is unknown.
 */
package br.com.brilero.domain.dto

import br.com.brilero.domain.common.LanguageHelper

class Language(val prefix: String, val name: String, val imageId: Int = 0) {
    val languageId: Int
        get() = LanguageHelper.getIdByPrefix(prefix)

    override fun toString() = name
}
