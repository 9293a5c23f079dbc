/*
 * Contract for channel data: creating, updating and reading registered channels by id, by external
 * id or by user, picking the next channel to discover, skipping, confirming subscriptions,
 * ranking, and YouTube lookups that need the user's social credential.
 */
package br.com.brilero.domain.repository

import br.com.brilero.domain.dto.Channel
import br.com.brilero.domain.dto.SocialCredential
import br.com.brilero.domain.dto.YoutubeChannel
import io.reactivex.Completable
import io.reactivex.Single

interface ChannelRepository {
    fun create(channel: Channel): Single<Channel>
    fun update(channel: Channel): Completable
    fun getById(channelId: Long, languageId: Int): Single<Channel>
    fun getByExternalId(externalChannelId: String, languageId: Int): Single<Channel>
    fun getByUser(): Single<List<Channel>>
    fun getChannelToDiscover(languageId: Int): Single<Channel>
    fun skip(channelId: Long): Completable
    /**
     * Pages through channels ranked by subscriber count, narrowed by language, by category and by
     * a window of the last lastQtyHours hours.
     */
    fun getRankingBySubs(languageId: Int, categoryId: Int, lastQtyHours: Int, page: Int): Single<List<Channel>>
    fun getSubsFromChannel(channelId: Long): Single<Int>
    /**
     * Unlike the calls keyed by the Long channelId, this one needs the signed-in user's credential
     * together with the external String id.
     */
    fun isSubscribed(socialCredential: SocialCredential<Any>, externalChannelId: String): Single<Boolean>
    fun confirmSubscription(channelId: Long): Completable
    fun checkSubscribedLastChannels(socialCredential: SocialCredential<Any>): Completable
    fun getYoutubeChannel(socialCredential: SocialCredential<Any>, externalChannelId: String): Single<YoutubeChannel>
    /** The signed-in user's own YouTube channel. */
    fun getMyYoutubeChannel(socialCredential: SocialCredential<Any>): Single<YoutubeChannel>
}
