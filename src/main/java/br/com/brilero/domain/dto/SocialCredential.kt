package br.com.brilero.domain.dto

/**
 * The credential of a social sign-in, such as a Google account.
 */
class SocialCredential<out T>(val credential: T)
