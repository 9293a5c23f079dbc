/*
 * Contract for loading the rules, as plain strings, for one language id.
 */
package br.com.brilero.domain.repository

import io.reactivex.Single

interface RulesRepository {
    fun getAll(languageId: Int): Single<List<String>>
}
