/*
 * Fetches the FAQ entries from the backend for a LanguageHelper language id.
 */
package br.com.brilero.data.repository

import br.com.brilero.data.network.BackendApi
import br.com.brilero.domain.repository.FaqRepository

class FaqDataRepository(private val api: BackendApi) : FaqRepository {
    override fun getAll(languageId: Int) = api.getFaq(languageId)
}
