/*
 * A backend channel record with mutable fields for Gson; id 0 and an empty externalId are the
 * defaults before anything is set.
 */
package br.com.brilero.domain.dto

class Channel {
    var id: Long = 0
    var externalId: String = ""
    var title: String? = null
    var imageUrl: String? = null
    var languageId: Int = 0
    var category: Category? = null
    var subsValue: Int = 0
    var numSubs: Int = 0
    var isNotEditable: Boolean = false
    var youtubeChannel: YoutubeChannel? = null
    var subscribed: Boolean = false
}
