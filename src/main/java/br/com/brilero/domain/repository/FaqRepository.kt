/*
 * Contract for loading all FAQ entries for one language id.
 */
package br.com.brilero.domain.repository

import br.com.brilero.domain.dto.Faq
import io.reactivex.Single

interface FaqRepository {
    fun getAll(languageId: Int): Single<List<Faq>>
}
