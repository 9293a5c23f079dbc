/*
 * Retrofit declarations for the YouTube calls, resolved against youtube_api_url, with the reply
 * classes Gson fills from the JSON.
 */
package br.com.brilero.data.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The few YouTube Data API calls the app makes, as the signed-in account. */
interface YoutubeApi {
    /**
     * Pass either id or mine and leave the other null; Retrofit leaves null query parameters out
     * of the URL.
     */
    @GET("channels?part=snippet,status")
    fun channels(@Header("Authorization") auth: String, @Query("id") id: String?, @Query("mine") mine: Boolean?): Single<YoutubeList>

    /**
     * An empty items list means the account does not subscribe to that channel.
     */
    @GET("subscriptions?part=id&mine=true")
    fun subscriptions(@Header("Authorization") auth: String, @Query("forChannelId") channelId: String): Single<YoutubeList>

    class YoutubeList(val items: List<Item>)

    class Item(val id: String, val snippet: Snippet?, val status: Status?)

    class Snippet(val title: String?, val description: String?, val thumbnails: Map<String, Thumbnail>?)

    class Thumbnail(val url: String?)

    class Status(val privacyStatus: String?)
}
