/*
 * Signs a user in with a social credential and then registers them, handing the registered User to
 * the caller's subscriber. Registration starts only after the sign-in Single succeeds, and the
 * sign-in value itself is not passed on.
 */
package br.com.brilero.domain.interactor.authentication

import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.User
import br.com.brilero.domain.interactor.BaseUseCase
import br.com.brilero.domain.repository.AuthRepository
import br.com.brilero.domain.repository.UserRepository
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableSingleObserver

class SignInWithGoogle(
      subscribeOn: Scheduler,
      observeOn: Scheduler,
      private val authRepository: AuthRepository,
      private val userRepository: UserRepository
) : BaseUseCase(subscribeOn, observeOn) {

    fun execute(
          socialCredential: SocialCredential<Any>,
          subscriber: DisposableSingleObserver<User>
    ) {
        // flatMap ignores the sign-in result, so the emitted User comes from register(). A failed
        // sign-in reaches the subscriber as an error without registering.
        this.disposable =
              authRepository.signInWithGoogle(socialCredential)
                    .flatMap { userRepository.register() }
                    .observeOn(observeOn)
                    .subscribeOn(subscribeOn)
                    .subscribeWith(subscriber)
    }

}
