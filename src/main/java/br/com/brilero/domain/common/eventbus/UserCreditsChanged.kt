/*
 * An EventBus message carrying a user's new credit total after a backend change.
 */
package br.com.brilero.domain.common.eventbus

class UserCreditsChanged(val credits: Int)
