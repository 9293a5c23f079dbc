/*
 * A category id with its display name, as the backend sends it.
 */
package br.com.brilero.domain.dto

class Category(var categoryId: Int, var name: String) {
    // Spinners show categories through toString
    override fun toString() = name
}
