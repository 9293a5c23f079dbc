/*
 * Registers the domain-layer interactors with Koin so that callers can obtain them by type. Most
 * beans are built by calling the constructor with two named Scheduler beans followed by
 * type-resolved dependencies. A few are built by provider objects instead. Bean lambdas run only
 * when first requested, so the Scheduler beans at the bottom can be declared after the interactors
 * that use them.
 */
package br.com.brilero.di

import br.com.brilero.domain.interactor.app.CheckRewardVideoAction
import br.com.brilero.domain.interactor.app.CheckSplashAd
import br.com.brilero.domain.interactor.app.GetAppInfo
import br.com.brilero.domain.interactor.app.GetBooleanPreference
import br.com.brilero.domain.interactor.app.PutBooleanPreference
import br.com.brilero.domain.interactor.app.SubscribeToTopic
import br.com.brilero.domain.interactor.app.UpdateRewardVideoWatched
import br.com.brilero.domain.interactor.authentication.SignInWithGoogle
import br.com.brilero.domain.interactor.authentication.SignOut
import br.com.brilero.domain.interactor.category.GetAllCategories
import br.com.brilero.domain.interactor.channel.AddChannel
import br.com.brilero.domain.interactor.channel.CheckSubscribed
import br.com.brilero.domain.interactor.channel.CheckSubscribedLastChannels
import br.com.brilero.domain.interactor.channel.GetChannelByExternalId
import br.com.brilero.domain.interactor.channel.GetChannelById
import br.com.brilero.domain.interactor.channel.GetChannelToDiscover
import br.com.brilero.domain.interactor.channel.GetRankingBySubs
import br.com.brilero.domain.interactor.channel.GetChannelsByUser
import br.com.brilero.domain.interactor.channel.GetYoutubeChannel
import br.com.brilero.domain.interactor.channel.SkipChannel
import br.com.brilero.domain.interactor.channel.UpdateChannel
import br.com.brilero.domain.interactor.faq.GetAllFaq
import br.com.brilero.domain.interactor.reward.AddReward
import br.com.brilero.domain.interactor.rules.GetAllRules
import br.com.brilero.domain.interactor.user.CheckSawHint
import br.com.brilero.domain.interactor.user.CheckToken
import br.com.brilero.domain.interactor.user.GetCurrentUser
import br.com.brilero.domain.interactor.user.GetSubsFromChannel
import br.com.brilero.domain.interactor.user.GetUserInterests
import br.com.brilero.domain.interactor.user.PersistToken
import br.com.brilero.domain.interactor.user.RecoverSession
import br.com.brilero.domain.interactor.user.SaveUserInterests
import br.com.brilero.domain.interactor.user.UpdateLastAccess

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import org.koin.dsl.module.applicationContext

/**
 * Each bean is built once, on first request, and then shared, so any state an interactor keeps is
 * seen by every caller. Each unnamed get() is resolved by the parameter's type, so the number of
 * get() calls must match the constructor's parameter count, and the two Scheduler slots are filled
 * by name.
 */
val domainModule = applicationContext {
    // The first argument is the "subscribeOn" scheduler, which is Schedulers.io(), and the second
    // is "observeOn". Both are of type Scheduler, so swapping the two names still compiles but
    // silently runs the work and the result delivery on each other's threads.
    bean<GetAppInfo> { GetAppInfo(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetBooleanPreference> { GetBooleanPreference(get("subscribeOn"), get("observeOn"), get()) }
    bean<PutBooleanPreference> { PutBooleanPreference(get("subscribeOn"), get("observeOn"), get()) }
    // Here the definition scope is handed to a provider object, and that object's invoke operator
    // returns the interactor. Its dependencies are resolved inside the provider rather than in
    // this module, but the result is still cached as a single shared bean.
    bean<CheckSplashAd> { CheckSplashAdProvider(this)() }
    bean<SubscribeToTopic> { SubscribeToTopicProvider(this)() }
    bean<CheckRewardVideoAction> { CheckRewardVideoActionProvider(this)() }
    bean<UpdateRewardVideoWatched> { UpdateRewardVideoWatchedProvider(this)() }

    // This constructor takes two type-resolved dependencies after the schedulers. If both
    // parameters had the same type, both get() calls would resolve to the same instance, so
    // distinct values of one type would need named beans.
    bean<SignInWithGoogle> { SignInWithGoogle(get("subscribeOn"), get("observeOn"), get(), get()) }
    bean<SignOut> { SignOut(get("subscribeOn"), get("observeOn"), get()) }

    // The lines from here to the end of the user group repeat the three-argument form: two named
    // schedulers plus a single type-resolved dependency. A new interactor of this shape can copy
    // it, keeping the scheduler order.
    bean<GetAllCategories> { GetAllCategories(get("subscribeOn"), get("observeOn"), get()) }
    bean<AddChannel> { AddChannel(get("subscribeOn"), get("observeOn"), get()) }
    bean<CheckSubscribedLastChannels> { CheckSubscribedLastChannels(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetChannelByExternalId> { GetChannelByExternalId(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetChannelById> { GetChannelById(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetChannelsByUser> { GetChannelsByUser(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetRankingBySubs> { GetRankingBySubs(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetChannelToDiscover> { GetChannelToDiscover(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetYoutubeChannel> { GetYoutubeChannel(get("subscribeOn"), get("observeOn"), get()) }
    bean<SkipChannel> { SkipChannel(get("subscribeOn"), get("observeOn"), get()) }
    bean<UpdateChannel> { UpdateChannel(get("subscribeOn"), get("observeOn"), get()) }
    // CheckSubscribed sits apart from CheckSubscribedLastChannels. Each is its own bean with its
    // own dependency lookup, so changing one constructor does not affect the other.
    bean<CheckSubscribed> { CheckSubscribed(get("subscribeOn"), get("observeOn"), get()) }

    bean<GetAllFaq> { GetAllFaq(get("subscribeOn"), get("observeOn"), get()) }

    bean<AddReward> { AddReward(get("subscribeOn"), get("observeOn"), get()) }

    bean<GetAllRules> { GetAllRules(get("subscribeOn"), get("observeOn"), get()) }

    bean<CheckSawHint> { CheckSawHint(get("subscribeOn"), get("observeOn"), get()) }
    bean<CheckToken> { CheckToken(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetCurrentUser> { GetCurrentUser(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetSubsFromChannel> { GetSubsFromChannel(get("subscribeOn"), get("observeOn"), get()) }
    bean<GetUserInterests> { GetUserInterests(get("subscribeOn"), get("observeOn"), get()) }
    bean<PersistToken> { PersistToken(get("subscribeOn"), get("observeOn"), get()) }
    bean<RecoverSession> { RecoverSession(get("subscribeOn"), get("observeOn"), get()) }
    bean<SaveUserInterests> { SaveUserInterests(get("subscribeOn"), get("observeOn"), get()) }
    // UpdateLastAccess is the only user interactor built through a provider, like the four app
    // beans above. Its constructor arguments therefore have to be changed in that provider rather
    // than here.
    bean<UpdateLastAccess> { UpdateLastAccessProvider(this)() }

    // Named schedulers used by the interactors to subscribe and observe
    bean<Scheduler>("subscribeOn") { Schedulers.io() }
    // Because this is a bean, the value returned by MainThreadSchedulerProvider() is created once
    // and the same Scheduler instance is given to every interactor that asks for "observeOn".
    bean<Scheduler>("observeOn") { MainThreadSchedulerProvider() }
}
