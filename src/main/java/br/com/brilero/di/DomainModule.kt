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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.dsl.module.applicationContext

/**
 * Each bean is built once, on first request, and then shared, so any state an interactor keeps is
 * seen by every caller. Each unnamed get() is resolved by the parameter's type, so the number of
 * get() calls must match the constructor's parameter count.
 */
val domainModule = applicationContext {
    bean<GetAppInfo> { GetAppInfo(get(), get(), get(), get()) }
    bean<GetBooleanPreference> { GetBooleanPreference(get(), get(), get()) }
    bean<PutBooleanPreference> { PutBooleanPreference(get(), get(), get()) }
    bean<CheckSplashAd> { CheckSplashAd(get(), get(), get(), get()) }
    bean<SubscribeToTopic> { SubscribeToTopic(get(), get(), get(), get()) }
    bean<CheckRewardVideoAction> { CheckRewardVideoAction(get(), get(), get(), get(), get()) }
    bean<UpdateRewardVideoWatched> { UpdateRewardVideoWatched(get(), get(), get()) }

    // Both Scheduler beans have the same type, so a lookup by type alone has two matches; the
    // names choose which one fills each slot. The first slot gets the io scheduler and the second
    // the main thread, so swapping the names would run the sign-in work on the main thread.
    bean<SignInWithGoogle> { SignInWithGoogle(get("subscribeOn"), get("observeOn"), get(), get()) }
    bean<SignOut> { SignOut(get("subscribeOn"), get("observeOn"), get()) }

    bean<GetAllCategories> { GetAllCategories(get(), get(), get(), get(), get()) }
    bean<AddChannel> { AddChannel(get(), get(), get(), get(), get()) }
    bean<CheckSubscribedLastChannels> { CheckSubscribedLastChannels(get(), get(), get(), get(), get()) }
    bean<GetChannelByExternalId> { GetChannelByExternalId(get(), get(), get(), get(), get()) }
    bean<GetChannelById> { GetChannelById(get(), get(), get(), get()) }
    bean<GetChannelsByUser> { GetChannelsByUser(get(), get(), get(), get(), get()) }
    bean<GetChannelToDiscover> { GetChannelToDiscover(get(), get(), get(), get(), get()) }
    bean<GetYoutubeChannel> { GetYoutubeChannel(get(), get(), get(), get(), get()) }
    bean<SkipChannel> { SkipChannel(get(), get(), get(), get(), get()) }
    bean<UpdateChannel> { UpdateChannel(get(), get(), get(), get(), get()) }
    bean<CheckSubscribed> { CheckSubscribed(get(), get(), get(), get(), get()) }

    bean<GetAllFaq> { GetAllFaq(get(), get(), get(), get(), get()) }

    bean<AddReward> { AddReward(get(), get(), get(), get(), get()) }

    bean<GetAllRules> { GetAllRules(get(), get(), get(), get(), get()) }

    bean<CheckSawHint> { CheckSawHint(get(), get(), get(), get()) }
    bean<CheckToken> { CheckToken(get(), get(), get()) }
    bean<GetCurrentUser> { GetCurrentUser(get(), get(), get(), get(), get()) }
    bean<GetSubsFromChannel> { GetSubsFromChannel(get(), get(), get(), get(), get()) }
    bean<GetUserInterests> { GetUserInterests(get(), get(), get()) }
    bean<PersistToken> { PersistToken(get(), get(), get(), get()) }
    bean<RecoverSession> { RecoverSession(get(), get(), get(), get(), get()) }
    bean<SaveUserInterests> { SaveUserInterests(get(), get(), get(), get()) }
    bean<UpdateLastAccess> { UpdateLastAccess(get(), get(), get(), get(), get()) }

    // Named schedulers used by the interactors to subscribe and observe
    bean<Scheduler>("subscribeOn") { Schedulers.io() }
    // Results are observed on the Android main thread so callers can update views, while
    // subscribing on the io pool keeps blocking network or disk work off that thread. Renaming
    // either qualifier means changing every get("...") that uses it.
    bean<Scheduler>("observeOn") { AndroidSchedulers.mainThread() }
}
