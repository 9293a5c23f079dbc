/*
 * Builds the data layer graph for Koin: one EventBus, one Session, one OkHttpClient and one
 * Retrofit per API, then each repository bound to its domain interface, so callers ask for the
 * interface. Each bean is created once and shared, and get() resolves constructor arguments by
 * type.
 */
package br.com.brilero.di

import android.content.Context
import br.com.brilero.R
import br.com.brilero.data.network.BackendApi
import br.com.brilero.data.network.NetworkInterceptor
import br.com.brilero.data.network.Session
import br.com.brilero.data.network.YoutubeApi
import br.com.brilero.data.repository.AppDataRepository
import br.com.brilero.data.repository.AuthDataRepository
import br.com.brilero.data.repository.CategoryDataRepository
import br.com.brilero.data.repository.ChannelDataRepository
import br.com.brilero.data.repository.FaqDataRepository
import br.com.brilero.data.repository.RewardDataRepository
import br.com.brilero.data.repository.RulesDataRepository
import br.com.brilero.data.repository.UserDataRepository
import br.com.brilero.domain.repository.AppRepository
import br.com.brilero.domain.repository.AuthRepository
import br.com.brilero.domain.repository.CategoryRepository
import br.com.brilero.domain.repository.ChannelRepository
import br.com.brilero.domain.repository.FaqRepository
import br.com.brilero.domain.repository.RewardRepository
import br.com.brilero.domain.repository.RulesRepository
import br.com.brilero.domain.repository.UserRepository
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.koin.dsl.module.applicationContext
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Repositories bound by their domain interfaces. The backend and YouTube API addresses are the
 * backend_url and youtube_api_url settings.
 */
val dataModule = applicationContext {
    // ChannelDataRepository and RewardDataRepository post on this instance, so UserCreditsChanged
    // listeners must register here rather than on EventBus.getDefault().
    bean { EventBus.builder().build() }
    bean { Session(get()) }
    // Both Retrofit instances use this client, so NetworkInterceptor runs for backend and YouTube
    // calls.
    bean { OkHttpClient.Builder().addInterceptor(NetworkInterceptor(get(), get())).build() }
    // The two APIs share builder code and differ only in base URL and interface; Retrofit rejects
    // a base URL that does not end in a slash.
    bean { retrofit(get<Context>().getString(R.string.backend_url), get()).create(BackendApi::class.java) }
    bean { retrofit(get<Context>().getString(R.string.youtube_api_url), get()).create(YoutubeApi::class.java) }

    bean<AppRepository> { AppDataRepository(get(), get()) }
    bean<AuthRepository> { AuthDataRepository(get(), get(), get()) }
    bean<UserRepository> { UserDataRepository(get(), get()) }
    bean<CategoryRepository> { CategoryDataRepository(get()) }
    bean<ChannelRepository> { ChannelDataRepository(get(), get(), get()) }
    bean<FaqRepository> { FaqDataRepository(get()) }
    bean<RulesRepository> { RulesDataRepository(get()) }
    bean<RewardRepository> { RewardDataRepository(get(), get()) }
}

/**
 * Gson maps JSON to the dto classes, and the RxJava 2 adapter lets the interfaces return Single
 * and Completable, turning non-2xx replies into HttpException.
 */
private fun retrofit(baseUrl: String, client: OkHttpClient) = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
