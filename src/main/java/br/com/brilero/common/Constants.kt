/*
 * Shared keys: the intent extra name for a channel id and a news topic prefix.
 */
package br.com.brilero.common

object Constants {
    const val EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID"
    const val NOTIFICATION_TOPIC_NEWS = "news_"
}
