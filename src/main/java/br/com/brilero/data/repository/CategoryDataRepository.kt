/*
 * Passes category lookups straight to the backend, in the language given by its LanguageHelper id.
 */
package br.com.brilero.data.repository

import br.com.brilero.data.network.BackendApi
import br.com.brilero.domain.repository.CategoryRepository

class CategoryDataRepository(private val api: BackendApi) : CategoryRepository {
    override fun getAll(languageId: Int) = api.getCategories(languageId)
}
