/*
 * YouTube channel details, already reduced to what the app shows.
 */
package br.com.brilero.domain.dto

class YoutubeChannel(val id: String,
                     val title: String?,
                     val description: String?,
                     val imageUrl: String?,
                     val isPublic: Boolean)
