/*
 * Declares the backend's REST calls for Retrofit, which resolves each relative path against the
 * backend_url base and makes the HTTP call when the Single or Completable is subscribed. Every
 * languageId is a LanguageHelper id from 1 to 6. No call sets its own Authorization header, so
 * NetworkInterceptor adds the stored session token to each one once signIn has stored it.
 */
package br.com.brilero.data.network

import br.com.brilero.domain.dto.AppInfo
import br.com.brilero.domain.dto.Category
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.Faq
import br.com.brilero.domain.dto.User
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's own backend. */
interface BackendApi {
    @GET("app/info") fun getAppInfo(@Query("languageId") languageId: Int): Single<AppInfo>
    @GET("app/splash-ad") fun checkSplashAd(): Single<Boolean>
    @GET("app/reward-video-action") fun checkRewardVideoAction(): Single<Int>
    @POST("app/reward-video-watched") fun updateRewardVideoWatched(): Completable
    /**
     * Returns the updated User; RewardDataRepository keeps only its credits and posts them as
     * UserCreditsChanged.
     */
    @POST("rewards") fun addReward(): Single<User>
    @GET("faq") fun getFaq(@Query("languageId") languageId: Int): Single<List<Faq>>
    @GET("rules") fun getRules(@Query("languageId") languageId: Int): Single<List<String>>
    @GET("categories") fun getCategories(@Query("languageId") languageId: Int): Single<List<Category>>

    /**
     * The reply must hold a "token" key: AuthDataRepository reads it with getValue, which throws
     * NoSuchElementException when the key is missing.
     */
    @POST("auth/google") fun signIn(@Body account: Map<String, String>): Single<Map<String, String>>
    @POST("auth/signout") fun signOut(): Completable

    @POST("users") fun register(): Single<User>
    @GET("users/me") fun getCurrentUser(): Single<User>
    @PUT("users/me/last-access") fun updateLastAccess(): Completable
    @PUT("users/me/token") fun putToken(@Body token: Map<String, String>): Completable
    @GET("users/me/interests") fun getInterests(): Single<List<Category>>
    @PUT("users/me/interests") fun saveInterests(@Body interests: List<Category>): Completable

    @POST("channels") fun createChannel(@Body channel: Channel): Single<Channel>
    @PUT("channels/{id}") fun updateChannel(@Path("id") id: Long, @Body channel: Channel): Completable
    @GET("channels/{id}") fun getChannel(@Path("id") id: Long, @Query("languageId") languageId: Int): Single<Channel>
    @GET("channels/external/{externalId}") fun getChannelByExternalId(@Path("externalId") externalId: String, @Query("languageId") languageId: Int): Single<Channel>
    @GET("channels/mine") fun getMyChannels(): Single<List<Channel>>
    @GET("channels/discover") fun getChannelToDiscover(@Query("languageId") languageId: Int): Single<Channel>
    @POST("channels/{id}/skip") fun skipChannel(@Path("id") id: Long): Completable
    /**
     * categoryId, lastQtyHours and page arrive here unchanged from GetRankingBySubs; only the
     * language prefix is turned into an id first.
     */
    @GET("channels/ranking") fun getRanking(@Query("languageId") languageId: Int, @Query("categoryId") categoryId: Int,
                                             @Query("lastQtyHours") lastQtyHours: Int, @Query("page") page: Int): Single<List<Channel>>
    @GET("channels/{id}/subs") fun getSubs(@Path("id") id: Long): Single<Int>
    /**
     * Both return the User with current credits; ChannelDataRepository posts those credits and
     * drops the user.
     */
    @POST("channels/{id}/confirm-subscription") fun confirmSubscription(@Path("id") id: Long): Single<User>
    @POST("channels/check-unsubscriptions") fun checkUnsubscriptions(): Single<User>
}
