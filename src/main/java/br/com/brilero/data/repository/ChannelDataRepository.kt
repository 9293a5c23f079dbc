/*
 * Implements ChannelRepository over two APIs: channel records, rankings and subscription checks on
 * the backend, and channel details and subscription lookups on YouTube. Backend replies that carry
 * a User have their credits posted on the shared EventBus as UserCreditsChanged. YouTube failures
 * pass through youtubeError, so callers can tell a used-up quota from other errors.
 */
package br.com.brilero.data.repository

import android.accounts.Account
import br.com.brilero.data.exception.QuotaExceededException
import br.com.brilero.data.network.BackendApi
import br.com.brilero.data.network.YoutubeApi
import br.com.brilero.domain.common.eventbus.UserCreditsChanged
import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.User
import br.com.brilero.domain.dto.YoutubeChannel
import br.com.brilero.domain.repository.ChannelRepository
import io.reactivex.Completable
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

class ChannelDataRepository(private val api: BackendApi,
                            private val youtube: YoutubeApi,
                            private val eventBus: EventBus) : ChannelRepository {

    override fun create(channel: Channel) = api.createChannel(channel)

    /**
     * The id in the path comes from the channel itself, so the channel must already hold its
     * backend id.
     */
    override fun update(channel: Channel) = api.updateChannel(channel.id, channel)

    override fun getById(channelId: Long, languageId: Int) = api.getChannel(channelId, languageId)

    override fun getByExternalId(externalChannelId: String, languageId: Int) = api.getChannelByExternalId(externalChannelId, languageId)

    override fun getByUser() = api.getMyChannels()

    override fun getChannelToDiscover(languageId: Int) = api.getChannelToDiscover(languageId)

    override fun skip(channelId: Long) = api.skipChannel(channelId)

    override fun getRankingBySubs(languageId: Int, categoryId: Int, lastQtyHours: Int, page: Int) =
            api.getRanking(languageId, categoryId, lastQtyHours, page)

    override fun getSubsFromChannel(channelId: Long) = api.getSubs(channelId)

    /**
     * Posts the new credits before completing; the User itself is dropped.
     */
    override fun confirmSubscription(channelId: Long): Completable =
            api.confirmSubscription(channelId).doOnSuccess(::postCredits).ignoreElement()

    override fun checkSubscribedLastChannels(socialCredential: SocialCredential<Any>): Completable =
            api.checkUnsubscriptions().doOnSuccess(::postCredits).ignoreElement()

    /**
     * Any returned item means subscribed; errors, including a quota 403, go through youtubeError.
     */
    override fun isSubscribed(socialCredential: SocialCredential<Any>, externalChannelId: String): Single<Boolean> =
            youtube.subscriptions(auth(socialCredential), externalChannelId).map { it.items.isNotEmpty() }.onErrorResumeNext(::youtubeError)

    /**
     * Looks up a channel by its id; the next method asks for the account's own channel instead.
     */
    override fun getYoutubeChannel(socialCredential: SocialCredential<Any>, externalChannelId: String) =
            toYoutubeChannel(youtube.channels(auth(socialCredential), externalChannelId, null))

    override fun getMyYoutubeChannel(socialCredential: SocialCredential<Any>) =
            toYoutubeChannel(youtube.channels(auth(socialCredential), null, true))

    private fun postCredits(user: User) = eventBus.post(UserCreditsChanged(user.credits))

    /**
     * The credential must be an android.accounts.Account, or the cast throws ClassCastException at
     * once, before any Single exists.
     */
    private fun auth(socialCredential: SocialCredential<Any>) = "Bearer " + (socialCredential.credential as Account).name

    private fun toYoutubeChannel(response: Single<YoutubeApi.YoutubeList>): Single<YoutubeChannel> = response.map {
        // An empty items list makes first throw NoSuchElementException, which reaches the
        // subscriber unchanged through youtubeError.
        val item = it.items.first()
        // Uses the "default" thumbnail; a missing snippet leaves title, description and image
        // null, and only a privacyStatus of "public" marks the channel public.
        YoutubeChannel(item.id, item.snippet?.title, item.snippet?.description,
                item.snippet?.thumbnails?.get("default")?.url, item.status?.privacyStatus == "public")
    }.onErrorResumeNext(::youtubeError)

    /** A 403 whose reason is quotaExceeded becomes QuotaExceededException. */
    private fun <T> youtubeError(e: Throwable): Single<T> = Single.error(
            if (e is HttpException && e.code() == 403 && e.response()?.errorBody()?.string()?.contains("quotaExceeded") == true)
                QuotaExceededException(e) else e)
}
