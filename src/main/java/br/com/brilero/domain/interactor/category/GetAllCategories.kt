/*
 * Loads every category for one language and delivers the list to a Single observer. The caller's
 * language prefix is turned into an id with LanguageHelper.getIdByPrefix before the repository is
 * queried.
 */
package br.com.brilero.domain.interactor.category

import br.com.brilero.domain.common.LanguageHelper
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.CategoryRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class GetAllCategories(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val categoryRepository: CategoryRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(
          languagePrefix: String,
          subscriber: DisposableSingleObserver<List<Category>>
    ) {
        // An empty list is delivered as a normal success, and only a repository error reaches
        // onError; both arrive on the observeOn scheduler.
        this.disposable =
              categoryRepository.getAll(LanguageHelper.getIdByPrefix(languagePrefix))
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribeWith(subscriber)

    }

}
