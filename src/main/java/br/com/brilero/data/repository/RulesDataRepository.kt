/*
 * Fetches the rules text lines from the backend for a LanguageHelper language id.
 */
package br.com.brilero.data.repository

import br.com.brilero.data.network.BackendApi
import br.com.brilero.domain.repository.RulesRepository

class RulesDataRepository(private val api: BackendApi) : RulesRepository {
    override fun getAll(languageId: Int) = api.getRules(languageId)
}
