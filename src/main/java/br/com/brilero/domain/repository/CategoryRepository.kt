/*
 * Contract for loading all categories for one language id.
 */
package br.com.brilero.domain.repository

import br.com.brilero.domain.dto.Category
import io.reactivex.Single

interface CategoryRepository {
    fun getAll(languageId: Int): Single<List<Category>>
}
