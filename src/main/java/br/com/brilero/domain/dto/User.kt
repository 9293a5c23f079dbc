/*
 * The signed-in user as the backend returns it, with credits.
 */
package br.com.brilero.domain.dto

class User {
    var id: Long = 0
    var name: String? = null
    var credits: Int = 0
    var interests: List<Category>? = null
}
